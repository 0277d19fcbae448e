/*
 * Shows virtual-media drive state in a Swing panel: a titled detail box of read and write counts
 * and byte totals in grid row 0 and, once rebuildTable runs, a drive table with a total field in
 * grid row 1. Counters arrive through showStatistics and drive data through updateDrives.
 * updateDrives does nothing until the panel is enabled and connected, then either rebuilds the row
 * list when the drive count changes or rewrites the existing rows in place. rebuildTable creates
 * driveTable, tableScroll and totalField, resets driveCount to -1 and starts a poll timer, so it
 * must run before updateDrives can resize the table. The rows list is shared with the table model,
 * which is handed it again after each pass.
 */
package com.valtarex.app.virtualmedia;

import com.valtarex.app.drives.DriveRow;
import com.valtarex.app.drives.DriveTable;
import com.valtarex.app.drives.DriveTableModel;
import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.device.stats.StatisticsMode;
import com.valtarex.util.Messages;
import com.valtarex.util.Platform;
import com.valtarex.util.Settings;
import com.valtarex.logging.Logger;
import com.valtarex.vm.jni.VMDriveList;
import com.valtarex.vm.jni.VMLocalDrive;
import com.valtarex.vm.jni.VMRemoteDrive;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class DriveMapPanel extends JPanel
{

	// string constants; declared first so the static fields below can use them
	private static final String[] strings = { decode(""),
			decode(""), decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""), decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""), decode(""),
			decode(""),
			decode(""),
			decode(""), decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""), decode(""), decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""), decode(""),
			decode(""), decode("") };

	private static final Double zero = new Double(0.0);
	/**
	 * Pattern comes from strings[30]; formats the read and write counts in LIVE mode.
	 */
	private static final DecimalFormat countFormat = new DecimalFormat(strings[30]);
	/**
	 * Pattern comes from strings[29]; formats the read and write byte totals in LIVE mode.
	 */
	private static final DecimalFormat byteFormat = new DecimalFormat(strings[29]);

	/**
	 * Supplies the connect and disconnect actions and drive display names, and is asked to refresh
	 * its layout after each table resize.
	 */
	RemoteSession session;
	private JPanel placeholderPanel = null;
	private JScrollPane tableScroll = null;
	/**
	 * Replaced by a new Timer at each rebuildTable, which schedules a PollTask on it.
	 */
	private Timer pollTimer = new Timer();
	private VMDriveList driveList;
	/**
	 * -1 means no rows have been sized for the current drive panel, so the next nonzero count from
	 * updateDrives takes the rebuild path.
	 */
	private int driveCount = -1;
	private JPanel drivePanel = null;// panel for live drive data
	private JPanel disconnectPanel = null;
	private JPanel connectPanel = null;
	private JLabel statusLabel = null;
	private DriveTableModel tableModel = null;
	private DriveTable driveTable = null;
	protected Object lock = new Object();
	/**
	 * Written by setConnected; while false, updateDrives only queues a ShowPanelTask.
	 */
	private boolean connected = false;

	private final static String readOnlyText = Messages
			.getString(decode(""));
	private final static String writableText = Messages
			.getString(decode(""));
	/**
	 * Formats the total in setTotalValue, with its pattern from strings[31].
	 */
	final static DecimalFormat decimalFormat = new DecimalFormat(strings[31]);

	private JTextField totalField = null;
	/**
	 * When false, updateDrives returns at once and the constructor queues no ShowPanelTask.
	 */
	private boolean enabled = false;
	private JButton button;
	/**
	 * The same list object is handed to tableModel, so rebuildRows clears and refills it instead
	 * of replacing it; the capacity of 100 is only the starting size.
	 */
	private List<DriveRow> rows = new ArrayList<DriveRow>(100);
	private boolean deferInit = false;
	/**
	 * Set only when the connect button is actually added, so while the setting is absent or
	 * differs, each addConnectButton call reads it again.
	 */
	private boolean actionAdded = false;

	/**
	 * Shown in all four detail fields whenever the mode is not LIVE.
	 */
	private String emptyValue = strings[22];
	private JLabel readBytesLabel;
	private JTextField readBytesField;
	private JLabel readBytesUnitLabel;
	private JLabel writeBytesLabel;
	private JTextField writeBytesField;
	private JLabel writeBytesUnitLabel;
	private JPanel detailPanel;
	private JLabel readCountLabel;
	private JTextField readCountField;
	private JLabel readCountUnitLabel;
	private JLabel writeCountLabel;
	private JTextField writeCountField;
	private JLabel writeCountUnitLabel;

	/**
	 * With deferInit false, the detail box and connect button are built now; otherwise
	 * showStatistics or setBorderTitle builds them on first use.
	 */
	public DriveMapPanel(RemoteSession session, boolean enabled,
			boolean deferInit)
	{
		this.enabled = enabled;
		this.session = session;
		this.deferInit = deferInit;

		if ( !this.deferInit )
		{
			initDetailPanel();
			addConnectButton();
		}

		if ( this.enabled )
		{
			// Queued rather than run here, so the task runs on the event dispatch thread after the
			// constructor returns.
			showPanelLater();
		}
	}

	/**
	 * Builds the detail box and puts it in row 0 of this panel, also switching this panel to
	 * GridBagLayout. Labels sit in column 0 at rows 0, 2, 5 and 8. Each read-only, right-aligned
	 * field spans two columns and two rows from column 4 on the same row, and a unit label follows
	 * at column 6. Callers other than the constructor check detailPanel for null first, so the box
	 * is built once.
	 */
	private void initDetailPanel()
	{
		detailPanel = new JPanel();
		readCountLabel = new JLabel();
		readBytesLabel = new JLabel();
		writeBytesLabel = new JLabel();
		writeCountLabel = new JLabel();
		readCountField = new JTextField();
		readBytesField = new JTextField();
		writeBytesField = new JTextField();
		writeCountField = new JTextField();
		readCountUnitLabel = new JLabel();
		readBytesUnitLabel = new JLabel();
		writeBytesUnitLabel = new JLabel();
		writeCountUnitLabel = new JLabel();

		setLayout(new GridBagLayout());

		// begin detailPanel
		detailPanel.setBorder(BorderFactory.createTitledBorder(Messages
				.getString(strings[8])));
		detailPanel.setLayout(new GridBagLayout());

		// begin readCountLabel
		readCountLabel.setText(Messages.getString(strings[6]));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(30, 16, 0, 0);
		detailPanel.add(readCountLabel, gridBagConstraints1);

		// begin readBytesLabel
		readBytesLabel.setText(Messages.getString(strings[12]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(18, 16, 0, 0);
		detailPanel.add(readBytesLabel, gridBagConstraints1);

		// begin writeBytesLabel
		writeBytesLabel.setText(Messages.getString(strings[10]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(14, 16, 0, 0);
		detailPanel.add(writeBytesLabel, gridBagConstraints1);

		// begin writeCountLabel
		writeCountLabel.setText(Messages.getString(strings[7]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(13, 16, 0, 0);
		detailPanel.add(writeCountLabel, gridBagConstraints1);

		// begin readCountField
		readCountField.setEditable(false);
		readCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// The fields are created without a column count, so this padding of 80 pixels sets most of
		// their width.
		gridBagConstraints1.ipadx = 80;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(30, 10, 0, 0);
		detailPanel.add(readCountField, gridBagConstraints1);

		// begin readBytesField
		readBytesField.setEditable(false);
		readBytesField.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 80;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(18, 10, 0, 0);
		detailPanel.add(readBytesField, gridBagConstraints1);

		// begin writeBytesField
		writeBytesField.setEditable(false);
		writeBytesField.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 80;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(13, 10, 0, 0);
		detailPanel.add(writeBytesField, gridBagConstraints1);

		// begin writeCountField
		writeCountField.setEditable(false);
		writeCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 80;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(11, 10, 0, 0);
		detailPanel.add(writeCountField, gridBagConstraints1);
		// begin readCountUnitLabel
		readCountUnitLabel.setText(Messages.getString(strings[9]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(30, 4, 0, 29);
		detailPanel.add(readCountUnitLabel, gridBagConstraints1);

		// begin readBytesUnitLabel
		readBytesUnitLabel.setText(Messages.getString(strings[11]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(21, 4, 0, 0);
		detailPanel.add(readBytesUnitLabel, gridBagConstraints1);

		// begin writeBytesUnitLabel
		writeBytesUnitLabel.setText(Messages.getString(strings[5]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(16, 4, 0, 0);
		detailPanel.add(writeBytesUnitLabel, gridBagConstraints1);

		// begin writeCountUnitLabel
		writeCountUnitLabel.setText(Messages.getString(strings[4]));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(17, 4, 18, 0);
		detailPanel.add(writeCountUnitLabel, gridBagConstraints1);

		// /end details
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// RELATIVE makes the detail box the next-to-last cell of its row.
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 13;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(20, 10, 23, 10);
		add(detailPanel, gridBagConstraints);

	}

	/**
	 * Null until addConnectButton actually adds the button.
	 */
	public JButton getButton()
	{
		return button;
	}

	/**
	 * Needs detailPanel to exist, because the button's panel goes into it at column 8, row 9. The
	 * button takes the session's connect action, and Swing's setAction also takes the button's
	 * text and handler from that action.
	 */
	public void addConnectButton()
	{
		if ( actionAdded )
		{
			return;
		}

		String addAction = Settings.getProperty(strings[14]);

		// Added only when the setting named by strings[14] equals strings[13], ignoring case; a
		// null setting adds nothing.
		if ( addAction != null && addAction.equalsIgnoreCase(strings[13]) )
		{
			actionAdded = true;
			connectPanel = new JPanel();
			// The button is also kept in the button field so getButton can return it.
			JButton connectButton = button = new JButton();
			connectPanel.add(connectButton);

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 8;
			gridBagConstraints.gridy = 9;
			gridBagConstraints.ipady = 10;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(10, 80, 0, 0);
			detailPanel.add(connectPanel, gridBagConstraints);
			connectButton.setAction(session.getConnectAction());

		}
	}

	/**
	 * Runs once for each rebuildTable, on the newly made drivePanel, so it needs no added-flag.
	 * Each new drivePanel gets its own button at column 7, row 3 when the setting under
	 * strings[21] matches strings[13].
	 */
	private void addDisconnectButton()
	{
		String addAction = Settings.getProperty(strings[21]);

		if ( addAction != null && addAction.equalsIgnoreCase(strings[13]) )
		{

			disconnectPanel = new JPanel();
			JButton disconnectButton = new JButton();
			disconnectPanel.add(disconnectButton);

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 7;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.ipady = 10;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(10, 20, 0, 0);
			drivePanel.add(disconnectPanel, gridBagConstraints);
			disconnectButton.setAction(session.disconnectAction);

		}
	}

	/**
	 * In LIVE mode the four fields show the stats through countFormat and byteFormat. Any other
	 * mode, including null, fills them with emptyValue, and stats is then never read.
	 */
	public void showStatistics(DeviceStatistics stats, StatisticsMode mode)
	{
		// a panel made with deferred init builds its details when first shown
		if ( detailPanel == null )
		{
			initDetailPanel();
		}
		// Calling this on every update is harmless, because it returns early once the button has
		// been added.
		addConnectButton();

		if ( mode == StatisticsMode.LIVE )
		{
			readCountField.setText(countFormat.format(stats.getReadCount()));
			writeBytesField.setText(byteFormat.format(stats.getWriteBytes()));
			writeCountField.setText(countFormat.format(stats.getWriteCount()));

			readBytesField.setText(byteFormat.format(stats.getReadBytes()));
		}
		else
		{
			readCountField.setText(emptyValue);
			writeBytesField.setText(emptyValue);
			writeCountField.setText(emptyValue);
			readBytesField.setText(emptyValue);

		}
	}

	/**
	 * Replaces the titled border that initDetailPanel set, building the box first if it was
	 * deferred.
	 */
	public void setBorderTitle(String title)
	{
		if ( detailPanel == null )
		{
			initDetailPanel();
		}
		detailPanel.setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * Queues a ShowPanelTask for this panel on the event dispatch thread and returns without
	 * waiting; any exception thrown while queuing is dropped.
	 */
	private void showPanelLater()
	{
		try
		{
			SwingUtilities.invokeLater(new ShowPanelTask(this));
		}
		catch ( Exception e )
		{
			// ignored
		}
	}

	/**
	 * Builds a new drive panel in row 1 of this panel and starts polling. tableModel and
	 * driveTable are kept from earlier calls, so only the panel, the scroll pane, the total field
	 * and the timer are new each time.
	 */
	void rebuildTable()
	{
		pollTimer = new Timer();

		Logger.info(strings[1], strings[26]);

		if ( placeholderPanel != null )
		{
			remove(placeholderPanel);
			placeholderPanel = null;
		}

		// a reconnect builds the table panel anew
		if ( drivePanel != null )
		{
			remove(drivePanel);
			// Resetting to -1 makes the next nonzero count take the rebuild path, which sizes the
			// new tableScroll.
			driveCount = -1;
		}

		if ( tableModel == null )
		{
			tableModel = new DriveTableModel(rows);
		}

		if ( driveTable == null )
		{

			driveTable = new DriveTable();
			driveTable.setFocusable(false);
			driveTable.setBackground(new Color(240, 240, 240));
		}

		driveTable.setModel(tableModel);
		// Auto-resize stays off while the preferred widths are set; LAST_COLUMN then lets the last
		// visible column take any spare width.
		driveTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		driveTable.getTableHeader().setReorderingAllowed(false);
		driveTable.getTableHeader().setResizingAllowed(false);

		final JTableHeader header = driveTable.getTableHeader();
		Font bold = new Font(header.getFont().getFontName(), Font.BOLD, header
				.getFont().getSize());

		header.setFont(bold);
		final int headerHeight = header.getPreferredSize().height;
		final int cellHeight = driveTable.getRowHeight();

		// Assumes the model has at least five columns. Widths are 130, 160, 85, 85 and 170 for
		// columns 0 to 4, 630 pixels in all.
		for ( int i = 0; i < 5; i++ )
		{
			TableColumn column = driveTable.getColumnModel().getColumn(i);

			if ( i == 0 )
			{
				column.setPreferredWidth(130);
			}
			else if ( i == 1 )
			{
				column.setPreferredWidth(160);
			}
			else if ( i == 4 )
			{
				column.setPreferredWidth(170);
			}
			else
			{
				column.setPreferredWidth(85);
			}
		}

		driveTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		int columnCount = driveTable.getColumnModel().getColumnCount();

		// Only one column, index 5, is removed from the view; the model still holds its data.
		if ( columnCount > 5 )
		{
			driveTable.getColumnModel().removeColumn(
					driveTable.getColumnModel().getColumn(5));
		}

		drivePanel = new JPanel();
		drivePanel.setLayout(new GridBagLayout());
		drivePanel.setBorder(new TitledBorder(Messages.getString(strings[23])));

		// This local label is the one added to the panel; the statusLabel field is not assigned
		// here.
		JLabel statusLabel = new JLabel();
		statusLabel.setText(Messages.getString(strings[24]));
		GridBagConstraints statusLabelConstraints = new GridBagConstraints();
		statusLabelConstraints.gridx = 0;
		statusLabelConstraints.gridy = 0;
		statusLabelConstraints.gridwidth = 3;
		statusLabelConstraints.insets = new Insets(
				4,
				100,
				4,
				4);
		statusLabelConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		drivePanel.add(statusLabel, statusLabelConstraints);

		// Created here, so setTotalValue does nothing until the first rebuildTable.
		totalField = new JTextField();
		totalField.setColumns(10);
		totalField.setHorizontalAlignment(SwingConstants.RIGHT);

		totalField.setEditable(false);
		totalField.setFocusable(false);

		GridBagConstraints totalConstraints = new GridBagConstraints();
		totalConstraints.gridx = 4;
		totalConstraints.gridy = 0;
		totalConstraints.ipadx = 80;
		totalConstraints.anchor = GridBagConstraints.NORTHWEST;
		totalConstraints.insets = new Insets(4, 4, 4, 4);
		drivePanel.add(totalField, totalConstraints);


		JLabel totalUnitLabel = new JLabel();
		totalUnitLabel.setText(Messages.getString(strings[25]));

		// With no gridx or gridy set, both stay RELATIVE, so the unit label goes right after
		// totalField in row 0.
		GridBagConstraints totalUnitConstraints = new GridBagConstraints();
		totalUnitConstraints.gridwidth = 3;
		totalUnitConstraints.anchor = GridBagConstraints.NORTHWEST;
		totalUnitConstraints.insets = new Insets(4, 4, 4, 4);
		drivePanel.add(totalUnitLabel, totalUnitConstraints);

		// / ends status panel

		// preferred total height for scroll panel
		int scrollHeight = headerHeight + 3;
		scrollHeight += cellHeight;// default 1 row

		// Example: a header 20 pixels high and rows 16 pixels high give 20 + 3 + 16 = 39, room for
		// one row until updateDrives resizes the table.
		int width = 300;
		tableScroll = new JScrollPane();
		tableScroll.setPreferredSize(new Dimension(width, scrollHeight));
		tableScroll
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableScroll
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		tableScroll.setViewportView(driveTable);

		GridBagConstraints gb2;
		gb2 = new GridBagConstraints();
		gb2.gridx = 0;
		gb2.gridy = 2;
		gb2.gridwidth = GridBagConstraints.REMAINDER;
		gb2.fill = GridBagConstraints.HORIZONTAL;
		// Padding matches the preferred width of 300 given to the scroll pane.
		gb2.ipadx = width;

		if ( Platform.needsExtraPadding() )
		{
			// Extra vertical padding is added only where Platform.needsExtraPadding reports it is
			// needed.
			gb2.ipady = 4;
		}
		gb2.insets = new Insets(11, 2, 2, 5);
		drivePanel.add(tableScroll, gb2);

		// /end table panel

		addDisconnectButton();
		// First run comes after 100 ms, then each later run follows the previous one by 950 ms
		// (java.util.Timer fixed-delay scheduling).
		pollTimer.schedule(new PollTask(this), 100L, 950L);

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 50;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(11, 10, 24, 10);

		this.add(drivePanel, gridBagConstraints);

		// Re-applies the look and feel to the new components, then asks the session to refresh its
		// layout around the added panel.
		updateUI();
		session.refreshLayout();

	}

	/**
	 * Skipped unless enabled; when not connected it only queues a ShowPanelTask. A count of 0 is
	 * ignored while driveCount is -1 or 0, so an empty table keeps its one blank row, but a drop
	 * to 0 after drives were shown still resizes the table.
	 */
	public void updateDrives(int driveCount, VMDriveList driveList)
	{

		if ( !enabled )
		{
			return;
		}

		if ( !connected )
		{
			Logger.info(strings[1], strings[0]);
			showPanelLater();
			return;
		}

		if ( driveCount == 0 && this.driveCount <= 0 )
		{
			return;
		}

		this.driveList = driveList;
		Logger.info(strings[1], strings[2] + driveCount);

		// A changed count rebuilds the rows and resizes the scroll pane. An unchanged count
		// rewrites the existing rows in place and keeps the size.
		if ( this.driveCount != driveCount )
		{
			this.driveCount = driveCount;
			rebuildRows(driveCount, driveList);

			// Relies on driveTable and tableScroll, which rebuildTable creates.
			final JTableHeader header = driveTable.getTableHeader();
			final int headerHeight = header.getPreferredSize().height + 3;

			final int cellHeight = driveTable.getRowHeight();

			int scrollHeight = 0;
			final int maxEntries = 8;
			int width = 300;

			// Height fits at most 8 rows. Example with a header of 20 and rows of 16: 3 drives
			// give 23 + 48 = 71 pixels; 10 drives give 23 + 128 = 151 pixels and a width of 315,
			// the only case where more rows exist than fit and the as-needed vertical bar shows.
			if ( driveCount > maxEntries )
			{
				scrollHeight += headerHeight + cellHeight * maxEntries;
				width += 15;
			}
			else if ( driveCount > 0 )
			{
				scrollHeight += headerHeight;
				scrollHeight += cellHeight * driveCount;
			}
			else
			{
				// Zero drives still keep room for one blank row under the header.
				scrollHeight += cellHeight;
				scrollHeight += headerHeight;
			}

			tableScroll.setPreferredSize(new Dimension(width, scrollHeight));
			tableScroll
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			tableScroll.setViewportView(driveTable);

			updateUI();
			session.refreshLayout();
			return;
		}

		Logger.info(strings[1], strings[3]);

		refreshExistingRows(driveCount, driveList);

	}

	/**
	 * Requires rows to hold at least count entries. This holds because it runs only when count
	 * equals driveCount, the number of rows rebuildRows last built. A drive that is mapped
	 * locally, has no local drive found and is not mapped remotely matches no branch and keeps the
	 * row's earlier mapping text.
	 */
	private void refreshExistingRows(int count, VMDriveList driveList)
	{

		this.driveList = driveList;
		for ( int i = 0; i < count; i++ )
		{

			DriveRow row = rows.get(i);
			VMRemoteDrive remoteDrive = this.driveList.getRemoteDrive(i);
			int localDriveId = remoteDrive.getLocalDriveId();
			// The local drive is looked up by the id the remote drive carries and may be null.
			VMLocalDrive localDrive = driveList.getLocalDriveById(localDriveId);

			Logger.info(strings[1], strings[20] + localDriveId + strings[16] + localDrive);

			row.setDriveName(remoteDrive.getName());

			if ( !remoteDrive.isMappedLocally() && !remoteDrive.isMappedRemotely() )
			{
				row.setMappedTo("");
				row.setDuration("");
				row.setTransferred("");
			}
			else if ( remoteDrive.isMappedLocally() && localDrive != null )
			{
				String path = localDrive.getPath();
				// Example: a path of /media/disk.img gives the name disk.img; a root path such as
				// / has an empty name, so the whole path is used instead.
				String name = new File(path).getName();

				if ( name == null || name.trim().length() == 0 )
				{
					name = path;
				}

				// A non-empty display name takes over. Its first match of the strings[15] message
				// plus a space is removed (replaceFirst reads that text as a regular expression),
				// and the full display name replaces the path.
				String displayName = session.getDriveDisplayName(path);

				if ( displayName != null && displayName.length() > 0 )
				{
					name = displayName.replaceFirst(
							Messages.getString(strings[15]) + " ",
							"");
					path = displayName;
				}

				row.setMappedTo(name);
				row.setPath(path);
				// Read and write byte text is joined by strings[17].
				row.setTransferred(remoteDrive.getReadBytesFormatted() + strings[17]
						+ remoteDrive.getWriteBytesFormatted());

				row.setDuration(remoteDrive.getMapDuration());
			}
			else if ( remoteDrive.isMappedRemotely() )
			{
				row.setMappedTo(Messages.getString(strings[18]));
				row.setPath(Messages
						.getString(strings[19]));
				row.setTransferred("");
				row.setDuration("");
			}

			// Access comes only from the local drive, whichever mapping branch ran; with no local
			// drive it is blank.
			if ( localDrive != null )
			{
				if ( localDrive.isReadOnly() )
				{
					row.setAccess(readOnlyText);
				}
				else
				{
					row.setAccess(writableText);
				}
			}
			else
			{
				row.setAccess("");
			}

		}// end for each row

		// update the data model
		tableModel.setRows(rows);
		return;
	}

	/**
	 * Clears the shared rows list and creates count new rows, so no text survives from earlier
	 * drives. Here the path column always takes the local drive's own path, and a display name
	 * changes only the mapped-to text.
	 */
	private void rebuildRows(int count, VMDriveList driveList)
	{
		// build table rows

		this.driveList = driveList;
		rows.clear();

		for ( int i = 0; i < count; i++ )
		{
			DriveRow row = new DriveRow();
			VMRemoteDrive remoteDrive = driveList.getRemoteDrive(i);
			int localDriveId = remoteDrive.getLocalDriveId();
			VMLocalDrive localDrive = driveList.getLocalDriveById(localDriveId);

			Logger.info(strings[1], strings[28] + localDriveId + strings[16] + localDrive);

			row.setDriveName(remoteDrive.getName());

			if ( !remoteDrive.isMappedLocally() && !remoteDrive.isMappedRemotely() )
			{
				row.setMappedTo("");
			}
			else if ( remoteDrive.isMappedLocally() )
			{
				// A locally mapped drive with no local drive found gets no mapped-to text; its
				// duration is still set below.
				if ( localDrive != null )
				{
					String path = localDrive.getPath();
					String name = new File(path).getName();

					if ( name == null || name.trim().length() == 0 )
					{
						name = path;
					}

					String displayName = session.getDriveDisplayName(path);

					if ( displayName != null && displayName.length() > 0 )
					{
						name = displayName.replaceFirst(
								Messages.getString(strings[15]) + " ",
								"");
					}

					row.setMappedTo(name);
				}
			}
			else if ( remoteDrive.isMappedRemotely() )
			{
				row.setMappedTo(Messages.getString(strings[18]));
			}

			if ( localDrive != null )
			{
				if ( localDrive.isReadOnly() )
				{
					row.setAccess(readOnlyText);
				}
				else
				{
					row.setAccess(writableText);
				}
			}
			else
			{
				row.setAccess("");
			}

			// Duration depends only on the local mapping flag, so it is set even when the local
			// drive is missing.
			if ( remoteDrive.isMappedLocally() )
			{
				row.setDuration(remoteDrive.getMapDuration());
			}
			else
			{
				row.setDuration("");
			}

			// A drive mapped both locally and remotely, with its local drive present, gets byte
			// counts and the local path, not the remote message.
			if ( remoteDrive.isMappedLocally() && localDrive != null )
			{
				final String path = localDrive.getPath();
				row.setTransferred(remoteDrive.getReadBytesFormatted() + strings[17]
						+ remoteDrive.getWriteBytesFormatted());

				row.setPath(path);
			}
			else if ( remoteDrive.isMappedRemotely() )
			{
				row.setTransferred("");
				row.setPath(Messages.getString(strings[19]));
			}
			else if ( !remoteDrive.isMappedLocally() && !remoteDrive.isMappedRemotely() )
			{
				row.setTransferred("");
				row.setPath("");

			}

			rows.add(row);
		}// end for each row

		tableModel.setRows(rows);
	}

	/**
	 * Values passed before the first rebuildTable are dropped, because totalField is still null.
	 */
	public void setTotalValue(double value)
	{
		if ( totalField != null )
		{
			totalField.setText(decimalFormat.format(value));
		}
	}

	/**
	 * Connecting blocks until a RefreshTask has run on the event dispatch thread, so
	 * SwingUtilities.invokeAndWait requires that this be called from another thread. An
	 * interruption or a failure inside the task is printed to standard output after strings[27],
	 * and connected stays true. Disconnecting queues a ShowPanelTask without waiting.
	 */
	public void setConnected(boolean isConnected)
	{
		connected = isConnected;

		if ( connected )
		{
			try
			{
				SwingUtilities.invokeAndWait(new RefreshTask(this));
			}
			catch ( Exception e )
			{
				System.out.println(strings[27] + e.getMessage());
			}
		}
		else
		{
			showPanelLater();
		}

	}

	/**
	 * Returns the connection state.
	 * 
	 * @return true if connected
	 */
	public boolean isConnected()
	{
		return connected;
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String in)
	{
		// Each character is XORed with one of five keys picked by its index mod 5, so index 0 uses
		// 107 and index 6 uses 30.
		char[] value = in.toCharArray();
		int len = value.length;

		// A one-character input is XORed twice: first with 0x78 here, then with 107 by the loop.
		if ( len == 1 )
		{
			value[0] = (char) (value[0] ^ 0x78);
		}

		for ( int i = 0; i < len; i++ )
		{
			char current = value[i];
			int key;

			switch ( i % 5 )
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 120;
			}

			value[i] = (char) (current ^ key);
		}

		// Interned, so equal results share one String instance.
		return new String(value).intern();
	}

}
