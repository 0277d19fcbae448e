package com.valtarex.app.drives;

import com.valtarex.device.stats.DeviceStatistics;

/**
 * Shows the panel of a session that is not ready: empty figures.
 */
class RefreshTask implements Runnable
{
    private final DrivePanel panel;

    RefreshTask(DrivePanel panel)
    {
        this.panel = panel;
    }

    public void run()
    {
        panel.setStats(new DeviceStatistics(0, 0, 0, 0));
    }
}
