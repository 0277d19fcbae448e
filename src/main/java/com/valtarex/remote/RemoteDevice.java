package com.valtarex.remote;

import com.valtarex.client.api.event.DataConsumer;
import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.protocol.sharing.SharingClient;
import com.valtarex.protocol.sharing.SharingEventSource;
import com.valtarex.remote.input.RemoteInput;
import com.valtarex.vm.jni.VMDriveList;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The remote device: its screen, its input, its virtual media drives and its sharing events. Its
 * implementation is found at start with {@link ServiceLoader}.
 */
public interface RemoteDevice extends RemoteInput, SharingClient, SharingEventSource
{
	Dimension getScreenSize();

	/**
	 * Hands the consumer the picture of the screen: each buffer holds the screen's
	 * {@link com.valtarex.client.session.ImageRegion} tiles, all of the first tile's size but the
	 * last in a row or column, in rows from the top left.
	 */
	void setScreenConsumer(DataConsumer consumer);

	void connectDrives();

	void disconnectDrives();

	VMDriveList getDriveList();

	DeviceStatistics getStatistics();

	/**
	 * Returns the first implementation on the class path, or null where there is none.
	 */
	static RemoteDevice find()
	{
		Iterator<RemoteDevice> devices = ServiceLoader.load(RemoteDevice.class).iterator();
		return devices.hasNext() ? devices.next() : null;
	}
}
