/*
 * Callbacks for an incoming message, a status with its version and features, and a bare numeric
 * code.
 */
package com.valtarex.client.api.event;

public interface MessageListener {
	void onMessage(int flags, int internalFlags, String sessionID);
	void onStatus(int version, String features);
	void onCode(int code);
}
