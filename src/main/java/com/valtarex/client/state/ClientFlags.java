package com.valtarex.client.state;

/**
 * Debug switch of the preferences; stays at its default.
 */
public class ClientFlags
{
	public static boolean active;
}
