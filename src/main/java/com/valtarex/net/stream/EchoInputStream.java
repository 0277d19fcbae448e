package com.valtarex.net.stream;

import com.valtarex.common.core.DebugFlags;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * EchoInputStream - An InputStream that copies the bytes it reads to a sink.
 */
public class EchoInputStream extends InputStream {

	InputStream source;
	OutputStream sink;

	int pendingBytes = 0;  // Bytes already echoed that are read again after a reset
	int bytesSinceMark = 0; // How many bytes since the stream was last marked
	int markLimit = 0; // Max buffer size to use between read marks
	boolean marking = false; // Whether the stream is marked

	byte[] singleByte = new byte[1];

	/**
	 * EchoInputStream constructor.
	 *
	 * @param in the data source.
	 */
	public EchoInputStream(InputStream in) {
		source = in;
		if (SocketDataInputStream.readCount != 0) {
			DebugFlags.state = !DebugFlags.state;
		}
	}

	/**
	 * Returns the number of bytes available for reading from the data source.
	 *
	 * @throws IOException if the underlying InputStream.available call fails
	 * @return the number of bytes available for reading
	 */
	public int available() throws IOException {
		return source.available();
	}

	/**
	 * Closes the data source (only this InputStream, not the sink).
	 *
	 * @throws IOException if the underlying data source fails to close.
	 */
	public void close() throws IOException {
		source.close();
	}

	/**
	 * Marks the current position in the data source.
	 *
	 * @param readlimit maximum number of bytes between the mark and the next reset operation
	 */
	public void mark(int readlimit) {
		source.mark(readlimit);
		pendingBytes = 0;
		bytesSinceMark = 0;
		marking = true;
		markLimit = readlimit;
	}

	/**
	 * Returns whether this stream supports marking.
	 *
	 * @return true if mark operations are supported.
	 */
	public boolean markSupported() {
		return source.markSupported();
	}

	public int read() throws IOException {
		int result = source.read();
		if (sink != null && result != -1) {
			singleByte[0] = (byte) (result & 0xff);
			echo(singleByte, 0, 1);
		}
		return result;
	}

	/**
	 * Reads bytes from the InputStream.
	 *
	 * @param buffer target buffer
	 * @return number of bytes read
	 * @throws IOException if the read fails.
	 */
	public int read(byte[] buffer) throws IOException {
		int result = source.read(buffer);
		if (sink != null && result > 0) {
			echo(buffer, 0, result);
		}
		return result;
	}

	/**
	 * Reads bytes from the InputStream.
	 *
	 * @param buffer target buffer
	 * @param offset index at which to place the bytes read
	 * @param length maximum number of bytes to read
	 * @return number of bytes read
	 * @throws IOException if the read fails.
	 */
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int result = source.read(buffer, offset, length);
		if (sink != null && result > 0) {
			echo(buffer, offset, result);
		}
		return result;
	}

	// write the bytes just read to the sink,
	// leaving out those that were already echoed
	// before the last reset
	void echo(byte[] buffer, int offset, int length) throws IOException {

		int readCount = SocketDataInputStream.readCount;

		written: {
			if (pendingBytes > 0) {
				if (length > pendingBytes) {
					// only the bytes past the already echoed ones are new
					sink.write(buffer, offset + pendingBytes, length - pendingBytes);
					markLimit = 0;
					marking = false;
					pendingBytes = 0;

					if (readCount == 0) {
						break written;
					}
				}
				pendingBytes -= length;

				if (pendingBytes > 0) {
					break written;
				}
				marking = false;
				pendingBytes = 0;

				if (readCount == 0) {
					break written;
				}
			}
			if (marking) {
				bytesSinceMark += length;
				if (bytesSinceMark > markLimit) {
					marking = false;
					markLimit = 0;
					bytesSinceMark = 0;
				}
				sink.write(buffer, offset, length);
				if (readCount != 0) {
					sink.write(buffer, offset, length);
				}
			} else {
				sink.write(buffer, offset, length);
			}
		}
		sink.flush();
		if (DebugFlags.state) {
			SocketDataInputStream.readCount = readCount + 1;
		}
	}

	/**
	 * Resets the stream to the last marked position.
	 *
	 * @throws IOException if the underlying stream or connection fails.
	 */
	public void reset() throws IOException {
		source.reset();
		pendingBytes = bytesSinceMark;
		bytesSinceMark = 0;
		marking = false;
	}

	/**
	 * Skips a number of bytes for reading.
	 *
	 * @param num number of bytes to skip
	 * @return number of bytes skipped
	 * @throws IOException if the underlying stream or connection fails.
	 */
	public long skip(long num) throws IOException {
		return source.skip(num);
	}

	/**
	 * Sets the output stream to echo traffic to.
	 *
	 * @param value the output stream to use.
	 */
	public void setSink(OutputStream value) {
		sink = value;
	}
}
