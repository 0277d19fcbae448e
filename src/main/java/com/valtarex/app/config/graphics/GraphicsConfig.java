package com.valtarex.app.config.graphics;

import com.valtarex.app.config.state.StateHandler;
import com.valtarex.app.view.ViewConfig;
import com.valtarex.util.Settings;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Keeps the scaling of the view in step with its size, the remote screen's size and the
 * scale-to-window state.
 */
public class GraphicsConfig implements ScaleListener
{
	boolean layoutChanged;
	int scalingMode;
	boolean scalingActive;
	private final ViewConfig config;
	private final Component view;
	private final StateHandler stateHandler = new StateGuard(this);

	public GraphicsConfig(ViewConfig config, Component view)
	{
		this.config = config;
		this.view = view;
		scalingMode = config.getScalingMode();
		view.addComponentListener(new ComponentMoveResizeAdapter(this));
		Settings.addChangeListener(new SettingChangeListener(this));
		config.getScaling().addListener(this);
	}

	public void setScalingActive(boolean active)
	{
		scalingActive = active;
		config.setFitToWindow(active);
		updateLayout(this);
	}

	/** The handler of the scale-to-window state. */
	public StateHandler getStateHandler()
	{
		return stateHandler;
	}

	public boolean scaleChanged()
	{
		if (!layoutChanged)
		{
			return false;
		}
		updateLayout(this);
		return true;
	}

	/**
	 * Scales the view's coordinates to the remote screen when it fits the window, one to one
	 * otherwise.
	 */
	static void updateLayout(GraphicsConfig gc)
	{
		ViewConfig config = gc.config;
		Dimension viewSize = config.getViewSize();
		Dimension screenSize = config.getScreenSize();
		if (config.isFitToWindow() && screenSize != null && viewSize.width > 0 && viewSize.height > 0)
		{
			config.getScaling().setScaleXY((double) screenSize.width / viewSize.width,
					(double) screenSize.height / viewSize.height);
		}
		else
		{
			config.getScaling().setScale(1.0);
		}
		gc.layoutChanged = false;
		gc.view.repaint();
	}

	static ViewConfig getConfig(GraphicsConfig gc)
	{
		return gc.config;
	}
}
