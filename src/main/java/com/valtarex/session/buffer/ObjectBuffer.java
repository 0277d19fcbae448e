/*
 * Mutable holder of an object array and a separate size count; both are set independently, so size
 * need not match the array length.
 */
package com.valtarex.session.buffer;

public class ObjectBuffer {

	private int size;
	private Object[] items;

	public static int instanceCount = 0;
	
	public ObjectBuffer() {
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Object[] getItems() {
		return items;
	}

	public void setItems(Object[] value) {
		this.items = value;
	}
}
