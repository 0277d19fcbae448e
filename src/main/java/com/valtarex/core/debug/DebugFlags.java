package com.valtarex.core.debug;

/**
 * Debug switch of the log; stays at its default.
 */
public class DebugFlags
{
	public static boolean state;
}
