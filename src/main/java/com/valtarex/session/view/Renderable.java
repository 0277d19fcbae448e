/*
 * Something that paints itself scaled into a Graphics and reports its width and height.
 */
package com.valtarex.session.view;

import java.awt.Graphics;

public interface Renderable {

	void draw(Graphics g, int targetLeft, int targetTop, int left, int top, double scaleX, double scaleY);

	public int getWidth();
	public int getHeight();
}
