/*
 * Callbacks for a drawn frame, given with its position, size and text attributes, and for a
 * resize.
 */
package com.valtarex.client.api.event;

public interface FrameListener {
	
	public void onFrameDrawn(int x, int y, int version, String priority, String flags, int width, int height);
	public void onResize(int x, int y);
	
}
