/*
 * Callbacks for protocol status codes, typed messages with an id, and typed notifications.
 */
package com.valtarex.session.buffer;

public interface ProtocolListener {
	public void onStatus(int status);
	public void onMessage(int type, int anId, String message);
	public void onNotify(int type, String message);
}
