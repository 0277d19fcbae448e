/*
 * Checked exception for session failures, built only from a message string.
 */
package com.valtarex.session.error;

public class SessionException extends Exception {

	public SessionException(String msg) {
		super(msg);
	}
}
