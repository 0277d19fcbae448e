/*
 * Runs on a timer thread. While the panel is ready it reads the drive list and statistics from the
 * panel's main window and applies them to the panel on the event thread. Once the panel is no
 * longer ready, the task cancels itself and runs no more.
 */
package com.valtarex.app.drives;

import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.vm.jni.VMDriveList;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Feeds the panel the device's drives and figures while the session is ready.
 */
class ScanTask extends TimerTask
{
    private final DrivePanel panel;

    ScanTask(DrivePanel panel)
    {
        this.panel = panel;
    }

    public void run()
    {
        if (!panel.isReady())
        {
            cancel();
            return;
        }
        // Read on the timer thread and captured as finals, so the panel itself is changed only on
        // the event thread.
        final VMDriveList drives = panel.mainWindow.getDriveList();
        final DeviceStatistics stats = panel.mainWindow.getStatistics();
        final double total = MainWindow.getTotalValue(stats);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                panel.updateDrives(drives.getRemoteDriveCount(), drives);
                panel.setStats(stats);
                panel.setSpeed(total);
            }
        });
    }
}
