/*
 * A Drawable holding a copy of pixel data that it paints scaled. load copies the pixels and sizes.
 * The first draw builds an ARGB BufferedImage from them and caches it for later draws. As an
 * ImageObserver it records the sizes reported during image loading, where -1 means a size is not
 * yet known.
 */
package com.valtarex.client.session;

import com.valtarex.common.util.ClientFlags;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.WritableRaster;

public class ImageRegion implements Drawable, ImageObserver {
	
	protected int width;
	protected int height;
	protected int originX;
	protected int originY;
	protected int imageWidth;
	protected int imageHeight;
	protected Image image;
	protected int[] pixels;
		
	public ImageRegion() {		
		// -1 marks a size as unknown; imageUpdate keeps asking for updates until width and height
		// are both set.
		width = height = imageWidth = imageHeight = -1;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public void load(int width, int height, int originX, int originY, int imageWidth, 
	        int imageHeight, int[] buffer, int pixelCount) {
		
		this.width = width;
		this.height = height;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;		
		this.originX = originX;
		this.originY = originY;
		// Copies only pixelCount entries, so the caller may reuse buffer afterwards; buffer must
		// hold at least pixelCount entries or arraycopy throws.
		this.pixels = new int[pixelCount];
		System.arraycopy(buffer, 0, pixels, 0, pixelCount);
	}
	
	
	public void draw(Graphics g, int x, int y, int left, int top, double zoomX, double zoomY) {
		
boolean previousToggle;
previousToggle = AbstractSession.traceEnabled;
		
		// The image is built on the first draw and then kept; load does not reset it.
		if (image == null) {			
			BufferedImage buff = new BufferedImage(this.imageWidth, this.imageHeight, 
			        BufferedImage.TYPE_INT_ARGB);
			
			WritableRaster raster = buff.getRaster();
			// An int raster needs imageWidth * imageHeight entries, so pixels must be at least
			// that long.
			raster.setDataElements(0, 0, this.imageWidth, this.imageHeight, this.pixels);		
			
			image = buff;
		}
		
		int imWidth  = this.imageWidth;
		int imHeight = this.imageHeight;			    
			         
		// Only the destination is scaled; the source is an unscaled imageWidth by imageHeight
		// block at (left, top). Example: x=10, imageWidth=20, zoomX=1.5 draws to columns 15
		// through 45.
		g.drawImage(image, (int)(x*zoomX), (int)(y*zoomY), (int)((x + imWidth)*zoomX), (int)((y + imHeight)*zoomY), 
		        left, top, left + imWidth, top + imHeight, null);

if (previousToggle)
	ClientFlags.toggle = !ClientFlags.toggle;
	
		
	}
	
	/**
	 * Returns true, asking for more updates, while width or height is still -1, and false once
	 * both are known.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, 
                                           int width,
                                           int height) {
		
		if ((infoflags & ImageObserver.WIDTH) > 0) {
			this.imageWidth = width;
			this.width 		= width;
		}
		
		if ((infoflags & ImageObserver.HEIGHT) > 0) {
			this.imageHeight = height;
			this.height = height;
		}
		
		// ALLBITS means the image is complete, so it sets both dimensions at once.
		if ((infoflags & ImageObserver.ALLBITS) > 0) {
			this.imageWidth = this.width = width;
			this.imageHeight = this.height = height;
		}		
		
		if ( (this.width == -1) || (this.height == -1) ) {
			return true;
		}
		return false;
		
	}

}
