/*
 * Wraps an input stream and copies the bytes it returns to an optional tee stream set with setTee,
 * flushing the tee after each copy. Mark and reset are passed through to the source. Bytes read
 * since the mark are counted, so that after a reset the re-read bytes are counted down in pending
 * and are not copied a second time. Without a tee, reads pass straight through.
 */
package com.valtarex.client.io.stream;

import com.valtarex.common.util.ClientFlags;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TeeInputStream extends InputStream {

		
		InputStream source;
		OutputStream tee;
		/**
		 * After a reset, the number of upcoming bytes that repeat data already copied to the tee
		 * and must be skipped.
		 */
		int pending = 0;
		/**
		 * Bytes copied since the last mark; reset turns this count into pending.
		 */
		int markCount = 0;
		int markLimit = 0;
		boolean marked = false;
		/**
		 * Reused one-byte buffer, so read() can copy to the tee without allocating.
		 */
		byte[] singleByte = new byte[1];
		
		public TeeInputStream(InputStream underlying) {
			super();
			
			boolean debug = SocketDataInputStream.debug;
			
			this.source = underlying;			
			
			if (debug) {
				ClientFlags.toggle = !ClientFlags.toggle;
			
			}
		}
		
		public int available() throws IOException {
			return this.source.available();
		}
		
		public void close() throws IOException {
			this.source.close();			
		}
		
		/**
		 * Starts counting afresh from the new mark, dropping any skip left over from an earlier
		 * reset.
		 */
		public void mark(int readlimit) {
			this.source.mark(readlimit);
			markLimit = readlimit;
			marked = true;
			
			pending = 0;
			markCount = 0;
				
		}

		public boolean markSupported() {
			return this.source.markSupported();
		}		
		
		public int read() throws IOException {
			int val = this.source.read();
			// -1 means end of stream, so there is nothing to copy.
			if ( (this.tee != null) && (val != -1) ) {
				this.singleByte[0] = (byte)(val & 0xFF);
				teeWrite(singleByte, 0, 1);
			}
			
			return val;
		}
		
		public int read(byte[] buffer) throws IOException {
			int val = this.source.read(buffer);
			
			// val > 0 skips both end of stream (-1) and reads that returned no bytes.
			if ((this.tee != null) && (val > 0)) {
				this.teeWrite(buffer, 0, val);
			}
			return val;
			
		}

		public int read(byte[] buffer, int off, int len) throws IOException {
			int val = this.source.read(buffer, off, len);
			
			if ( (this.tee != null) && (val > 0) ) {
				// Copies from off, and only the val bytes actually read, not the full len
				// requested.
				teeWrite(buffer, off, val);
			}
			
			return val;
		}

		void teeWrite(byte[] buffer, int off, int len) throws IOException {
			
			
		    boolean enabled = SocketDataInputStream.debug;
			/*
			 * Bytes read again after a reset were already copied to the tee,
			 * so they are skipped until the pending count is used up.
			 */
			
			written: {
				if (pending > 0) {
					// Example: pending 3 and a 5-byte read; the first 3 bytes are repeats, so only
					// buffer[off+3] to buffer[off+4] go to the tee, pending becomes 0 and the mark
					// is dropped.
					if (len > pending) {
						
						this.tee.write(buffer, off + pending, len-pending);
						pending = 0;
						
						markLimit = 0;
						marked = false;
						
						if (enabled == false)
							break written;					
					}
					
					// A read no longer than pending is skipped entirely; for example pending 5 and
					// len 2 leaves pending 3 and writes nothing.
					pending -= len;
					
					if (pending > 0) {
						break written;
						
					} else {
						marked = false;
						pending = 0;
						
						if (enabled == false)
							break written;
					}
					
				}
				
				if (marked) {
					// Example: markLimit 4, then reads of 3 and 2 bytes give markCount 5 > 4, so
					// the mark is dropped; a later reset then sets pending to 0 and nothing is
					// skipped.
					markCount += len;
					if (markCount > markLimit) {
						markCount = markLimit = 0;
						marked = false;
					}
					
					this.tee.write(buffer, off, len);
					
					if (enabled) {					
						this.tee.write(buffer, off, len);
					}
					
				} else {				
					this.tee.write(buffer, off, len);				
				}		
			}
			
			
			// Runs on every path, even when every byte of the read was skipped.
			this.tee.flush();
			
			if (ClientFlags.toggle) {
				SocketDataInputStream.debug = !enabled;
			}
		}
		
		public void reset() throws IOException {
			
			this.source.reset();
			// The source replays from the mark, so every byte copied since the mark becomes
			// pending; for example, mark, read 6 bytes, reset gives pending 6, and those 6 bytes
			// are not copied again.
			pending = markCount;
			
			markCount = 0;
			marked = false;
		}

		public long skip(long num) throws IOException {
			// Skipped bytes are not copied to the tee and do not count toward markCount.
			return this.source.skip(num);
		}

		/**
		 * Can be called at any time; bytes read before it are not copied, and null turns copying
		 * off.
		 */
		public void setTee(OutputStream tee) {
			this.tee = tee;
			
		}
		

		
				
	
}
