package com.valtarex.protocol.sharing;

/**
 * The device side that takes the user's answers to sharing requests.
 */
public interface SharingClient
{
	void sendResponse(int requestId, SharingResponse response);
}
