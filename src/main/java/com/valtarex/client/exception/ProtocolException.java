/*
 * Checked exception that carries only a message string.
 */
package com.valtarex.client.exception;

public class ProtocolException extends Exception {

	public ProtocolException(String message) {
		super(message);
	}

}
