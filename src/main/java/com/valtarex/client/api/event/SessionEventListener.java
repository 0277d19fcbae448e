package com.valtarex.client.api.event;

import com.valtarex.client.api.control.SessionHandler;
import com.valtarex.client.session.Session;

import java.beans.PropertyChangeListener;

public interface SessionEventListener extends PropertyChangeListener {

	public void onConnect(Session param);
	public void onDisconnect(Session param);
	public void onDataChanged(Session controller, SessionHandler session);
	public void onClose(Session param);
	public void onError(Session param);
	public void onSettingChanged(String name, String value);
	
}
