package com.valtarex.protocol.sharing;

/**
 * Whether the session is shared with other users or held by one alone.
 */
public enum SharingType
{
	SHARED,
	EXCLUSIVE
}
