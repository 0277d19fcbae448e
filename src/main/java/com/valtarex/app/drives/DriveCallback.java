package com.valtarex.app.drives;

/**
 * Builds the drive table of a session that became ready.
 */
class DriveCallback implements Runnable
{
    private final DrivePanel panel;

    DriveCallback(DrivePanel panel)
    {
        this.panel = panel;
    }

    public void run()
    {
        panel.buildTablePanel();
    }
}
