package com.valtarex.protocol.sharing;

/**
 * Whether the user who shares the session may control it or only watch.
 */
public enum SharingMode
{
	ACTIVE,
	PASSIVE
}
