/*
 * Checked exception whose no-argument constructor sets an empty message, so getMessage returns a
 * non-null string.
 */
package com.valtarex.client.exception;

public class SessionException extends Exception {

	public static boolean debug = false;
	
	public SessionException(String message) {
		super(message);
	}

	public SessionException() {
		super("");
	}

}
