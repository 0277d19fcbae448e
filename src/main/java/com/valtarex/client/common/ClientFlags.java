package com.valtarex.client.common;

/**
 * Debug switch of the log; stays at its default.
 */
public class ClientFlags
{
	public static boolean state;
}
