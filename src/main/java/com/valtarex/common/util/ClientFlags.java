package com.valtarex.common.util;

/**
 * Debug switch of the client session classes; stays at its default.
 */
public class ClientFlags
{
	public static boolean toggle;
}
