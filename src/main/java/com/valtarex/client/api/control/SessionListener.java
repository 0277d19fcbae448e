package com.valtarex.client.api.control;

/*
 * Observer for events raised by a session controller.
 */

public interface SessionListener {
	
	public void onAttach(SessionController session);
	public void onSessionChange(SessionController controller, SessionHandler session);
	public void onDetach(SessionController session); 
	public void onEnabled(boolean enabled);
	public void onTimeout(long timeout);
	
}
