package com.valtarex.util;

/**
 * The state of the user interface read from the preferences at start.
 */
public class UiState
{
	private static boolean initialState;
	private static boolean enabled;

	public static void setInitialState(boolean state)
	{
		initialState = state;
	}

	public static void setEnabled(boolean state)
	{
		enabled = state;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}
}
