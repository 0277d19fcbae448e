package com.valtarex.logging;

/**
 * Holds a static on/off switch that is set from the logging configuration.
 */
public class LoggingSwitch
{
	protected static boolean enabled = false;

	public static void setEnabled(boolean state)
	{
		enabled = state;
	}
}
