/*
 * Public face of a session: opening it and reaching its context and view. It reads and writes
 * named properties with change events, and it reports mode, running and ready state, retry count
 * and timeout. AbstractSession implements the property methods over a map.
 */
package com.valtarex.session.view;

import com.valtarex.session.view.model.SessionStatus;
import com.valtarex.session.view.model.View;
import com.valtarex.session.context.SessionContext;

import java.io.IOException;

public interface SessionApi {

	public void open() throws IOException;

	public SessionContext getContext();

	public View getView();

	public Object getProperty(String name);

	public Integer getIntProperty(String name, Integer defaultValue);
	public String getStringProperty(String name);
	public void setProperty(String name, Object value);
	public void putProperty(String name, Object value);

	public void firePropertyChange(String name, Object value1, Object value2);

	public SessionStatus getMode();
	public boolean isRunning();
	public boolean isReady();

	public int getRetryCount();
	public int getTimeout();
}
