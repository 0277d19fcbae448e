/*
 * Checked exception with a message; the no-argument form uses an empty message.
 */
package com.valtarex.session.error;

public class SessionError extends Exception {

	public static int errorCount = 0;

	public SessionError(String s) {
		super(s);
	}

	public SessionError() {
		super("");
	}
}
