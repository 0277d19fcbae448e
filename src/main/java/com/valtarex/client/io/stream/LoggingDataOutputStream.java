/*
 * A DataOutputStream over the given stream whose two write overrides only delegate to the
 * superclass, so bytes reach the underlying stream unchanged and are counted as DataOutputStream
 * counts them.
 */
package com.valtarex.client.io.stream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LoggingDataOutputStream extends DataOutputStream {
	
	public LoggingDataOutputStream(OutputStream underlying) {
		super(underlying);
		
		
	}
	
	public void write(byte[] bytes) throws IOException {
		super.write(bytes);
		
		
	}
	
	public void write(byte[] bytes, int off, int len) throws IOException {
		super.write(bytes, off, len);
		
	}

}
