package com.valtarex.app.config.graphics;

import com.valtarex.app.config.state.StateHandler;
import com.valtarex.util.Settings;

class StateGuard implements StateHandler
{
	final GraphicsConfig this$0;
	private static final String propertyKey = "".intern();

	/*
	 * Initialisiert eine neue Instanz der Klasse {@link StateGuard}
	 * 
	 * @param this$0 Objekt der äußeren Klasse
	 */
	StateGuard(GraphicsConfig this$0)
	{
		this.this$0 = this$0;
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
	public boolean isActive(int _state)
	{
		return this$0.scalingActive && _state == this$0.scalingMode;
	}

	/* (non-Javadoc)
	 * @see com.valtarex.app.config.state.StateHandler#deactivate(int)
	 */
	public boolean deactivate(int _state)
	{
		if (this$0.scalingActive && _state == this$0.scalingMode)
		{
			this$0.setScalingActive(false);
			Settings.put(propertyKey, Boolean.FALSE);
			return true;
		}
		return false;
	}
}
