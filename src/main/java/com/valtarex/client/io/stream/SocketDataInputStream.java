/*
 * A DataInputStream over the given stream that also keeps a reference to a Socket; TeeInputStream
 * reads and sets its static debug flag.
 */
package com.valtarex.client.io.stream;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.Socket;

public class SocketDataInputStream extends DataInputStream {
	
	Socket socket;
	public static boolean debug = false;
	

	public SocketDataInputStream(InputStream underlying, Socket source) {
		super(underlying);
		this.socket = source;
	}

}
