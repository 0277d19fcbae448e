/*
 * Checks how the drive-map panel fills its drive table from the test device's drive list. Before
 * each test a panel is built on the event thread inside a frame, tied to its session and marked
 * connected, with one local drive of id 7 for the image file. Tests add remote drives to the
 * device, push them into the panel with updateDrives on the event thread, and read table cells by
 * row and column. The last test repeats this on the DrivePanel of a MainWindow.
 */
package com.valtarex.app.virtualmedia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valtarex.Swing;
import com.valtarex.TestDevice;
import com.valtarex.app.drives.DrivePanel;
import com.valtarex.app.drives.DriveTable;
import com.valtarex.app.drives.MainWindow;
import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.device.stats.StatisticsMode;
import com.valtarex.vm.jni.VMLocalDrive;
import com.valtarex.vm.jni.VMRemoteDrive;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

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
		// Swing components are created and wired on the event thread; the call returns only after
		// the Runnable has run, so panel is set for the lines after it.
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
		// Local drive id 7 is the id the tests pass to mapLocally, which links a remote drive's
		// row to this image file.
		device.drives.addLocalDrive(new VMLocalDrive(7, image.getPath(), true));
		panel.setConnected(true);
		// The table is looked up only after the panel is marked connected.
		table = Swing.find(panel, DriveTable.class);
	}

	/**
	 * A drive added here is only in the device's list; the panel sees it after the next update().
	 */
	private VMRemoteDrive addDrive(String name)
	{
		VMRemoteDrive drive = new VMRemoteDrive(name);
		device.drives.addRemoteDrive(drive);
		return drive;
	}

	/**
	 * Passes the current remote drive count with the list, so each call reflects drives added or
	 * changed since the last one.
	 */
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

	/**
	 * Reads through the model, so column indices are model columns whatever order the view shows
	 * them in.
	 */
	private Object cell(int row, int column)
	{
		return table.getModel().getValueAt(row, column);
	}

	@Test
	void aLentFileShowsWithItsPathAsTooltip() throws Exception
	{
		// Mapping to local id 7 makes row 0 show the image: column 1 holds only the file name,
		// while the tooltip gives the full path.
		addDrive("CD/DVD").mapLocally(7, System.currentTimeMillis());
		update();
		assertEquals("CD/DVD", cell(0, 0));
		assertEquals("install.iso", cell(0, 1));
		String tip = Swing.onEdt(new Callable<String>()
		{
			public String call()
			{
				// An unlaid table has no size, so the cell rectangle would be empty; at 500 by 100
				// the point 2 pixels inside the rectangle falls in row 0, column 1.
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
		// This drive is mapped remotely but never locally, so no local file belongs to it.
		remote.setMappedRemotely(true);
		remote.setReadBytes(5000);
		addDrive("Removable");
		update();
		assertNotEquals("install.iso", cell(0, 1));
		// Even with 5000 read bytes, column 4 stays blank for a drive not mapped locally.
		assertEquals("", cell(0, 4));
		assertEquals("", cell(1, 1));
		assertEquals("", cell(1, 5));
	}

	@Test
	void aSecondUpdateWithTheSameCountRefreshesTheRows() throws Exception
	{
		VMRemoteDrive drive = addDrive("CD/DVD");
		drive.mapLocally(7, System.currentTimeMillis());
		// Both updates pass a count of 1, so the second must refresh the existing row rather than
		// rely on a change in the row count.
		update();
		drive.setReadBytes(4096);
		update();
		// After 4096 read bytes, column 4 is expected to read "40960".
		assertEquals("40960", cell(0, 4));
		drive.unmap();
		update();
		// Once unmapped, the next update clears the file name in column 1.
		assertEquals("", cell(0, 1));
	}

	@Test
	void moreThanEightDrivesScroll() throws Exception
	{
		// Ten drives are more than the eight rows the scroll pane shows.
		for (int i = 0; i < 10; i++)
		{
			addDrive("Drive " + i);
		}
		update();
		Dimension size = Swing.find(panel, JScrollPane.class).getPreferredSize();
		int header = table.getTableHeader().getPreferredSize().height + 3;
		// The preferred size is 315 wide and eight rows high plus header and 3 pixels; with a
		// 20-pixel header and 16-pixel rows that is 20 + 3 + 128 = 151.
		assertEquals(new Dimension(315, header + 8 * table.getRowHeight()), size);
	}

	@Test
	void theButtonConnectsAndADeferredPanelBuildsItsFiguresWhenFirstShown() throws Exception
	{
		// The panel's button runs the session's connect action itself, not a copy.
		assertSame(panel.session.getConnectAction(), panel.getButton().getAction());
		JTextField figure = Swing.onEdt(new Callable<JTextField>()
		{
			public JTextField call()
			{
				// With the flags false and true the panel defers its figures; a text field must
				// exist once it has a title and has been shown statistics.
				DriveMapPanel deferred = new DriveMapPanel(new RemoteSession(device, new JFrame()), false, true);
				deferred.setBorderTitle("Drives");
				deferred.showStatistics(new DeviceStatistics(1, 2, 3, 4), StatisticsMode.LIVE);
				return Swing.find(deferred, JTextField.class);
			}
		});
		assertNotNull(figure);
	}

	/** The drive panel of the other part shows the same drives through its own session. */
	@Test
	void theOtherPanelShowsADriveWhoseLocalDriveIsGone() throws Exception
	{
		// Single-element arrays let the anonymous Runnable hand back objects it creates, since it
		// cannot assign the method's local variables.
		final DrivePanel[] other = new DrivePanel[1];
		final MainWindow[] window = new MainWindow[1];
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				JFrame frame = new JFrame();
				window[0] = new MainWindow(device, frame);
				other[0] = new DrivePanel(window[0], true, false);
				window[0].setPanel(other[0]);
				frame.getContentPane().add(other[0]);
			}
		});
		other[0].setReady(true);
		// Local id 9 matches no local drive, as only id 7 was added.
		addDrive("CD/DVD").mapLocally(9, System.currentTimeMillis());
		final Runnable update = new Runnable()
		{
			public void run()
			{
				other[0].updateDrives(device.drives.getRemoteDriveCount(), device.drives);
			}
		};
		Swing.onEdt(update);
		// The update runs twice with the same count, as in the refresh test above.
		Swing.onEdt(update);
		DriveTable otherTable = Swing.find(other[0], DriveTable.class);
		assertEquals("CD/DVD", otherTable.getModel().getValueAt(0, 0));
		// Column 5 stays blank for a drive whose local drive is missing.
		assertEquals("", otherTable.getModel().getValueAt(0, 5));
		assertSame(window[0].getConnectAction(), other[0].getButton().getAction());
	}
}
