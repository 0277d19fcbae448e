package com.valtarex.client.session;

import java.awt.Graphics;

public interface Drawable {
	
	public void draw(Graphics graphics, int param1, int param2, int param3, int param4, double param5, double param6);
	public int getWidth();
	public int getHeight();
	
}
