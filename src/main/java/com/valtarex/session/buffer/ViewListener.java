/*
 * Listener for a session view being opened, closed, updated with a handler, activated or
 * deactivated, and for attribute changes; as a PropertyChangeListener it also receives property
 * change events.
 */
package com.valtarex.session.buffer;

import com.valtarex.session.context.SessionHandler;
import com.valtarex.session.view.SessionApi;

public interface ViewListener extends java.beans.PropertyChangeListener {

	void onViewOpened(SessionApi session);
	void onViewClosed(SessionApi session);
	void onViewUpdated(SessionApi session, SessionHandler handler);
	void onViewActivated(SessionApi session);
	void onViewDeactivated(SessionApi session);
	void onAttributeChanged(String name, String value);
}
