/*
 * A client session: start and reset, access to its controller and connection state, and a named
 * property store. AbstractSession implements setProperty and putProperty by storing the value and
 * firing a change through firePropertyChange. The session also gives access to a display buffer,
 * settings and options, and answers status queries such as phase and readiness.
 */
package com.valtarex.client.session;

import com.valtarex.client.api.control.SessionController;
import com.valtarex.client.session.state.ConnectionState;
import com.valtarex.client.session.state.DisplayBuffer;
import com.valtarex.client.session.state.SessionSettings;
import com.valtarex.util.SessionOptions;

import java.io.IOException;

public interface Session {
	
	void start() throws IOException;
	
	SessionController getController();
	ConnectionState getState();
	
	Object getProperty(String key);
	Integer getIntProperty(String name, Integer defaultVal);	
	String getStringProperty(String key);
	
	void setProperty(String key, Object val);
	void putProperty(String key, Object val);
	
	
	void firePropertyChange(String name, Object oldval, Object newval);	
	DisplayBuffer getDisplay();
	boolean isConnected();
	boolean isInitialized();
	int getPhase();
	int getFlags();
	SessionSettings getSettings();
	
	void reset();
	void setOptions(SessionOptions options);
	void setBuffer(int[] buffer);
	boolean isReady();
	
}
