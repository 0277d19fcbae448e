package com.valtarex.app.drives;

import com.valtarex.app.virtualmedia.RemoteSession;
import com.valtarex.remote.RemoteDevice;

import java.awt.Window;

import javax.swing.Action;

/**
 * The virtual media session of a {@link DrivePanel}, as {@link RemoteSession} is of the drive map
 * panel.
 */
public class MainWindow extends RemoteSession
{
    public static int flag;

    final Action action = getConnectAction();

    private DrivePanel panel;

    public MainWindow(RemoteDevice device, Window window)
    {
        super(device, window);
    }

    public void setPanel(DrivePanel panel)
    {
        this.panel = panel;
    }

    void updateState()
    {
        refreshLayout();
    }

    protected void setConnected(boolean connected)
    {
        panel.setReady(connected);
    }
}
