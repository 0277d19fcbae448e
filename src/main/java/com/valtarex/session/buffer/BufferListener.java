/*
 * Callback told that an ObjectBuffer changed, receiving that buffer.
 */
package com.valtarex.session.buffer;

public interface BufferListener {

	public void onBufferChanged(ObjectBuffer buffer);
}
