package com.valtarex.remote.input;

/**
 * The device side that takes the mouse input for the remote screen.
 */
public interface RemoteInput
{
	/**
	 * @param x       position on the remote screen
	 * @param y       position on the remote screen
	 * @param buttons pressed buttons: 0x01 left, 0x02 right, 0x04 middle
	 * @param wheel   turn of the wheel
	 */
	void sendMouse(int x, int y, int buttons, int wheel);
}
