package com.valtarex.app.virtualmedia;

import com.valtarex.device.stats.StatisticsMode;

/**
 * Shows the panel of a session that is not connected: its connect button and empty figures.
 */
class ShowPanelTask implements Runnable
{
	private final DriveMapPanel panel;

	ShowPanelTask(DriveMapPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		panel.showStatistics(null, StatisticsMode.NONE);
	}
}
