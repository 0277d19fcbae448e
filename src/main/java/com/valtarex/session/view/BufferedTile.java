/*
 * Tile image drawn scaled onto a Graphics from a private ARGB pixel array. configure records
 * sizes, offsets and pixels. The first draw turns the pixels into a BufferedImage that later draws
 * reuse. As its own ImageObserver it takes the width and height that AWT image loading reports.
 */
package com.valtarex.session.view;

import com.valtarex.common.core.DebugFlags;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public class BufferedTile implements Renderable, ImageObserver {

	protected Image image;
	protected int offsetX;
	protected int offsetY;

	protected int observedWidth = -1;
	protected int observedHeight = -1;
	protected int tileWidth = -1;
	protected int tileHeight = -1;
	protected int[] pixels;

	public int getWidth() {
		return observedWidth;
	}

	public int getHeight() {
		return observedHeight;
	}

	public void configure(int ow, int oh, int x, int y, int w, int h, int[] data, int dataCount) {
		observedWidth = ow;
		observedHeight = oh;
		tileWidth = w;
		tileHeight = h;
		offsetX = x;
		offsetY = y;
		// Copies only the first dataCount values, so later changes to the caller's array do not
		// reach the tile; a shorter array throws ArrayIndexOutOfBoundsException.
		pixels = new int[dataCount];
		System.arraycopy(data, 0, pixels, 0, dataCount);
	}

	public void draw(Graphics g, int targetLeft, int targetTop, int left, int top, double scaleX, double scaleY) {

		boolean debug = AbstractSession.verbose;

		// Needs configure first: sizes still at -1 make the BufferedImage constructor throw, and
		// pixels must hold tileWidth*tileHeight values.
		if (image == null) {
			BufferedImage bi = new BufferedImage(tileWidth, tileHeight, BufferedImage.TYPE_INT_ARGB);
			bi.getRaster().setDataElements(0, 0, tileWidth, tileHeight, pixels);
			image = bi;
		}

		int width = tileWidth;
		int height = tileHeight;

		// Destination corners are scaled and then truncated: targetLeft 10, width 20 and scaleX
		// 1.5 give x1 15 and x2 45.
		int x1 = (int) (targetLeft * scaleX);
		int y1 = (int) (targetTop * scaleY);
		int x2 = (int) ((targetLeft + width) * scaleX);
		int y2 = (int) ((targetTop + height) * scaleY);

		g.drawImage(image, x1, y1, x2, y2, left, top, left + width, top + height, null);

		if (debug) {
			DebugFlags.state = !DebugFlags.state;
		}
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		if ((infoflags & ImageObserver.WIDTH) > 0) {
			observedWidth = width;
			tileWidth = width;
		}
		if ((infoflags & ImageObserver.HEIGHT) > 0) {
			observedHeight = height;
			tileHeight = height;
		}
		if ((infoflags & ImageObserver.ALLBITS) > 0) {
			observedWidth = width;
			tileWidth = width;
			observedHeight = height;
			tileHeight = height;
		}
		// Returning true asks AWT for more updates while either size is still unknown.
		return observedWidth == -1 || observedHeight == -1;
	}
}
