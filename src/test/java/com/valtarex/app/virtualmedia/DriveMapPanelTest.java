package com.valtarex.app.virtualmedia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.valtarex.Swing;
import com.valtarex.TestDevice;
import com.valtarex.app.drives.DriveTable;
import com.valtarex.vm.jni.VMLocalDrive;
import com.valtarex.vm.jni.VMRemoteDrive;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The drive panel shows the device's drives once the session connects. */
class DriveMapPanelTest
{
	private final TestDevice device = new TestDevice();
	private final File image = new File("/tmp/images/install.iso");
	private DriveMapPanel panel;
	private DriveTable table;

	@BeforeEach
	void connect() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				JFrame frame = new JFrame();
				RemoteSession session = new RemoteSession(device, frame);
				panel = new DriveMapPanel(session, true, false);
				session.setPanel(panel);
				frame.getContentPane().add(panel);
			}
		});
		device.drives.addLocalDrive(new VMLocalDrive(7, image.getPath(), true));
		panel.setConnected(true);
		table = Swing.find(panel, DriveTable.class);
	}

	private VMRemoteDrive addDrive(String name)
	{
		VMRemoteDrive drive = new VMRemoteDrive(name);
		device.drives.addRemoteDrive(drive);
		return drive;
	}

	private void update() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				panel.updateDrives(device.drives.getRemoteDriveCount(), device.drives);
			}
		});
	}

	private Object cell(int row, int column)
	{
		return table.getModel().getValueAt(row, column);
	}

	@Test
	void aLentFileShowsWithItsPathAsTooltip() throws Exception
	{
		addDrive("CD/DVD").mapLocally(7, System.currentTimeMillis());
		update();
		assertEquals("CD/DVD", cell(0, 0));
		assertEquals("install.iso", cell(0, 1));
		String tip = Swing.onEdt(new Callable<String>()
		{
			public String call()
			{
				table.setSize(500, 100);
				Rectangle mappedTo = table.getCellRect(0, 1, true);
				return table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
						mappedTo.x + 2, mappedTo.y + 2, 0, false));
			}
		});
		assertEquals(image.getPath(), tip);
	}

	@Test
	void drivesNotMappedLocallyShowNoFile() throws Exception
	{
		VMRemoteDrive remote = addDrive("Remote");
		remote.setMappedRemotely(true);
		remote.setReadBytes(5000);
		addDrive("Removable");
		update();
		assertNotEquals("install.iso", cell(0, 1));
		assertEquals("", cell(0, 4));
		assertEquals("", cell(1, 1));
		assertEquals("", cell(1, 5));
	}

	@Test
	void aSecondUpdateWithTheSameCountRefreshesTheRows() throws Exception
	{
		VMRemoteDrive drive = addDrive("CD/DVD");
		drive.mapLocally(7, System.currentTimeMillis());
		update();
		drive.setReadBytes(4096);
		update();
		assertEquals("40960", cell(0, 4));
		drive.unmap();
		update();
		assertEquals("", cell(0, 1));
	}

	@Test
	void moreThanEightDrivesScroll() throws Exception
	{
		for (int i = 0; i < 10; i++)
		{
			addDrive("Drive " + i);
		}
		update();
		Dimension size = Swing.find(panel, JScrollPane.class).getPreferredSize();
		int header = table.getTableHeader().getPreferredSize().height + 3;
		assertEquals(new Dimension(315, header + 8 * table.getRowHeight()), size);
	}
}
