package com.valtarex.app.virtualmedia;

/**
 * Builds the drive table of a session that connected.
 */
class RefreshTask implements Runnable
{
	private final DriveMapPanel panel;

	RefreshTask(DriveMapPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		panel.rebuildTable();
	}
}
