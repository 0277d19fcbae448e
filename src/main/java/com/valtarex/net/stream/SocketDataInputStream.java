/*
 * Wraps an input stream as a DataInputStream and keeps its socket; readCount is one static counter
 * shared by all instances.
 */
package com.valtarex.net.stream;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.Socket;

public class SocketDataInputStream extends DataInputStream {

	Socket socket;

	public static int readCount = 0;

	public SocketDataInputStream(InputStream in, Socket s) {
		super(in);
		socket = s;
	}
}
