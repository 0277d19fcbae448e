/*
 * The other end of a SessionController. AbstractSession.attachSession hands one to
 * controller.attachSession, and attachController gives the link in the opposite direction; read
 * may throw IOException.
 */
package com.valtarex.client.api.control;

import com.valtarex.client.session.state.ConnectionState;

import java.io.IOException;

public interface SessionHandler {
	
	ConnectionState getState();
	void setState(ConnectionState state);
	
	void setRunning(boolean val);
	int read() throws IOException;
	int size();
	void setPaused(boolean val);
	void attachController(SessionController session);
	
}
