package com.valtarex.core.state;

/**
 * Debug switch of the settings manager; stays at its default.
 */
public class DebugFlags
{
	public static boolean active;
}
