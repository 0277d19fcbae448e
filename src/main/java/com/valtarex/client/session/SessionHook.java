/*
 * Callback that receives an EventSink; AbstractSession.getItem returns stored hooks by index.
 */
package com.valtarex.client.session;

import com.valtarex.common.util.EventSink;

public interface SessionHook {
	
	public void onEvent(EventSink sink);
	
}
