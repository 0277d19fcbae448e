package com.valtarex.app.events;

import com.valtarex.protocol.sharing.SharingMode;
import com.valtarex.protocol.sharing.SharingType;

/**
 * Receives the sharing events of the device; each callback does nothing unless overridden.
 */
public class SharingEventAdapter
{
	/** Another user asks to share the session; the user has the given seconds to answer. */
	public void sharingRequested(String userName, int requestId, int seconds)
	{
	}

	/** Sharing started; the notification counts down the given seconds. */
	public void sharingStarted(int sharingId, SharingType type, String userName, String address, boolean exclusive,
			int seconds, SharingMode mode)
	{
	}

	public void sharingStopped(int sharingId)
	{
	}

	public void sharingRequestCancelled(int requestId)
	{
	}
}
