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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class DrivePanel extends JPanel {
    MainWindow callback;
    private JPanel mappingPanel;
    private JScrollPane tableScroll;
    private Timer refreshTimer;
    private int selectedIndex;
    private JPanel detailsPanel;
    private JPanel buttonPanel;
    private JLabel statusLabel;
    private VMDriveList driveList;
    private DriveTableModel driveModel;
    private DriveTable driveTable;
    protected Object lock;
    private boolean ready;
    private JTextField timeField;
    private boolean active;
    private JButton button;
    private List<DriveRow> rows;
    private boolean embedded;
    private JLabel nameLabel;
    private JLabel pathLabel;
    private JLabel readLabel;
    private JLabel durationLabel;
    private JLabel writeLabel;
    private JLabel rateLabel;
    private JLabel lastUpdateLabel;
    private JLabel totalLabel;
    private JTextField nameField;
    private JTextField pathField;
    private JTextField readField;
    private JTextField writeField;
    private JPanel settingsPanel;
    private static final Double ZERO_VALUE;
    private static final DecimalFormat integerFormat;
    private static final DecimalFormat decimalFormat;
    private static final String readOnlyText;
    private static final String writableText;
    static final DecimalFormat speedFormat;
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
        integerFormat = new DecimalFormat(encodedStrings[23]);
        decimalFormat = new DecimalFormat(encodedStrings[22]);
        readOnlyText = Messages
                    .getString(decryptString(toXorChars("")));
        writableText = Messages
                    .getString(decryptString(toXorChars("")));
        speedFormat = new DecimalFormat(encodedStrings[24]);
    }

    public DrivePanel(MainWindow ctrlDesk, boolean active, boolean embedded) {
        this.mappingPanel = null;
        this.tableScroll = null;
        this.refreshTimer = new Timer();
        this.selectedIndex = -1;
        this.detailsPanel = null;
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
        this.callback = ctrlDesk;
        this.embedded = embedded;
        if (!this.embedded) initComponents();
        if (this.active) scheduleRefresh();
    }

    private void initComponents() {
        this.settingsPanel = new JPanel();
        this.nameLabel = new JLabel();
        this.pathLabel = new JLabel();
        this.readLabel = new JLabel();
        this.writeLabel = new JLabel();
        this.nameField = new JTextField();
        this.pathField = new JTextField();
        this.readField = new JTextField();
        this.writeField = new JTextField();
        this.durationLabel = new JLabel();
        this.rateLabel = new JLabel();
        this.lastUpdateLabel = new JLabel();
        this.totalLabel = new JLabel();

        setLayout(new GridBagLayout());

        this.settingsPanel.setBorder(BorderFactory.createTitledBorder(Messages
                        .getString(encodedStrings[3])));
        this.settingsPanel.setLayout(new GridBagLayout());

        this.nameLabel.setText(Messages
                    .getString(encodedStrings[2]));

        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(30, 16, 0, 0);
        this.settingsPanel.add(this.nameLabel, constraints1);

        this.pathLabel.setText(Messages
                    .getString(encodedStrings[7]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 2;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(18, 16, 0, 0);
        this.settingsPanel.add(this.pathLabel, constraints1);

        this.readLabel.setText(Messages
                    .getString(encodedStrings[5]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 5;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(14, 16, 0, 0);
        this.settingsPanel.add(this.readLabel, constraints1);

        this.writeLabel.setText(Messages
                    .getString(encodedStrings[1]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 8;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(13, 16, 0, 0);
        this.settingsPanel.add(this.writeLabel, constraints1);

        this.nameField.setEditable(false);
        this.nameField.setHorizontalAlignment(4);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 0;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = 2;
        constraints1.ipadx = 80;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(30, 10, 0, 0);
        this.settingsPanel.add(this.nameField, constraints1);

        this.pathField.setEditable(false);
        this.pathField.setHorizontalAlignment(4);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 2;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = 2;
        constraints1.ipadx = 80;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(18, 10, 0, 0);
        this.settingsPanel.add(this.pathField, constraints1);

        this.readField.setEditable(false);
        this.readField.setHorizontalAlignment(4);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 5;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = 2;
        constraints1.ipadx = 80;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(13, 10, 0, 0);
        this.settingsPanel.add(this.readField, constraints1);

        this.writeField.setEditable(false);
        this.writeField.setHorizontalAlignment(4);
        constraints1 = new GridBagConstraints();
        constraints1.gridx = 4;
        constraints1.gridy = 8;
        constraints1.gridwidth = 2;
        constraints1.gridheight = 2;
        constraints1.fill = 2;
        constraints1.ipadx = 80;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(11, 10, 0, 0);
        this.settingsPanel.add(this.writeField, constraints1);

        this.durationLabel.setText(Messages
                    .getString(encodedStrings[0]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 0;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(30, 4, 0, 29);
        this.settingsPanel.add(this.durationLabel, constraints1);

        this.rateLabel.setText(Messages
                    .getString(encodedStrings[6]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 2;
        constraints1.gridheight = 2;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(21, 4, 0, 0);
        this.settingsPanel.add(this.rateLabel, constraints1);

        this.lastUpdateLabel.setText(Messages
                    .getString(encodedStrings[8]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 5;
        constraints1.gridheight = 2;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(16, 4, 0, 0);
        this.settingsPanel.add(this.lastUpdateLabel, constraints1);

        this.totalLabel.setText(Messages
                    .getString(encodedStrings[4]));

        constraints1 = new GridBagConstraints();
        constraints1.gridx = 6;
        constraints1.gridy = 8;
        constraints1.gridheight = 2;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(17, 4, 18, 0);
        this.settingsPanel.add(this.totalLabel, constraints1);

        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 0;
        constraints2.gridy = 0;
        constraints2.gridwidth = -1;
        constraints2.fill = 2;
        constraints2.ipadx = 13;
        constraints2.anchor = 18;
        constraints2.insets = new Insets(20, 10, 23, 10);
        add(this.settingsPanel, constraints2);
    }

    public JButton getButton() {
        return this.button;
    }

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
            constraints2.anchor = 18;
            constraints2.insets = new Insets(10, 40, 0, 0);
            this.detailsPanel.add(this.buttonPanel, constraints2);
            button.setAction(this.callback.action);
        }
    }

    public void setStats(DeviceStatistics stats) {
        if (this.settingsPanel == null) initComponents();
        this.nameField.setText(integerFormat.format(stats.getReadCount()));
        this.readField.setText(decimalFormat.format(stats.getWriteBytes()));
        this.writeField.setText(integerFormat.format(stats.getWriteCount()));
        this.pathField.setText(decimalFormat.format(stats.getReadBytes()));
    }

    private void scheduleRefresh() {
        try {
            SwingUtilities.invokeLater(new RefreshTask(this));
        } catch (Exception localException) {
        }
    }

    void buildTablePanel() {
        int outerLabel = MainWindow.flag;
        this.refreshTimer = new Timer();
        Logger.log(encodedStrings[10],
                    encodedStrings[21]);
        if (this.mappingPanel != null) {
            remove(this.mappingPanel);
            this.mappingPanel = null;
        }
        if (this.driveModel == null) this.driveModel = new DriveTableModel(this.rows);
        if (this.driveTable == null) {
            this.driveTable = new DriveTable();
            this.driveTable.setFocusable(false);
            this.driveTable.setBackground(new Color(240, 240, 240));
        }
        this.driveTable.setModel(this.driveModel);
        this.driveTable.setAutoResizeMode(0);

        this.driveTable.getTableHeader().setReorderingAllowed(false);

        this.driveTable.getTableHeader().setResizingAllowed(false);

        JTableHeader header = this.driveTable.getTableHeader();
        header.setFont(new Font(header.getFont().getFontName(), 1, header.getFont()
                            .getSize()));
        int headerHeight = header.getPreferredSize().height;

        for (int cellRenderer = 0; cellRenderer < 5; cellRenderer++) {
            TableColumn cellRenderer1 = this.driveTable.getColumnModel().getColumn(
                        cellRenderer);

            columnWidth: {
                if (cellRenderer == 0) {
                    cellRenderer1.setPreferredWidth(130);
                    if (outerLabel == 0) {
                        break columnWidth;
                    }
                }

                if (cellRenderer == 1) {
                    cellRenderer1.setPreferredWidth(160);
                    if (outerLabel == 0) {
                        break columnWidth;
                    }
                }

                if (cellRenderer == 4) {
                    cellRenderer1.setPreferredWidth(170);
                    if (outerLabel != 0) {
                        cellRenderer1.setPreferredWidth(85);
                    }
                } else {
                    cellRenderer1.setPreferredWidth(85);
                }
            }
            if (outerLabel != 0) {
                break;
            }
        }

        this.driveTable.setAutoResizeMode(3);

        if (this.driveTable.getColumnModel().getColumnCount() > 5) this.driveTable
                        .getColumnModel().removeColumn(
                                    this.driveTable.getColumnModel().getColumn(5));
        this.detailsPanel = new JPanel();
        this.detailsPanel.setLayout(new GridBagLayout());
        this.detailsPanel.setBorder(new TitledBorder(Messages.getString(
                        encodedStrings[20])));
        JLabel cellRenderer2 = new JLabel();
        cellRenderer2.setText(Messages
                    .getString(encodedStrings[18]));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.gridwidth = 3;

        constraints1.insets = new Insets(4, 100, 4, 4);
        constraints1.anchor = 23;

        this.detailsPanel.add(cellRenderer2, constraints1);
        this.timeField = new JTextField();
        this.timeField.setColumns(10);
        this.timeField.setHorizontalAlignment(4);
        this.timeField.setEditable(false);
        this.timeField.setFocusable(false);
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridx = 4;
        fieldConstraints.gridy = 0;
        fieldConstraints.ipadx = 80;
        fieldConstraints.anchor = 18;
        fieldConstraints.insets = new Insets(4, 4, 4, 4);
        this.detailsPanel.add(this.timeField, fieldConstraints);
        JLabel perSecondLabel = new JLabel();
        perSecondLabel.setText(Messages
                    .getString(encodedStrings[19]));
        constraints1 = new GridBagConstraints();
        constraints1.gridwidth = 3;
        constraints1.anchor = 18;
        constraints1.insets = new Insets(4, 4, 4, 4);
        this.detailsPanel.add(perSecondLabel, constraints1);

        int preferredHeight = this.driveTable.getRowHeight() + (headerHeight + 3);

        int preferredWidth = 300;
        this.tableScroll = new JScrollPane();
        this.tableScroll.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        this.tableScroll.setHorizontalScrollBarPolicy(31);

        this.tableScroll.setVerticalScrollBarPolicy(20);

        this.tableScroll.setViewportView(this.driveTable);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 0;
        constraints.fill = 2;
        constraints.ipadx = preferredWidth;

        if (LayoutHints.needsExtraPadding()) constraints.ipady = 4;
        constraints.insets = new Insets(11, 2, 2, 5);

        this.detailsPanel.add(this.tableScroll, constraints);
        addButtonPanel();

        this.refreshTimer.schedule(new ScanTask(this), 100L, 950L);
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 1;
        constraints3.gridwidth = -1;
        constraints3.fill = 2;
        constraints3.ipadx = 50;
        constraints3.anchor = 18;
        constraints3.insets = new Insets(11, 10, 24, 10);
        add(this.detailsPanel, constraints3);
        updateUI();
        this.callback.updateState();
    }

    public void updateDrives(int driveCount, VMDriveList driveList) {
        int outerLabel = MainWindow.flag;
        if (!this.active) return;
        if (!this.ready) {
            Logger.log(encodedStrings[10],
                        encodedStrings[11]);
            scheduleRefresh();
            return;
        }

        this.driveList = driveList;
        Logger.log(encodedStrings[10],
                    encodedStrings[12] + driveCount);

        if (this.selectedIndex != driveCount) {
            this.selectedIndex = driveCount;
            fillRows(driveCount, driveList);

            int headerHeight = this.driveTable.getTableHeader().getPreferredSize().height + 3;
            int rowHeight = this.driveTable.getRowHeight();

            int prefWidth = 300;

            if (driveCount == 0)
            {
                driveCount = 1;
            }

            // more than eight drives: show eight rows and leave room for the vertical scroll bar
            if (driveCount > 8) {
                int prefHeight =  8 * rowHeight + headerHeight;
                prefWidth += 15;
                if (outerLabel != 0) {
                    prefHeight = driveCount * rowHeight + headerHeight;
                }
                this.tableScroll.setPreferredSize(new Dimension(prefWidth, prefHeight));
                this.tableScroll.setHorizontalScrollBarPolicy(31);
                this.tableScroll.setVerticalScrollBarPolicy(20);
            }
            else
            {
                int prefHeight = driveCount * rowHeight + headerHeight;
                this.tableScroll.setPreferredSize(new Dimension(prefWidth, prefHeight));
                this.tableScroll.setHorizontalScrollBarPolicy(31);
                this.tableScroll.setVerticalScrollBarPolicy(20);
            }

            this.tableScroll.setViewportView(this.driveTable);
            updateUI();
            this.callback.updateState();
            if (outerLabel == 0) return;
        }
        Logger.log(encodedStrings[10],
                    encodedStrings[9]);
        refreshRows(driveCount, driveList);
    }

    private void refreshRows(int count, VMDriveList driveList) {
        int outerLabel = MainWindow.flag;
        for (int i = 0; i < count; i++) {
            DriveRow row = this.rows.get(i);
            VMRemoteDrive drive = this.driveList.getRemoteDrive(i);
            VMLocalDrive locDrive = driveList.getLocalDriveById(drive
                        .getLocalDriveId());
            row.setDriveName(drive.getName());
            String name;
            mapping: {
                if ((!drive.isMappedLocally()) && (!drive.isMappedRemotely())) {
                    row.setMappedTo("");
                    row.setDuration("");
                    row.setTransferred("");
                    if (outerLabel == 0) {
                        break mapping;
                    }
                }
                if (drive.isMappedLocally() && locDrive != null) {
                    String localPath = locDrive.getPath();
                    name = new File(localPath).getName();
                    if ((name == null) || (name.trim().length() == 0)) name = localPath;
                    row.setMappedTo(name);

                    row.setPath(locDrive.getPath());
                    row.setTransferred(drive.getReadBytesFormatted() + encodedStrings[15] + drive.getWriteBytesFormatted());

                    row.setDuration(drive.getMapDuration());
                    if (outerLabel == 0) {
                        break mapping;
                    }
                }
                if (drive.isMappedRemotely()) {
                    row.setMappedTo(Messages.getString(
                                encodedStrings[13]));
                    row.setPath(Messages.getString(encodedStrings[14]));

                    row.setTransferred("");
                    row.setDuration("");
                }
            }

            access: {
                if (locDrive != null) {
                    if (locDrive.isReadOnly()) {
                        row.setAccess(readOnlyText);
                        if (outerLabel == 0) {
                            break access;
                        }
                    }
                    row.setAccess(writableText);
                    if (outerLabel != 0) {
                        row.setAccess("");
                    }
                } else {
                    row.setAccess("");
                }
            }
            if (outerLabel != 0) {
                break;
            }
        }
        this.driveModel.setRows(this.rows);
    }

    private void fillRows(int count, VMDriveList driveList) {
        int outerLabel = MainWindow.flag;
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
                    if (outerLabel == 0) {
                        break localName;
                    }
                }
                if (drive.isMappedLocally()) {
                    if (locDrive == null) {
                        break localName;
                    }

                    String localPath = locDrive.getPath();
                    name = new File(localPath).getName();

                    if ((name == null) || (name.trim().length() == 0)) name = localPath;
                    row.setMappedTo(name);
                    if (outerLabel == 0) {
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
                        if (outerLabel == 0) {
                            break access;
                        }
                    }
                    row.setAccess(writableText);
                    if (outerLabel != 0) {
                        row.setAccess("");
                    }
                } else {
                    row.setAccess("");
                }
            }
            if (drive.isMappedLocally()) {
                row.setDuration(drive.getMapDuration());
                if (outerLabel != 0) {
                    row.setDuration("");
                }
            } else {
                row.setDuration("");
            }
            details: {
                if (drive.isMappedLocally() && locDrive != null) {
                    String localPath = locDrive.getPath();

                    row.setTransferred(drive.getReadBytesFormatted() + encodedStrings[15] + drive.getWriteBytesFormatted());

                    row.setPath(localPath);
                    if (outerLabel == 0) {
                        break details;
                    }
                }
                if (drive.isMappedRemotely()) {
                    row.setTransferred("");
                    row.setPath(Messages.getString(encodedStrings[14]));
                    if (outerLabel == 0) {
                        break details;
                    }
                }
                if ((!drive.isMappedLocally()) && (!drive.isMappedRemotely())) {
                    row.setTransferred("");
                    row.setPath("");
                }
            }
            this.rows.add(row);
            if (outerLabel != 0) {
                break;
            }
        }
        this.driveModel.setRows(this.rows);
    }

    public void setSpeed(double speed) {
        if (this.timeField != null) this.timeField.setText(speedFormat.format(speed));
    }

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

        return new String(decrypted).intern();
    }
}
