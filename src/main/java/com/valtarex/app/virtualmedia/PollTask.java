/*
 * On each timer run, reads the drive list and the statistics from the session on the timer thread,
 * then hands them to the event thread to update the panel.
 */
package com.valtarex.app.virtualmedia;

import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.device.stats.StatisticsMode;
import com.valtarex.vm.jni.VMDriveList;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Feeds the panel the device's drives and figures while the session is connected.
 */
class PollTask extends TimerTask
{
	private final DriveMapPanel panel;

	PollTask(DriveMapPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		if (!panel.isConnected())
		{
			// cancel stops every later run once the session is no longer connected.
			cancel();
			return;
		}
		final VMDriveList drives = panel.session.getDriveList();
		final DeviceStatistics stats = panel.session.getStatistics();
		// The total is worked out off the event thread, so the event thread only shows the values.
		final double total = RemoteSession.getTotalValue(stats);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				panel.updateDrives(drives.getRemoteDriveCount(), drives);
				panel.showStatistics(stats, StatisticsMode.LIVE);
				panel.setTotalValue(total);
			}
		});
	}
}
