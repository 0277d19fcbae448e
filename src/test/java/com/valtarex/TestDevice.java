/*
 * Records mouse reports and sharing responses in copy-on-write lists, so tests can read what the
 * program sent from the event thread. The screen size is fixed, statistics are all zero, and the
 * screen and drive calls do nothing.
 */
package com.valtarex;

import com.valtarex.app.events.SharingEventAdapter;
import com.valtarex.client.api.event.DataConsumer;
import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.protocol.sharing.SharingResponse;
import com.valtarex.remote.RemoteDevice;
import com.valtarex.vm.jni.VMDriveList;

import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device for the tests: records what the program sends it. */
public class TestDevice implements RemoteDevice
{
	/**
	 * Each entry is {x, y, buttons, wheel}.
	 */
	public final List<int[]> mouse = new CopyOnWriteArrayList<int[]>();
	public final List<String> responses = new CopyOnWriteArrayList<String>();
	public final VMDriveList drives = new VMDriveList();
	public SharingEventAdapter listener;
	public DeviceStatistics statistics = new DeviceStatistics(0, 0, 0, 0);

	public void sendMouse(int x, int y, int buttons, int wheel)
	{
		mouse.add(new int[] { x, y, buttons, wheel });
	}

	public int[] lastMouse()
	{
		// Throws when no mouse report has arrived yet.
		return mouse.get(mouse.size() - 1);
	}

	public void sendResponse(int requestId, SharingResponse response)
	{
		// Stored as id and response joined by a space; a rejected request 7 gives "7 REJECT".
		responses.add(requestId + " " + response);
	}

	public void addListener(SharingEventAdapter listener)
	{
		// Only the last listener is kept, and tests call it directly to fake events coming from
		// the device.
		this.listener = listener;
	}

	public Dimension getScreenSize()
	{
		// The scaling tests map onto this size, so a 400 by 300 view doubles each coordinate.
		return new Dimension(800, 600);
	}

	public void setScreenConsumer(DataConsumer consumer)
	{
	}

	public void connectDrives()
	{
	}

	public void disconnectDrives()
	{
	}

	public VMDriveList getDriveList()
	{
		return drives;
	}

	public DeviceStatistics getStatistics()
	{
		return statistics;
	}
}
