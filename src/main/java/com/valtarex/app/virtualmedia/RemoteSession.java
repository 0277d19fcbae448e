package com.valtarex.app.virtualmedia;

import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.remote.RemoteDevice;
import com.valtarex.vm.jni.VMDriveList;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.filechooser.FileSystemView;

/**
 * The virtual media session of the drive panel: connects and disconnects the device's drives and
 * tells the panel.
 */
public class RemoteSession
{
	private final RemoteDevice device;
	private final Window window;
	private DriveMapPanel panel;

	private final Action connectAction = new AbstractAction("Connect")
	{
		public void actionPerformed(ActionEvent e)
		{
			// the panel waits for the event thread to build its table, so connect outside it
			new Thread(new Runnable()
			{
				public void run()
				{
					device.connectDrives();
					setConnected(true);
				}
			}).start();
		}
	};

	final Action disconnectAction = new AbstractAction("Disconnect")
	{
		public void actionPerformed(ActionEvent e)
		{
			device.disconnectDrives();
			setConnected(false);
		}
	};

	/**
	 * @param device the device, null when none was found
	 * @param window the window that shows the panel
	 */
	public RemoteSession(RemoteDevice device, Window window)
	{
		this.device = device;
		this.window = window;
		setBusy(false);
	}

	public void setPanel(DriveMapPanel panel)
	{
		this.panel = panel;
	}

	public Action getConnectAction()
	{
		return connectAction;
	}

	/** While busy the drives can be neither connected nor disconnected. */
	public void setBusy(boolean busy)
	{
		connectAction.setEnabled(device != null && !busy);
		disconnectAction.setEnabled(device != null && !busy);
	}

	/**
	 * Tells the panel; on disconnecting it first shows the drives as the device left them.
	 */
	protected void setConnected(boolean connected)
	{
		if (!connected)
		{
			panel.updateDrives(getDriveList().getRemoteDriveCount(), getDriveList());
		}
		panel.setConnected(connected);
	}

	public VMDriveList getDriveList()
	{
		return device.getDriveList();
	}

	public DeviceStatistics getStatistics()
	{
		return device.getStatistics();
	}

	/** The kilobytes read and written in all, by these figures. */
	public static double getTotalValue(DeviceStatistics stats)
	{
		return (stats.getReadBytes() + stats.getWriteBytes()) / 1024.0;
	}

	public void refreshLayout()
	{
		window.pack();
	}

	/**
	 * Returns the system's display name of a local drive, null for a path that is no drive.
	 */
	public String getDriveDisplayName(String path)
	{
		File file = new File(path);
		FileSystemView view = FileSystemView.getFileSystemView();
		return view.isDrive(file) || view.isFileSystemRoot(file) ? view.getSystemDisplayName(file) : null;
	}
}
