/*
 * Gives an empty body to every SessionEventListener callback, propertyChange included, so it can
 * be registered wherever a listener is required or subclassed to override only the callbacks
 * needed.
 */
package com.valtarex.client.api.event;

import com.valtarex.client.api.control.SessionHandler;
import com.valtarex.client.session.Session;

import java.beans.PropertyChangeEvent;

/*
 * This class is a do-nothing, catch-all event listener.
 */

public class NullSessionEventListener implements SessionEventListener {

    public static boolean logging = false;
	
	public void onConnect(Session session) {
	}

	public void onDisconnect(Session session) {
	}

	public void onDataChanged(Session controller, SessionHandler session) {
	}

	public void onClose(Session session) {
	}

	public void propertyChange(PropertyChangeEvent event) {
	}
	
	public void onError(Session session) {}

	public void onSettingChanged(String name, String value) {}



}
