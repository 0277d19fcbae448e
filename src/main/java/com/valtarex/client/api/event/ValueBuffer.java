/*
 * Pairs an Object array with a count that is set on its own; neither setter checks the other, so
 * count may differ from the array length.
 */
package com.valtarex.client.api.event;

public class ValueBuffer {
	
	private Object[] values;
	private int count;
	
	public int getCount() {
		return this.count;
	}
	
	public void setCount(int val) { 
		this.count = val;
	}
	
	public Object[] getValues() {
		return values;
	}
	
	public void setValues(Object[] val) {
		this.values = val;
	}
	
}
