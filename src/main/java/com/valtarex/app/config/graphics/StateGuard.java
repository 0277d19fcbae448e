package com.valtarex.app.config.graphics;

import com.valtarex.app.config.state.StateHandler;
import com.valtarex.util.Settings;

class StateGuard implements StateHandler
{
	final GraphicsConfig graphicsConfig;
	private static final String propertyKey = "".intern();

	/*
	 * Initialisiert eine neue Instanz der Klasse {@link StateGuard}
	 * 
	 * @param graphicsConfig Objekt der äußeren Klasse
	 */
	StateGuard(GraphicsConfig graphicsConfig)
	{
		this.graphicsConfig = graphicsConfig;
	}

	/* (non-Javadoc)
	 * @see com.valtarex.app.config.state.StateHandler#refresh()
	 */
	public void refresh()
	{
	}

	/* (non-Javadoc)
	 * @see com.valtarex.app.config.state.StateHandler#isActive(int)
	 */
	public boolean isActive(int state)
	{
		return graphicsConfig.scalingActive && state == graphicsConfig.scalingMode;
	}

	/* (non-Javadoc)
	 * @see com.valtarex.app.config.state.StateHandler#deactivate(int)
	 */
	public boolean deactivate(int state)
	{
		if (graphicsConfig.scalingActive && state == graphicsConfig.scalingMode)
		{
			graphicsConfig.setScalingActive(false);
			Settings.put(propertyKey, Boolean.FALSE);
			return true;
		}
		return false;
	}
}
