package com.valtarex.common.core;

/**
 * Debug switch of the session view classes; stays at its default.
 */
public class DebugFlags
{
	public static boolean state;
}
