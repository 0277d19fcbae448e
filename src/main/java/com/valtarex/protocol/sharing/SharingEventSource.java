package com.valtarex.protocol.sharing;

import com.valtarex.app.events.SharingEventAdapter;

/**
 * The device side that raises the sharing events.
 */
public interface SharingEventSource
{
	void addListener(SharingEventAdapter listener);
}
