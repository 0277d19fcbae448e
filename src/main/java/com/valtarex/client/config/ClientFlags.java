package com.valtarex.client.config;

/**
 * Debug switch of the certificate cache; stays at its default.
 */
public class ClientFlags
{
	public static boolean enabled;
}
