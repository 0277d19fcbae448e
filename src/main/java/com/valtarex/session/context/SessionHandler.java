/*
 * Source of session input read one int at a time, with a position, a View context, blocking and
 * active switches and a SessionContext listener.
 */
package com.valtarex.session.context;

import com.valtarex.session.view.model.View;

import java.io.IOException;

public interface SessionHandler {

	public View getContext();
	public void setContext(View view);

	public int read() throws IOException;
	public int getPosition();
	public void setActive(boolean value);

	public void setBlocking(boolean blocking);
	public void setListener(SessionContext context);
}
