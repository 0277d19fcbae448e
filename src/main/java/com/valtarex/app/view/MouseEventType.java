package com.valtarex.app.view;

/**
 * The kinds of mouse event sent to the remote screen.
 */
public enum MouseEventType
{
	MOUSE_MOVED,
	MOUSE_DRAGGED,
	MOUSE_ENTERED,
	MOUSE_EXITED,
	MOUSE_PRESSED,
	MOUSE_RELEASED,
	MOUSE_WHEEL_MOVED
}
