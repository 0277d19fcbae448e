/*
 * Callbacks for a new screen size with its layout data and for scroll offset changes.
 */
package com.valtarex.session.buffer;

public interface DisplayListener {

	void onScreenSizeChanged(int left, int top, int height, String bits, String buffer, int width, int index);

	void onScrollChanged(int scrollLeft, int scrollUp);
}
