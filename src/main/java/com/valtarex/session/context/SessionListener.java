/*
 * Callbacks for a SessionContext being changed, getting a handler attached, or being detached.
 */
package com.valtarex.session.context;

public interface SessionListener {
	void onContextChanged(SessionContext context);
	void onContextAttached(SessionContext context, SessionHandler handler);
	void onContextDetached(SessionContext context);
}
