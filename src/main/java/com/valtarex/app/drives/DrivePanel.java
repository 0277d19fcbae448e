/*
 * Shows drive-mapping activity in a Swing panel: an optional statistics box with read and write
 * counts and byte totals, and a table with one row per remote drive. Callers push data through
 * setStats, setSpeed and updateDrives. The constructor and setReady post RefreshTask or
 * DriveCallback to the event thread. buildTablePanel creates the table and starts a Timer that
 * runs ScanTask. updateDrives acts only once the panel is active and ready: it rebuilds every row
 * through fillRows when the drive count changes, and otherwise updates the existing rows in place
 * through refreshRows.
 */
package com.valtarex.app.drives;

import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.util.LayoutHints;
import com.valtarex.util.Messages;
import com.valtarex.util.Settings;
import com.valtarex.util.log.Logger;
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

public class DrivePanel extends JPanel {
    MainWindow mainWindow;
    private JPanel mappingPanel;
    private JScrollPane tableScroll;
    private Timer refreshTimer;
    /**
     * Starts at -1, so the first updateDrives call with any count of zero or more differs from it
     * and builds rows through fillRows.
     */
    private int driveCount;
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JLabel statusLabel;
    /**
     * Set by updateDrives before rows are built or refreshed. refreshRows reads remote drives from
     * this field and local drives from its argument, which is the same list on that path.
     */
    private VMDriveList driveList;
    private DriveTableModel driveModel;
    private DriveTable driveTable;
    protected Object lock;
    /**
     * Gates updateDrives: while false, drive updates are dropped and a RefreshTask is posted
     * instead; setReady changes it.
     */
    private boolean ready;
    private JTextField timeField;
    /**
     * When false, updateDrives returns at once and the constructor posts no initial RefreshTask.
     */
    private boolean active;
    private JButton button;
    /**
     * Holds the row objects shown by the table and is handed to DriveTableModel when the model is
     * created and after every fill or refresh. refreshRows indexes it by drive position, so it
     * must hold at least as many rows as the drives being refreshed.
     */
    private List<DriveRow> rows;
    /**
     * When true, the constructor skips building the statistics box, and setStats builds it on
     * first use.
     */
    private boolean embedded;
    private JLabel readCountLabel;
    private JLabel readBytesLabel;
    private JLabel writeBytesLabel;
    private JLabel readCountUnitLabel;
    private JLabel writeCountLabel;
    private JLabel readBytesUnitLabel;
    private JLabel writeBytesUnitLabel;
    private JLabel writeCountUnitLabel;
    private JTextField readCountField;
    private JTextField readBytesField;
    private JTextField writeBytesField;
    private JTextField writeCountField;
    private JPanel statisticsPanel;
    private static final Double ZERO_VALUE;
    private static final DecimalFormat integerFormat;
    private static final DecimalFormat decimalFormat;
    private static final String readOnlyText;
    private static final String writableText;
    static final DecimalFormat speedFormat;
    /**
     * Java runs static initializers in textual order, so this array is filled before the static
     * block below, which reads entries 22 to 24 as DecimalFormat patterns; the block must stay
     * after this array. The other entries serve as Messages keys, a Settings property name and its
     * expected value, a cell separator and Logger arguments.
     */
    private static final String[] encodedStrings = {
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
        decryptString(toXorChars("")),
    };

    static {
        ZERO_VALUE = new Double(0.0D);
        // integerFormat renders counts and decimalFormat renders byte totals in setStats;
        // speedFormat renders the value passed to setSpeed.
        integerFormat = new DecimalFormat(encodedStrings[23]);
        decimalFormat = new DecimalFormat(encodedStrings[22]);
        readOnlyText = Messages
                    .getString(decryptString(toXorChars("")));
        writableText = Messages
                    .getString(decryptString(toXorChars("")));
        speedFormat = new DecimalFormat(encodedStrings[24]);
    }

    /**
     * Field defaults are assigned first and then overwritten by the arguments, so only active,
     * mainWindow and embedded come from the caller. The statistics box is built here unless the
     * panel is embedded, and an active panel immediately posts a RefreshTask to the event thread.
     */
    public DrivePanel(MainWindow mainWindow, boolean active, boolean embedded) {
        this.mappingPanel = null;
        this.tableScroll = null;
        this.refreshTimer = new Timer();
        this.driveCount = -1;
        this.tablePanel = null;
        this.buttonPanel = null;
        this.statusLabel = null;
        this.driveModel = null;
        this.driveTable = null;
        this.lock = new Object();
        this.ready = false;
        this.timeField = null;
        this.active = false;
        this.rows = new ArrayList(100);
        this.embedded = false;
        this.active = active;
        this.mainWindow = mainWindow;
        this.embedded = embedded;
        if (!this.embedded) initComponents();
        if (this.active) scheduleRefresh();
    }

    /**
     * Builds the statistics box as a titled GridBagLayout panel with four lines at grid rows 0, 2,
     * 5 and 8. Each line has a caption in column 0, a read-only value field spanning columns 4 and
     * 5, and a unit caption in column 6. The box goes into grid row 0 of this panel, above the
     * table panel that buildTablePanel adds in row 1. A second call would add a second box and
     * replace the field references, so setStats calls it only while statisticsPanel is null.
     */
    private void initComponents() {
        this.statisticsPanel = new JPanel();
        this.readCountLabel = new JLabel();
        this.readBytesLabel = new JLabel();
        this.writeBytesLabel = new JLabel();
        this.writeCountLabel = new JLabel();
        this.readCountField = new JTextField();
        this.readBytesField = new JTextField();
        this.writeBytesField = new JTextField();
        this.writeCountField = new JTextField();
        this.readCountUnitLabel = new JLabel();
        this.readBytesUnitLabel = new JLabel();
        this.writeBytesUnitLabel = new JLabel();
        this.writeCountUnitLabel = new JLabel();

        setLayout(new GridBagLayout());

        this.statisticsPanel.setBorder(BorderFactory.createTitledBorder(Messages
                        .getString(encodedStrings[3])));
        this.statisticsPanel.setLayout(new GridBagLayout());

        this.readCountLabel.setText(Messages
                    .getString(encodedStrings[2]));

        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(30, 16, 0, 0);
        this.statisticsPanel.add(this.readCountLabel, constraints1);

        this.readBytesLabel.setText(Messages
                    .getString(encodedStrings[7]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 2;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(18, 16, 0, 0);
        this.statisticsPanel.add(this.readBytesLabel, constraints1);

        this.writeBytesLabel.setText(Messages
                    .getString(encodedStrings[5]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 5;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(14, 16, 0, 0);
        this.statisticsPanel.add(this.writeBytesLabel, constraints1);

        this.writeCountLabel.setText(Messages
                    .getString(encodedStrings[1]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 8;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(13, 16, 0, 0);
        this.statisticsPanel.add(this.writeCountLabel, constraints1);

        // The value fields are display-only, and setStats is the only code shown that writes their
        // text.
        this.readCountField.setEditable(false);
        this.readCountField.setHorizontalAlignment(SwingConstants.RIGHT);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 0;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        // ipadx makes each value field 80 pixels wider than its preferred width, and fill
        // stretches it across both of its grid columns.
        constraints1.ipadx = 80;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(30, 10, 0, 0);
        this.statisticsPanel.add(this.readCountField, constraints1);

        this.readBytesField.setEditable(false);
        this.readBytesField.setHorizontalAlignment(SwingConstants.RIGHT);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 2;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        constraints1.ipadx = 80;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(18, 10, 0, 0);
        this.statisticsPanel.add(this.readBytesField, constraints1);

        this.writeBytesField.setEditable(false);
        this.writeBytesField.setHorizontalAlignment(SwingConstants.RIGHT);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 5;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        constraints1.ipadx = 80;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(13, 10, 0, 0);
        this.statisticsPanel.add(this.writeBytesField, constraints1);

        this.writeCountField.setEditable(false);
        this.writeCountField.setHorizontalAlignment(SwingConstants.RIGHT);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 8;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        constraints1.ipadx = 80;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(11, 10, 0, 0);
        this.statisticsPanel.add(this.writeCountField, constraints1);

        this.readCountUnitLabel.setText(Messages
                    .getString(encodedStrings[0]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 0;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(30, 4, 0, 29);
        this.statisticsPanel.add(this.readCountUnitLabel, constraints1);

        this.readBytesUnitLabel.setText(Messages
                    .getString(encodedStrings[6]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 2;
        constraints1.gridheight = 2;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(21, 4, 0, 0);
        this.statisticsPanel.add(this.readBytesUnitLabel, constraints1);

        this.writeBytesUnitLabel.setText(Messages
                    .getString(encodedStrings[8]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 5;
        constraints1.gridheight = 2;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(16, 4, 0, 0);
        this.statisticsPanel.add(this.writeBytesUnitLabel, constraints1);

        this.writeCountUnitLabel.setText(Messages
                    .getString(encodedStrings[4]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 8;
        constraints1.gridheight = 2;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(17, 4, 18, 0);
        this.statisticsPanel.add(this.writeCountUnitLabel, constraints1);

        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 0;
        constraints2.gridy = 0;
        constraints2.gridwidth = GridBagConstraints.RELATIVE;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.ipadx = 13;
        constraints2.anchor = GridBagConstraints.NORTHWEST;
        constraints2.insets = new Insets(20, 10, 23, 10);
        add(this.statisticsPanel, constraints2);
    }

    /**
     * Returns null unless buildTablePanel has run and addButtonPanel found the enabling setting.
     */
    public JButton getButton() {
        return this.button;
    }

    /**
     * Adds a single button only when the Settings property named by encodedStrings[17] equals
     * encodedStrings[16], ignoring case. If the property is absent or differs, nothing is added
     * and button stays null. It adds to tablePanel, so it must run after that panel exists, as it
     * does inside buildTablePanel.
     */
    private void addButtonPanel() {
        String buttonsProp = Settings.getProperty(
                    encodedStrings[17]);
        if ((buttonsProp != null) && (buttonsProp.equalsIgnoreCase(encodedStrings[16]))) {
            this.buttonPanel = new JPanel();
            JButton button = this.button = new JButton();
            this.buttonPanel.add(button);
            GridBagConstraints constraints2 = new GridBagConstraints();
            constraints2.gridx = 7;
            constraints2.gridy = 3;
            constraints2.ipady = 10;
            constraints2.anchor = GridBagConstraints.NORTHWEST;
            constraints2.insets = new Insets(10, 40, 0, 0);
            this.tablePanel.add(this.buttonPanel, constraints2);
            // setAction makes the button take its text and handler from the MainWindow action and
            // follow that action's enabled state.
            button.setAction(this.mainWindow.action);
        }
    }

    /**
     * Copies one snapshot into the four fields: counts go through integerFormat and byte totals
     * through decimalFormat. An embedded panel has no fields yet, so the first call builds them.
     * stats must not be null.
     */
    public void setStats(DeviceStatistics stats) {
        if (this.statisticsPanel == null) initComponents();
        this.readCountField.setText(integerFormat.format(stats.getReadCount()));
        this.writeBytesField.setText(decimalFormat.format(stats.getWriteBytes()));
        this.writeCountField.setText(integerFormat.format(stats.getWriteCount()));
        this.readBytesField.setText(decimalFormat.format(stats.getReadBytes()));
    }

    /**
     * Posts a RefreshTask for this panel to the event thread; any exception thrown while posting
     * is swallowed.
     */
    private void scheduleRefresh() {
        try {
            SwingUtilities.invokeLater(new RefreshTask(this));
        } catch (Exception localException) {
        }
    }

    /**
     * Builds the drive table area and starts periodic scanning. It removes any mappingPanel,
     * reuses the model and table, fixes the column widths, hides column 5 from view, and adds the
     * speed line, the scroll pane and the optional button. It then schedules ScanTask and calls
     * MainWindow.updateState. Each call creates a new tablePanel and a new Timer.
     */
    void buildTablePanel() {
        int flag = MainWindow.flag;
        this.refreshTimer = new Timer();
        Logger.log(encodedStrings[10],
                    encodedStrings[21]);
        if (this.mappingPanel != null) {
            remove(this.mappingPanel);
            this.mappingPanel = null;
        }
        // The model and table are created once and kept, so a rebuild keeps the same row list
        // attached to the same model.
        if (this.driveModel == null) this.driveModel = new DriveTableModel(this.rows);
        if (this.driveTable == null) {
            this.driveTable = new DriveTable();
            this.driveTable.setFocusable(false);
            this.driveTable.setBackground(new Color(240, 240, 240));
        }
        this.driveTable.setModel(this.driveModel);
        // Auto-resize stays off while preferred widths are set and switches to last-column mode
        // afterwards, so the last visible column takes up any width left in the viewport.
        this.driveTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.driveTable.getTableHeader().setReorderingAllowed(false);

        this.driveTable.getTableHeader().setResizingAllowed(false);

        JTableHeader header = this.driveTable.getTableHeader();
        header.setFont(new Font(header.getFont().getFontName(), Font.BOLD, header.getFont()
                            .getSize()));
        int headerHeight = header.getPreferredSize().height;

        // With flag zero, each labeled block ends after the first matching branch. This gives
        // widths of 130 for column 0, 160 for column 1, 170 for column 4, and 85 for columns 2 and
        // 3. getColumn throws if the model has fewer than five columns.
        for (int i = 0; i < 5; i++) {
            TableColumn column = this.driveTable.getColumnModel().getColumn(
                        i);

            columnWidth: {
                if (i == 0) {
                    column.setPreferredWidth(130);
                    if (flag == 0) {
                        break columnWidth;
                    }
                }

                if (i == 1) {
                    column.setPreferredWidth(160);
                    if (flag == 0) {
                        break columnWidth;
                    }
                }

                if (i == 4) {
                    column.setPreferredWidth(170);
                    if (flag != 0) {
                        column.setPreferredWidth(85);
                    }
                } else {
                    column.setPreferredWidth(85);
                }
            }
            if (flag != 0) {
                break;
            }
        }

        this.driveTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // removeColumn only hides the column from the view. The model keeps it, and DriveTable
        // reads model column 5 for its tooltip.
        if (this.driveTable.getColumnModel().getColumnCount() > 5) this.driveTable
                        .getColumnModel().removeColumn(
                                    this.driveTable.getColumnModel().getColumn(5));
        this.tablePanel = new JPanel();
        this.tablePanel.setLayout(new GridBagLayout());
        this.tablePanel.setBorder(new TitledBorder(Messages.getString(
                        encodedStrings[20])));
        JLabel statusLabel = new JLabel();
        statusLabel.setText(Messages
                    .getString(encodedStrings[18]));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.gridwidth = 3;

        constraints1.insets = new Insets(4, 100, 4, 4);
        constraints1.anchor = GridBagConstraints.FIRST_LINE_START;

        this.tablePanel.add(statusLabel, constraints1);
        this.timeField = new JTextField();
        this.timeField.setColumns(10);
        this.timeField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.timeField.setEditable(false);
        this.timeField.setFocusable(false);
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridx = 4;
        fieldConstraints.gridy = 0;
        fieldConstraints.ipadx = 80;
        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldConstraints.insets = new Insets(4, 4, 4, 4);
        this.tablePanel.add(this.timeField, fieldConstraints);
        JLabel perSecondLabel = new JLabel();
        perSecondLabel.setText(Messages
                    .getString(encodedStrings[19]));
        constraints1 = new GridBagConstraints();
        constraints1.gridwidth = 3;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(4, 4, 4, 4);
        this.tablePanel.add(perSecondLabel, constraints1);

        // The initial viewport height fits the header plus one row. For example, a 16-pixel row
        // and a 20-pixel header give 16 + 20 + 3 = 39. updateDrives resizes the viewport once the
        // drive count is known.
        int preferredHeight = this.driveTable.getRowHeight() + (headerHeight + 3);

        int preferredWidth = 300;
        this.tableScroll = new JScrollPane();
        this.tableScroll.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        this.tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        this.tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        this.tableScroll.setViewportView(this.driveTable);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.ipadx = preferredWidth;

        if (LayoutHints.needsExtraPadding()) constraints.ipady = 4;
        constraints.insets = new Insets(11, 2, 2, 5);

        this.tablePanel.add(this.tableScroll, constraints);
        // Must follow the creation of tablePanel above, because the button panel is added to it at
        // grid column 7, row 3.
        addButtonPanel();

        // ScanTask first runs after 100 ms and then every 950 ms, on the Timer's own thread rather
        // than the event thread.
        this.refreshTimer.schedule(new ScanTask(this), 100L, 950L);
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 1;
        constraints3.gridwidth = GridBagConstraints.RELATIVE;
        constraints3.fill = GridBagConstraints.HORIZONTAL;
        constraints3.ipadx = 50;
        constraints3.anchor = GridBagConstraints.NORTHWEST;
        constraints3.insets = new Insets(11, 10, 24, 10);
        add(this.tablePanel, constraints3);
        updateUI();
        this.mainWindow.updateState();
    }

    /**
     * Takes the current drive count and list. When the count differs from the last one seen, every
     * row is rebuilt with fillRows and the scroll pane is resized to the new count; with flag zero
     * the method stops there. When the count is unchanged, refreshRows rewrites the existing rows
     * in place, which relies on rows already holding that many entries.
     */
    public void updateDrives(int driveCount, VMDriveList driveList) {
        int flag = MainWindow.flag;
        if (!this.active) return;
        // The update is discarded here, not queued; only a RefreshTask is posted.
        if (!this.ready) {
            Logger.log(encodedStrings[10],
                        encodedStrings[11]);
            scheduleRefresh();
            return;
        }

        // Stored before either branch, because refreshRows reads remote drives from this field.
        this.driveList = driveList;
        Logger.log(encodedStrings[10],
                    encodedStrings[12] + driveCount);

        // Recording the new count first means the next call with the same count takes the in-place
        // refresh path.
        if (this.driveCount != driveCount) {
            this.driveCount = driveCount;
            fillRows(driveCount, driveList);

            // The extra 3 pixels match the allowance used for the initial height in
            // buildTablePanel.
            int headerHeight = this.driveTable.getTableHeader().getPreferredSize().height + 3;
            int rowHeight = this.driveTable.getRowHeight();

            int prefWidth = 300;

            // Zero drives still reserve one row of height; for example, rowHeight 16 and header 20
            // give 16 + 23 = 39. fillRows has already run with the original zero, so the table has
            // no rows.
            if (driveCount == 0)
            {
                driveCount = 1;
            }

            // more than eight drives: show eight rows and leave room for the vertical scroll bar
            if (driveCount > 8) {
                // For 12 drives with rowHeight 16 and header 20, this gives 8 * 16 + 23 = 151
                // pixels of height and 300 + 15 = 315 of width.
                int prefHeight =  8 * rowHeight + headerHeight;
                prefWidth += 15;
                if (flag != 0) {
                    prefHeight = driveCount * rowHeight + headerHeight;
                }
                this.tableScroll.setPreferredSize(new Dimension(prefWidth, prefHeight));
                this.tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                this.tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            }
            else
            {
                // Three drives at rowHeight 16 and header 20 give 3 * 16 + 23 = 71 pixels of
                // height.
                int prefHeight = driveCount * rowHeight + headerHeight;
                this.tableScroll.setPreferredSize(new Dimension(prefWidth, prefHeight));
                this.tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                this.tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            }

            this.tableScroll.setViewportView(this.driveTable);
            updateUI();
            this.mainWindow.updateState();
            // With flag zero, a count change ends here because fillRows already wrote every cell,
            // so no refresh pass follows.
            if (flag == 0) return;
        }
        Logger.log(encodedStrings[10],
                    encodedStrings[9]);
        refreshRows(driveCount, driveList);
    }

    /**
     * Rewrites the existing DriveRow objects for the first count drives, looking up each drive's
     * local counterpart by its local drive id. The list is then handed back to the model. Unlike
     * fillRows, this creates no rows, so if count exceeds rows.size(), get throws
     * IndexOutOfBoundsException.
     */
    private void refreshRows(int count, VMDriveList driveList) {
        int flag = MainWindow.flag;
        for (int i = 0; i < count; i++) {
            DriveRow row = this.rows.get(i);
            VMRemoteDrive drive = this.driveList.getRemoteDrive(i);
            VMLocalDrive locDrive = driveList.getLocalDriveById(drive
                        .getLocalDriveId());
            row.setDriveName(drive.getName());
            String name;
            mapping: {
                // Unmapped drives get blank mapping, duration and transfer cells; with flag zero,
                // the other mapping cases are then skipped.
                if ((!drive.isMappedLocally()) && (!drive.isMappedRemotely())) {
                    row.setMappedTo("");
                    row.setDuration("");
                    row.setTransferred("");
                    if (flag == 0) {
                        break mapping;
                    }
                }
                // When no local drive matches the id, these cells keep the values from the
                // previous pass unless the drive is also mapped remotely.
                if (drive.isMappedLocally() && locDrive != null) {
                    String localPath = locDrive.getPath();
                    // Shows the last path component, falling back to the full path when that is
                    // blank. For example, a path ending in data shows data, while the root path /
                    // gives an empty name and shows /.
                    name = new File(localPath).getName();
                    if ((name == null) || (name.trim().length() == 0)) name = localPath;
                    row.setMappedTo(name);

                    row.setPath(locDrive.getPath());
                    // The transfer cell holds the formatted read total, then the
                    // encodedStrings[15] separator, then the formatted write total.
                    row.setTransferred(drive.getReadBytesFormatted() + encodedStrings[15] + drive.getWriteBytesFormatted());

                    row.setDuration(drive.getMapDuration());
                    if (flag == 0) {
                        break mapping;
                    }
                }
                // Remote mappings show fixed Messages texts in the mapping and path cells, with
                // blank transfer and duration cells.
                if (drive.isMappedRemotely()) {
                    row.setMappedTo(Messages.getString(
                                encodedStrings[13]));
                    row.setPath(Messages.getString(encodedStrings[14]));

                    row.setTransferred("");
                    row.setDuration("");
                }
            }

            access: {
                // Access is taken only from the matched local drive. A read-only drive shows
                // readOnlyText, any other matched drive shows writableText with flag zero, and no
                // match gives a blank cell.
                if (locDrive != null) {
                    if (locDrive.isReadOnly()) {
                        row.setAccess(readOnlyText);
                        if (flag == 0) {
                            break access;
                        }
                    }
                    row.setAccess(writableText);
                    if (flag != 0) {
                        row.setAccess("");
                    }
                } else {
                    row.setAccess("");
                }
            }
            if (flag != 0) {
                break;
            }
        }
        // The model receives the list again after every pass, even though the row objects were
        // edited in place.
        this.driveModel.setRows(this.rows);
    }

    /**
     * Discards all rows and builds a new DriveRow for each of the first count drives, then hands
     * the list to the model. The mapping, access, duration, transfer and path cells are filled in
     * separate passes over the same remote and local drive objects.
     */
    private void fillRows(int count, VMDriveList driveList) {
        int flag = MainWindow.flag;
        this.rows.clear();
        for (int i = 0; i < count; i++) {
            DriveRow row = new DriveRow();

            VMRemoteDrive drive = driveList.getRemoteDrive(i);
            VMLocalDrive locDrive = driveList.getLocalDriveById(drive
                        .getLocalDriveId());
            row.setDriveName(drive.getName());
            String name;
            localName: {
                if ((!drive.isMappedLocally()) && (!drive.isMappedRemotely())) {
                    row.setMappedTo("");
                    if (flag == 0) {
                        break localName;
                    }
                }
                // A locally mapped drive with no matching local drive gets no mapping cell. Unless
                // it is also mapped remotely, it gets no transfer or path cell either.
                if (drive.isMappedLocally()) {
                    if (locDrive == null) {
                        break localName;
                    }

                    String localPath = locDrive.getPath();
                    name = new File(localPath).getName();

                    if ((name == null) || (name.trim().length() == 0)) name = localPath;
                    row.setMappedTo(name);
                    if (flag == 0) {
                        break localName;
                    }
                }
                if (drive.isMappedRemotely()) {
                    row.setMappedTo(Messages.getString(
                                encodedStrings[13]));
                }
            }

            access: {
                if (locDrive != null) {
                    if (locDrive.isReadOnly()) {
                        row.setAccess(readOnlyText);
                        if (flag == 0) {
                            break access;
                        }
                    }
                    row.setAccess(writableText);
                    if (flag != 0) {
                        row.setAccess("");
                    }
                } else {
                    row.setAccess("");
                }
            }
            // With flag zero, duration is shown for any locally mapped drive, even one whose local
            // drive is missing; all other drives get a blank cell.
            if (drive.isMappedLocally()) {
                row.setDuration(drive.getMapDuration());
                if (flag != 0) {
                    row.setDuration("");
                }
            } else {
                row.setDuration("");
            }
            details: {
                // With flag zero, the first matching case writes the transfer and path cells,
                // checked in this order: a local mapping with a known local drive, then a remote
                // mapping, then an unmapped drive.
                if (drive.isMappedLocally() && locDrive != null) {
                    String localPath = locDrive.getPath();

                    row.setTransferred(drive.getReadBytesFormatted() + encodedStrings[15] + drive.getWriteBytesFormatted());

                    row.setPath(localPath);
                    if (flag == 0) {
                        break details;
                    }
                }
                if (drive.isMappedRemotely()) {
                    row.setTransferred("");
                    row.setPath(Messages.getString(encodedStrings[14]));
                    if (flag == 0) {
                        break details;
                    }
                }
                if ((!drive.isMappedLocally()) && (!drive.isMappedRemotely())) {
                    row.setTransferred("");
                    row.setPath("");
                }
            }
            this.rows.add(row);
            if (flag != 0) {
                break;
            }
        }
        this.driveModel.setRows(this.rows);
    }

    /**
     * Does nothing until buildTablePanel has created timeField, so earlier speed values are not
     * shown.
     */
    public void setSpeed(double speed) {
        if (this.timeField != null) this.timeField.setText(speedFormat.format(speed));
    }

    /**
     * When ready is true, a DriveCallback is posted to the event thread. When ready is false, or
     * posting fails while flag is non-zero, a RefreshTask is posted instead; a failed post with
     * flag zero is ignored.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (this.ready) {
            try {
                SwingUtilities.invokeLater(new DriveCallback(this));
                return;
            } catch (Exception localException) {
                if (MainWindow.flag == 0) return;
            }
        }
        scheduleRefresh();
    }

    public boolean isReady() {
        return this.ready;
    }

    // a single-character string gets its one character masked before decoding
    private static char[] toXorChars(String input) {
        // Arrays of any other length come back unchanged, and the same array object is always
        // returned, so decryptString's changes land in it.
        char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 48;
        return chars;
    }

    // XORs every character with a key that repeats every five positions
    private static String decryptString(char[] encrypted) {
        int length = encrypted.length;
        int offset = 0;

        // decrypted is the same array as the argument, so decoding overwrites the input characters
        // in place.
        char[] decrypted = encrypted;

        while (offset < length) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 48;
            }

            decrypted[offset] = (char) (decrypted[offset] ^ key);

            offset++;
        }

        // intern returns the pooled instance, so equal decoded strings share one String object.
        return new String(decrypted).intern();
    }
}
