package com.valtarex.app.config.state;

/**
 * Keeps a state of the view, such as scale-to-window, and takes it back when asked.
 */
public interface StateHandler
{
	void refresh();

	boolean isActive(int state);

	boolean deactivate(int state);
}
