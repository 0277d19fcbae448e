/*
 * An object that can paint itself onto a Graphics at a position, with separate horizontal and
 * vertical zoom factors, and report its size.
 */
package com.valtarex.client.session;

import java.awt.Graphics;

public interface Drawable {
	
	public void draw(Graphics graphics, int x, int y, int left, int top, double zoomX, double zoomY);
	public int getWidth();
	public int getHeight();
	
}
