package com.valtarex.app.view;

import com.valtarex.app.config.graphics.ScaleControl;
import com.valtarex.app.config.graphics.ScaleState;

import java.awt.Component;
import java.awt.Dimension;

/**
 * How the view shows the remote screen: the scaling, whether it fits the window, the size of the
 * view and of the remote screen, the input lock and the scaling mode.
 */
public class ViewConfig
{
	/** Whether local input is kept from taking the focus. */
	public static class InputLock
	{
		private boolean locked;

		public boolean isLocked()
		{
			return locked;
		}
	}

	private final ScaleState scaling = new ScaleState();
	private final InputLock inputLock = new InputLock();
	private final Component view;
	private final Dimension screenSize;
	private boolean fitToWindow;
	private int scalingMode;

	/**
	 * @param view       the component that shows the remote screen
	 * @param screenSize the size of the remote screen, null without a device
	 */
	public ViewConfig(Component view, Dimension screenSize)
	{
		this.view = view;
		this.screenSize = screenSize;
	}

	public ScaleControl getScaling()
	{
		return scaling;
	}

	public boolean isFitToWindow()
	{
		return fitToWindow;
	}

	public void setFitToWindow(boolean fit)
	{
		fitToWindow = fit;
	}

	public Dimension getViewSize()
	{
		return view.getSize();
	}

	public Dimension getScreenSize()
	{
		return screenSize;
	}

	public InputLock getInputLock()
	{
		return inputLock;
	}

	public int getScalingMode()
	{
		return scalingMode;
	}
}
