/*
 * Callback that receives a ValueBuffer of values along with their count.
 */
package com.valtarex.client.api.event;

public interface DataConsumer {
	
	void accept(ValueBuffer buffer);
	
}
