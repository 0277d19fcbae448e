package com.valtarex.protocol.sharing;

/**
 * The answer to a request to share the session.
 */
public enum SharingResponse
{
	ACCEPT,
	REJECT,
	TIMEOUT
}
