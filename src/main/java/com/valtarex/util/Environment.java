package com.valtarex.util;

/**
 * The environment the program runs in.
 */
public class Environment
{
	private static boolean legacyMode;

	/** True where the remote screen is driven without the scale-to-window mapping. */
	public static boolean isLegacyMode()
	{
		return legacyMode;
	}
}
