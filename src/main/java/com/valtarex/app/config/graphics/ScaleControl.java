package com.valtarex.app.config.graphics;

/**
 * The scaling between the view and the remote screen, and the mouse buttons held.
 */
public interface ScaleControl
{
	boolean isEnabled();

	int getButtons();

	void setButtons(int buttons);

	double getZoom();

	void setScale(double scale);

	void setScaleXY(double scaleX, double scaleY);

	double getScaleX();

	double getScaleY();

	void addListener(ScaleListener listener);

	void notifyListeners();
}
