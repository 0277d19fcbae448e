package com.valtarex.app.config.graphics;

/**
 * Told by the {@link ScaleControl} before a button press is sent.
 */
public interface ScaleListener
{
	/**
	 * @return true when the scale changed, so that the caller gives the change a moment
	 */
	boolean scaleChanged();
}
