/*
 * Runs a Swing dialog in which the user picks a source directory and a destination file, by file
 * chooser or drag and drop, checks the pair and passes it to an ExportRunner, then shows progress
 * and completion. The constructor builds the components and disables one application view; close
 * re-enables that view and disposes the dialog. sourceDir and destFile are shared state written by
 * the browse handlers, drop and startExport. startExport reads them back through getSourcePath,
 * getDestDir and getDestName when it launches the export. The accepting flag makes drags be
 * rejected from launch until close, and finish uses mode to choose between reporting to a handler
 * and showing a completion message.
 */
package com.valtarex.app.backup;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import com.valtarex.app.AppContext;
import com.valtarex.app.backup.core.ExportRunner;
import com.valtarex.app.common.filter.BackupFileFilter;
import com.valtarex.util.Messages;
import com.valtarex.util.Platform;
import com.valtarex.util.Settings;
import com.valtarex.util.SwingUtils;
import com.valtarex.logging.Logger;
import com.valtarex.vm.VmSupport;

/**
 * Dialog for choosing the source directory and destination file of an export and showing its progress.
 */
public class ExportDialog extends JDialog implements DropTargetListener {
    /**
     * Localized text looked up with strings[0], the same key initComponents uses for the Cancel
     * button text; assigned in the static block because strings must be filled first.
     */
    public final static String cancelLabel;
    
    /**
     * Localized text assigned in the static block from a key built by the same two unscramble
     * steps as the strings table, but not stored in that table.
     */
    public final static String configKey;
    /**
     * Receives the source path, destination directory and base file name from startExport; inside
     * this class the progress display changes only through startExport, setProgress and finish.
     */
    private ExportRunner exporter;
    /**
     * Source directory shared by onBrowseSource, drop and startExport, which rebuilds it from the
     * source field text before validating.
     */
    private File sourceDir;
    /**
     * Destination file; it may hold a path with or without the strings[33] suffix, because
     * startExport strips that suffix before the export starts.
     */
    private File destFile;
    private AppContext application;
    /**
     * Set by configure; when mode is 2, finish reports to it before it considers taskHandler.
     */
    private ExportSession sessionHandler = null;
    private TaskListener taskHandler = null;
    /**
     * Passed together with the destination field text to whichever handler finish notifies.
     */
    private String labelText = "";
    /**
     * Outcome code: 1 from the constructor and from Cancel via close, 2 while startExport
     * validates (it stays 2 if validation returns early), and 0 once the export is launched.
     */
    private int result;
    /**
     * Read from the setting keyed by strings[8]; true disables the primary view's component while
     * the dialog is open, false disables the secondary view's component instead, and close undoes
     * the same choice.
     */
    boolean lockParent;
    private CloseAction closeAction;
    /**
     * Extra Cancel listener added by setActionListener, kept so finish can remove it before it
     * changes the button.
     */
    ActionListener savedListener = null;
    /**
     * Cleared by startExport at launch and set again by close; while it is false, acceptsDrag
     * returns false and drags are rejected.
     */
    private boolean accepting = true;
    /**
     * Only the value 2 is tested, in finish, where it routes completion to a session or task
     * handler.
     */
    private int mode = 0;
    
    /**
     * Creates a new instance of this dialog.
     * 
     * @param appContext
     * @param handler
     *            The handler object that manages the background tasks.
     * @param parentFrame
     *            The parent frame that creates this dialog.
     * @param mode
     *            The mode of this instance.
     */
    public ExportDialog(AppContext appContext, ExportRunner handler, Frame parentFrame, int mode) {
        // Not modal, so other windows are not blocked; the code below limits input by disabling
        // one view component instead.
        super(parentFrame, false);
        
        exporter = handler;
        application = appContext;
        this.mode = mode;
        
        // Must run first, because the drop targets, field text and button settings below use the
        // components it creates.
        initComponents();
        closeAction = new CloseAction(this);
        lockParent = Settings.getBoolean(strings[8], false);
        // close repeats this same test to pick the component to re-enable, so lockParent has to
        // keep its value while the dialog is open.
        if (lockParent) {
            if (application.getPrimaryView().getComponent() != null) {
                application.getPrimaryView().getComponent().setEnabled(false);
            }
        } else if (application.getSecondaryView() != null && application.getSecondaryView().getComponent() != null) {
            application.getSecondaryView().getComponent().setEnabled(false);
        }
        // Replaces the DISPOSE_ON_CLOSE set inside initComponents, so the window close box does
        // not dispose the dialog itself; CloseWindowListener sends it through onCancel, which
        // re-enables the view.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseWindowListener(this));
        // The owner comes from the Frame constructor argument, so the cast holds.
        setIconImage(((Frame) getOwner()).getIconImage());
        // Fills the destination field with the last directory that startExport saved under the
        // strings[9] setting.
        String destDir = Settings.getString(strings[9]);
        destField.setText(destDir);
        // Registers this dialog as the drop listener on the dialog and on both text fields, so a
        // folder dropped on any of them goes to drop.
        new DropTarget(this, this);
        new DropTarget(sourceField, this);
        new DropTarget(destField, this);
        result = 1;
        // The progress bar and completion message stay hidden until startExport and finish show
        // them.
        progressBar.setVisible(false);
        messageLabel.setVisible(false);
        // Pressing Enter triggers Start.
        getRootPane().setDefaultButton(startButton);
        setResizable(false);
    }
    
    /**
     * Returns the name of the destination file where the export will be placed.
     * 
     * @return String The name of the destination file where the export will be placed.
     */
    public String getDestName() {
        // Returns only the file name; after startExport it is the destination name with the suffix
        // removed.
        return destFile.getName();
    }
    
    /**
     * Returns the name of the directory where the export will be placed.
     * 
     * @return String The name of the directory where the export will be placed.
     */
    public String getDestDir() {
        
        // Returns null while destFile is unset and normally returns its parent directory. For a
        // path with no parent it falls back to the absolute path with a trailing strings[33]
        // suffix removed, but the suffix is kept when it starts at index 0.
        String parent = null;
        if (destFile != null) {
            if (destFile.getParent() != null) {
                parent = destFile.getParent();
            } else {
                parent = destFile.getAbsolutePath();
                
                boolean hasSuffix = parent.endsWith(strings[33]);
                int suffixIndex = parent.lastIndexOf(strings[33]);
                if (hasSuffix && suffixIndex > 0) {
                    parent = parent.substring(0, suffixIndex);
                    
                }
            }
        }
        return parent;
    }
    
    /**
     * Returns the source path.
     * 
     * @return String The source path.
     */
    public String getSourcePath() {
        // Stays null until a source is chosen or startExport has run; startExport stops before
        // launching when it gets null here.
        String sourceName = null;
        if (sourceDir != null) {
            sourceName = sourceDir.getAbsolutePath();
        }
        return sourceName;
    }
    
    /**
     * Sets the destination path displayed in this dialog.
     * 
     * @param path
     *            The destination path displayed in this dialog.
     */
    public void setDestPath(String path) {
        // The field is not editable, so this setter, the browse handler and drop are how its text
        // changes; destFile is not updated here, and startExport uses the text only while destFile
        // is null.
        destField.setText(path);
    }
    
    /**
     * Sets the source path to be displayed in the source field.
     * 
     * @param path
     *            The source path to be displayed in the source field.
     */
    public void setSourcePath(String path) {
        // sourceDir is not set here; startExport rebuilds it from this text.
        sourceField.setText(path);
    }
    
    /**
     * Closes this dialog.
     * 
     * @param result
     *            The result code of this dialog.
     */
    public void close(int result) {
        // Mirrors the constructor's choice of view, so the component disabled there is the one
        // re-enabled here.
        if (lockParent) {
            if (application.getPrimaryView().getComponent() != null) {
                application.getPrimaryView().getComponent().setEnabled(true);
            }
        } else if (application.getSecondaryView() != null && application.getSecondaryView().getComponent() != null) {
            application.getSecondaryView().getComponent().setEnabled(true);
        }
        // Clears the VM activity flag and the controller's busy state for every result code.
        VmSupport.setActive(false);
        application.getController().setBusy(false);
        this.result = result;
        this.setVisible(false);
        // Reset before dispose so that drags are accepted again.
        accepting = true;
        this.dispose();
    }
    
    /**
     * Cancels the running task, if any.
     */
    public void cancel() {
        // Does nothing when no task handler is set, and it does not close the dialog.
        if (taskHandler != null) {
            taskHandler.cancel();
        }
    }
    
    /**
     * Configures this dialog for a session and hides the destination controls.
     * 
     * @param session
     * @param labelText
     */
    public void configure(ExportSession session, String labelText) {
        
        // Retitles the dialog, changes the status text and hides the destination label, field and
        // browse button. The destination must then come from setDestPath or from the setting
        // loaded in the constructor, because the user has no control to browse for one.
        this.sessionHandler = session;
        this.labelText = labelText;
        this.setTitle(Messages.getString(strings[61]));
        
        statusLabel.setText(Messages.getString(strings[60]));
        
        destField.setVisible(false);
        browseDestButton.setVisible(false);
        destLabel.setVisible(false);
    }
    
    /**
     * Starts the export process.
     */
    public void startExport() {
        // Marks an attempt in progress; each early return below leaves it at 2, and only a
        // launched export sets it to 0.
        result = 2;
        String source = sourceField.getText();
        String dest = destField.getText();
        // sourceDir is rebuilt from the field text on every call, replacing the File chosen
        // earlier.
        sourceDir = new File(source);
        // A destFile set by a browse handler or by drop takes priority; the field text is used
        // only while destFile is null, and otherwise only its emptiness is tested below.
        if (destFile == null) {
            destFile = new File(dest);
        } else if (dest.length() > 0) {
            dest = destFile.getAbsolutePath();
        }
        String sourceName = sourceDir.getAbsolutePath();
        boolean hasSuffix = false;
        int suffixIndex = 0;
        String destName = destFile.getAbsolutePath();
        String destDirStr = destFile.getParent();
        File newSource = new File(sourceName);
        // Checks run in this order: empty destination, empty source, then source not a directory;
        // each one shows a message and returns without launching.
        if (dest.length() < 1) {
            JOptionPane.showMessageDialog(null, Messages.getString(strings[23]));
            return;
        }
        if (source.length() == 0) {
            JOptionPane.showMessageDialog(null, Messages.getString(strings[17]), Messages.getString(strings[21]), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!newSource.isDirectory()) {
            JOptionPane.showMessageDialog(null, sourceName + "\n" + Messages.getString(strings[35]));
            return;
        } else {
            
            // Strips a trailing strings[33] suffix unless it starts at index 0. With suffix S,
            // /backups/docsS becomes /backups/docs, while /backups/docs is left unchanged.
            hasSuffix = destName.endsWith(strings[33]);
            suffixIndex = destName.lastIndexOf(strings[33]);
            if (hasSuffix && suffixIndex > 0) {
                destName = destName.substring(0, suffixIndex);
                
            }
            // When there is no parent, the suffix-stripped path stands in as the destination
            // directory.
            destDirStr = destFile.getParent();
            Logger.info(strings[15], strings[34] + destDirStr);
            if (destDirStr == null) {
                destDirStr = destName;
            }
            Logger.info(strings[15], strings[30] + destName);
            Logger.info(strings[15], strings[25] + sourceName);
            Logger.info(strings[15], strings[29] + destName);
            // Path.startsWith compares whole name elements, so a destination under /data/src/out
            // is refused for source /data/src, while one under /data/src2 is not.
            if (new File(destDirStr).toPath().startsWith(sourceName)) {
                JOptionPane.showMessageDialog(null, Messages.getString(strings[28]));
                return;
            }
            // Both values start as a single space; if getCanonicalPath throws, the IOException is
            // dropped and any value still set to a space is what gets compared below.
            String canonicalSource = " ";
            String canonicalDest = " ";
            // Repeats the nested-destination check on canonical paths, which resolve symbolic
            // links and . or .. segments that the absolute-path check above does not.
            try {
                canonicalSource = sourceDir.getCanonicalPath();
                String destPath = destFile.getParent();
                if (destPath == null) {
                    destPath = destDirStr;
                }
                Logger.info(strings[15], strings[37] + destPath);
                canonicalDest = new File(destPath).getCanonicalPath();
                
            } catch (IOException e) {
            }
            
            Logger.info(strings[15], strings[36] + canonicalSource);
            Logger.info(strings[15], strings[22] + canonicalDest);
            if (new File(canonicalDest).toPath().startsWith(canonicalSource)) {
                JOptionPane.showMessageDialog(null, Messages.getString(strings[28]));
                return;
            }
            
            // The existing backup is looked up as the stripped name plus the suffix, so a field
            // holding docs and a field holding docsS both find the same file.
            File oldBackupFile = new File(destName + strings[33]);
            Logger.info(strings[15], strings[20] + oldBackupFile.getAbsolutePath());
            
            // An existing file is replaced only after a yes answer and a successful delete; a no
            // answer, a false from delete, or a SecurityException returns without exporting.
            if (oldBackupFile.exists()) {
                int ok = JOptionPane.showConfirmDialog(null, Messages.getString(strings[27]), Messages.getString(strings[26]), JOptionPane.YES_NO_OPTION);
                if (ok != JOptionPane.YES_OPTION) {
                    return;
                }

                
                try {
                    boolean success = oldBackupFile.delete();
                    Logger.info(strings[15], strings[32] + success);
                    if (!success) {
                        JOptionPane.showMessageDialog(null, Messages.getString(strings[24]), Messages.getString(strings[19]), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } catch (SecurityException e) {
                    JOptionPane.showMessageDialog(null, Messages.getString(strings[18]), Messages.getString(strings[19]), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // From here on destFile holds the name without the suffix, and getDestName and
            // getDestDir pass that on to the exporter.
            destFile = new File(destName);
        }
        // Saves the destination's parent under the strings[9] key that the constructor reads, so
        // the next dialog starts there; this is skipped when a task handler is set.
        if ((destFile != null) && (taskHandler == null)) {
            String saveDir = destFile.getParent();
            Settings.setString(strings[9], saveDir);
        }
        result = 0;
        
        String sourceFile = getSourcePath();
        if (sourceFile == null) {
            return;
        }
        // A source path of exactly two characters gets the value of the system property named by
        // strings[31] appended before it is passed on.
        if (sourceFile.length() == 2 && sourceFile.endsWith("")) {
            sourceFile = sourceFile + System.getProperty(strings[31]);
        }
        String destinationDir = getDestDir();
        String destinationFile = getDestName();
        // Switches to the running state: the progress bar is shown starting at 1, Start is hidden,
        // and drags are refused until close.
        progressBar.setVisible(true);
        progressBar.setValue(1);
        startButton.setVisible(false);
        messageLabel.setVisible(false);
        accepting = false;
        // Called last, after every check and UI change has succeeded.
        exporter.runExport(application, sourceFile, destinationDir, destinationFile);
    }
    
    /**
     * Builds the GridBag layout inside contentPanel. The status text sits at row 0, the source
     * label, field and browse button at row 1, and the destination row at 4. The progress bar is
     * at row 6, the completion message at row 7, and the Start and Cancel buttons at row 8. The
     * method then packs the dialog.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        statusLabel = new JLabel();
        cancelButton = new JButton();
        startButton = new JButton();
        sourceLabel = new JLabel();
        destLabel = new JLabel();
        sourceField = new JTextField();
        destField = new JTextField();
        browseSourceButton = new JButton();
        browseDestButton = new JButton();
        progressBar = new JProgressBar();
        messageLabel = new JLabel();
        // The constructor replaces this with DO_NOTHING_ON_CLOSE after this method returns.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString(strings[6]));
        getContentPane().setLayout(new GridBagLayout());
        contentPanel.setLayout(new GridBagLayout());
        statusLabel.setText(Messages.getString(strings[1]));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        contentPanel.add(statusLabel, gridBagConstraints);
        cancelButton.setText(Messages.getString(strings[0]));
        cancelButton.setMaximumSize(new Dimension(71, 25));
        cancelButton.setMinimumSize(new Dimension(71, 25));
        cancelButton.setPreferredSize(new Dimension(71, 25));
        cancelButton.addActionListener(new CancelButtonListener(this));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(cancelButton, gridBagConstraints);
        
        startButton.setText(Messages.getString(strings[7]));
        startButton.addActionListener(new StartButtonListener(this));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 27;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.insets = new Insets(10, 10, 0, 11);
        contentPanel.add(startButton, gridBagConstraints);
        
        sourceLabel.setText(Messages.getString(strings[5]));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        contentPanel.add(sourceLabel, gridBagConstraints);
        
        destLabel.setText(Messages.getString(strings[3]));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        contentPanel.add(destLabel, gridBagConstraints);
        // Both path fields are read-only; their text changes only through the browse handlers,
        // drop and the two setters.
        sourceField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 2;
        // Adds 350 pixels of internal width to each path field beyond its preferred size.
        gridBagConstraints.ipadx = 350;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(sourceField, gridBagConstraints);
        destField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 350;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(destField, gridBagConstraints);
        // Both browse buttons take their label from the same key, strings[4].
        browseSourceButton.setText(Messages.getString(strings[4]));
        browseSourceButton.addActionListener(new BrowseSourceListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 10, 0, 0);
        contentPanel.add(browseSourceButton, gridBagConstraints);
        browseDestButton.setText(Messages.getString(strings[4]));
        browseDestButton.addActionListener(new BrowseDestinationListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(browseDestButton, gridBagConstraints);
        progressBar.setBorderPainted(false);
        progressBar.addPropertyChangeListener(new ProgressListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.insets = new Insets(13, 0, 13, 0);
        contentPanel.add(progressBar, gridBagConstraints);
        progressBar.getAccessibleContext().setAccessibleDescription("");
        messageLabel.setText(strings[2]);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 10;
        contentPanel.add(messageLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 14;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 11, 10);
        getContentPane().add(contentPanel, gridBagConstraints);
        pack();
    }
    
    /**
     * Opens a save chooser filtered by the strings[33] suffix, preselects the current field path,
     * and on approval stores the choice in destFile, appending the suffix when it is missing. With
     * suffix S, choosing /b/docs puts /b/docsS in both destFile and the field. Cancelling the
     * chooser changes nothing.
     */
    private void onBrowseDestination(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new BackupFileFilter(strings[33]));
        if (destField.getText() != null && destField.getText().length() > 0) {
            fileChooser.setSelectedFile(new File(destField.getText()));
        }
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            destFile = fileChooser.getSelectedFile();
            
            if (destFile != null && !destFile.getAbsolutePath().endsWith(strings[33])) {
                destFile = new File(destFile.getAbsolutePath() + strings[33]);
                
            }
            destField.setText(destFile.getAbsolutePath());
        }
    }
    
    /**
     * Lets the user pick only a directory, then proposes a destination in the current
     * destination's directory, named after the source.
     */
    private void onBrowseSource(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            sourceDir = fileChooser.getSelectedFile();
            String sourcePath = sourceDir.getAbsolutePath();
            
            sourceField.setText(sourcePath);
            
            // When a destination is already set, its directory is destFile itself if that is a
            // directory, and otherwise destFile's parent.
            if (destField.getText().trim().length() > 0) {
                if (destFile == null) {
                    destFile = new File(destField.getText());
                    
                }
                String destPath;
                if (destFile.isDirectory()) {
                    destPath = destFile.getAbsolutePath();
                } else {
                    destPath = destFile.getParent();
                }
                
                // Keeps the current destination when its name already matches the source;
                // sourceDir and destFile are both set at this point, so isSameNameAsSource
                // compares their names.
                if (!isSameNameAsSource()) {
                    // getName of a drive root is empty, so the file name is built from the
                    // localized strings[38] text plus the drive letter. For example, source D:\
                    // with destination directory C:\b gives C:\b\ + that text + D + the suffix.
                    if (isDriveRoot(sourcePath)) {
                        String filename = Messages.getString(strings[38]);
                        String driveName = sourcePath.substring(0, 1);
                        destFile = new File(destPath + File.separator + filename + "" + driveName + strings[33]);
                        destField.setText(destPath + File.separator + filename + "" + driveName + strings[33]);
                    } else {
                        // Here destFile gets no suffix while the field shows one; startExport
                        // strips the suffix anyway, so both forms end in the same export name.
                        destFile = new File(destPath + File.separator + sourceDir.getName());
                        destField.setText(destPath + File.separator + sourceDir.getName() + strings[33]);
                    }
                }
                return;
            }
            
            // With an empty destination field, the default directory saved under strings[9] is
            // used.
            String s = Settings.getString(strings[9]);
            
            destFile = new File(s + File.separator + sourceDir.getName());
            destField.setText(s + File.separator + sourceDir.getName() + strings[33]);
        }
    }
    
    private void onStart(ActionEvent evt) {
        startExport();
    }
    
    /**
     * Shared by the Cancel button and the window close box: clears VM activity and closes with
     * result 1.
     */
    private void onCancel(ActionEvent evt) {
        VmSupport.setActive(false);
        close(1);
    }
    
    private void onProgressChanged(PropertyChangeEvent evt) {
    }
    
    /**
     * Handles a drop on the dialog or on either field. It prefers the Java file-list flavor and
     * falls back to a text flavor built from strings[42], whose content is parsed by
     * parseFileList.
     */
    public void drop(DropTargetDropEvent event) {
        System.out.println(strings[51]);
        if (!accepting) {
            event.rejectDrop();
        }
        try {
            DataFlavor textListFlavor = new DataFlavor(strings[42]);
            
            Logger.info(strings[15], strings[53]);
            List<File> droppedFiles = null;
            
            // acceptDrop is called before getTransferData, so the data is read only after the drop
            // has been accepted as a copy.
            if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                Logger.info(strings[15], strings[52]);
                event.acceptDrop(DnDConstants.ACTION_COPY);
                droppedFiles = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                
            } else if (event.isDataFlavorSupported(textListFlavor)) {
                Logger.info(strings[15], strings[56]);
                event.acceptDrop(DnDConstants.ACTION_COPY);
                String text = (String) event.getTransferable().getTransferData(textListFlavor);
                droppedFiles = parseFileList(text);
            }
            // Every branch inside the loop returns on its first pass, so only the first dropped
            // entry is used.
            if (droppedFiles != null) {
                event.dropComplete(true);
                for (int i = 0; i < droppedFiles.size(); i++) {
                    File src = droppedFiles.get(i);
                    String name = src.getAbsolutePath();
                    
                    // Proposes a destination the same way onBrowseSource does, but without the
                    // same-name check, so an existing destination name is replaced.
                    if (src.isDirectory()) {
                        sourceDir = src;
                        
                        sourceField.setText(name);
                        if (destField.getText().trim().length() > 0) {
                            if (destFile == null) {
                                destFile = new File(destField.getText());
                            }
                            String destPath;
                            if (destFile.isDirectory()) {
                                destPath = destFile.getAbsolutePath();
                            } else {
                                destPath = destFile.getParent();
                                
                            }
                            
                            if (isDriveRoot(name)) {
                                String filename = Messages.getString(strings[38]);
                                String driveName = name.substring(0, 1);
                                destFile = new File(destPath + File.separator + filename + "" + driveName + strings[33]);
                                destField.setText(destPath + File.separator + filename + "" + driveName + strings[33]);
                            } else {
                                destFile = new File(destPath + File.separator + sourceDir.getName());
                                destField.setText(destPath + File.separator + sourceDir.getName() + strings[33]);
                            }
                            invalidate();
                            return;
                        }
                        
                        // With an empty destination field only the text is set, from the default
                        // directory; destFile keeps its previous value.
                        String s = Settings.getString(strings[9]);
                        destField.setText(s + File.separator + sourceDir.getName() + strings[33]);
                        invalidate();
                        return;
                    } else {
                        // A dropped entry that is not a directory is refused with an information
                        // dialog.
                        String msg = Messages.getString(strings[57]);
                        String title = Messages.getString(strings[58]);
                        JOptionPane.showMessageDialog(this, SwingUtils.createAlignedLabel(title, msg), title, JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
                return;
            }
            // Reached when neither flavor is offered or the text gave no file list; the drop is
            // reported as failed.
            Logger.info(strings[15], strings[55]);
            event.dropComplete(false);
        } catch (java.io.IOException io) {
            Logger.info(strings[15], strings[54] + io.getMessage());
            event.dropComplete(false);
        } catch (UnsupportedFlavorException u) {
            Logger.info(strings[15], strings[54] + u.getMessage());
            event.dropComplete(false);
        } catch (Exception e) {
            Logger.info(strings[15], strings[59] + e.getMessage());
            
        }
    }
    
    /**
     * Returns a list that starts empty and gets a File for each token that passes the check below;
     * a failed conversion sets the result to null, which isAcceptableDrop treats as unacceptable
     * and drop treats as no files.
     */
    private static List parseFileList(String text) {
        List fileList = new ArrayList(1);
        
        // Tokens are split on the delimiter characters in strings[64].
        for (StringTokenizer i = new StringTokenizer(text, strings[64]); i.hasMoreTokens(); ) {
            String token = i.nextToken();
            if (!token.startsWith("")) {
                try {
                    // File(URI) accepts only an absolute, hierarchical file URI and throws
                    // IllegalArgumentException for any other.
                    URI file = new URI(token);
                    fileList.add(new File(file));
                    
                } catch (URISyntaxException e) {
                    Logger.info(strings[15], strings[62]);
                    fileList = null;
                } catch (IllegalArgumentException e) {
                    Logger.info(strings[15], strings[63]);
                    fileList = null;
                }
            }
        }
        return fileList;
    }
    
    /**
     * Decides during a drag whether a drop would be accepted. It returns false while an export
     * runs or if the text flavor cannot be constructed; otherwise it returns the isAcceptableDrop
     * result for the offered files.
     */
    public boolean acceptsDrag(DropTargetDragEvent event) {
        DataFlavor textListFlavor = null;
        
        boolean result = false;
        if (!accepting) {
            return result;
        }
        try {
            textListFlavor = new DataFlavor(strings[42]);
            
        } catch (Exception e) {
            return result;
        }
        
        Transferable transferable = null;
        DataFlavor flavors[] = event.getCurrentDataFlavors();
        // Prints the name and representation class of each offered flavor to standard output.
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor flavor = flavors[i];
            System.out.println(strings[46] + flavor.getHumanPresentableName());
            System.out.println(strings[46] + flavor.getDefaultRepresentationClassAsString());
        }
        if (event.isDataFlavorSupported(textListFlavor)) {
            Logger.info(strings[15], strings[41]);
            transferable = event.getTransferable();
            try {
                String text = (String) transferable.getTransferData(textListFlavor);
                List l = parseFileList(text);
                result = isAcceptableDrop(l);
            } catch (UnsupportedFlavorException e) {
                
                result = false;
            } catch (IOException e) {
                
                result = false;
            }
        }
        // Checked after the text flavor, so when both flavors are offered this result replaces the
        // text-based one.
        if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            Logger.info(strings[15], strings[45]);
            transferable = event.getTransferable();
            try {
                // When Platform.needsDragAccept() is true, the drag is accepted before its data is
                // read.
                if (Platform.needsDragAccept())
                    event.acceptDrag(DnDConstants.ACTION_COPY);
                List flist = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                // A null file list returns true without any inspection.
                if (flist == null) {
                    Logger.info(strings[15], strings[40]);
                    return true;
                }
                result = isAcceptableDrop(flist);
                
            } catch (UnsupportedFlavorException e) {
                System.out.println(strings[44]);
                result = false;
            } catch (IOException e) {
                System.out.println(strings[39]);
                result = false;
            }
        } else {
            Logger.info(strings[15], strings[43]);
        }
        return result;
    }
    
    /**
     * Accepts exactly one entry; a null, empty or multi-entry list gives false. A directory passes
     * only when its absolute path equals its canonical path, so one reached through a symbolic
     * link or with . or .. segments is refused. A non-directory passes only when its absolute path
     * starts with strings[10].
     */
    boolean isAcceptableDrop(List flist) {
        boolean acceptable = true;
        
        if (flist == null) {
            return false;
        }
        if (flist.isEmpty()) {
            return false;
        }
        if (flist.size() > 1) {
            return false;
        }
        for (int i = 0; i < flist.size(); i++) {
            File src = (File) flist.get(i);
            String fileName = src.getName().toLowerCase();
            Logger.info(strings[15], strings[13] + fileName);
            if (src.isDirectory()) {
                Logger.info(strings[15], strings[12] + fileName);
                String absPath = src.getAbsolutePath();
                String canPath = null;
                try {
                    canPath = src.getCanonicalPath();
                } catch (Exception e) {
                    return false;
                }
                Logger.info(strings[15], strings[16] + absPath + strings[14] + canPath);
                if (!absPath.equals(canPath)) {
                    return false;
                }
            } else {
                
                Logger.info(strings[15], strings[11] + fileName);
                if (!src.getAbsolutePath().startsWith(strings[10])) {
                    return false;
                }
            }
        }
        return acceptable;
        
    }
    
    /**
     * dragEnter, dragOver and dropActionChanged all call acceptsDrag, which may read the transfer
     * data on each call, and reject the drag when it returns false; dragExit keeps no drag state,
     * so it has nothing to undo.
     */
    public void dragEnter(DropTargetDragEvent event) {
        System.out.println(strings[50]);
        if (!acceptsDrag(event)) {
            event.rejectDrag();
        }
    }
    
    public void dragExit(DropTargetEvent event) {
    }
    
    public void dragOver(DropTargetDragEvent event) {
        Logger.info(strings[15], strings[65]);
        if (!acceptsDrag(event)) {
            event.rejectDrag();
        }
    }
    
    public void dropActionChanged(DropTargetDragEvent event) {
        if (!acceptsDrag(event)) {
            event.rejectDrag();
        }
    }
    
    /**
     * Works only on Windows, where it returns true when the path equals, ignoring case, the
     * absolute path of one of the roots from File.listRoots; for example, c:\ matches the root
     * C:\. On other platforms it returns false.
     */
    private boolean isDriveRoot(String sourcePath) {
        boolean isRoot = false;
        if (Platform.isWindows()) {
            File[] drives = File.listRoots();
            for (int i = 0; i < drives.length; i++) {
                if (sourcePath.equalsIgnoreCase(drives[i].getAbsolutePath())) {
                    isRoot = true;
                }
            }
        }
        return isRoot;
    }
    
    /**
     * True only when the destination field ends with the strings[33] suffix and either destFile's
     * name equals sourceDir's name or one of those two files is null. For example, a field of
     * /b/photos plus the suffix, with destFile /b/photos and source /home/photos, gives true. A
     * field without the suffix gives false.
     */
    private boolean isSameNameAsSource() {
        boolean sameName = false;
        if (destField.getText().trim().length() > 0 && destField.getText().trim().endsWith(strings[33])) {
            
            if ((destFile != null && sourceDir != null)) {
                System.out.println(strings[49] + destFile.getName() + strings[48] + sourceDir.getName());
                if (destFile.getName().equals(sourceDir.getName())) {
                    sameName = true;
                }
            } else {
                
                sameName = true;
            }
        }
        return sameName;
    }
    
    /**
     * Sets the value of the progress bar.
     * 
     * @param value
     *            The new value of the progress bar.
     */
    public void setProgress(int value) {
        // The bar uses JProgressBar's default range of 0 to 100, the same scale on which finish
        // ends at 100.
        progressBar.setValue(value);
    }
    
    /**
     * Completes the dialog after the export has finished.
     */
    public void finish() {
        // Fills the bar and then hides it.
        progressBar.setValue(100);
        progressBar.setVisible(false);
        // Any mode other than 2 shows the completion text and turns Cancel into the close action,
        // leaving the dialog open.
        if (mode != 2) {
            messageLabel.setText(Messages.getString(strings[47]));
            messageLabel.setVisible(true);
            if (savedListener != null) {
                cancelButton.removeActionListener(savedListener);
            }
            // savedListener is removed first so it no longer fires on this button; setAction then
            // gives the button closeAction's properties.
            cancelButton.setAction(closeAction);
            return;
        }
        // In mode 2 the session handler from configure is told first, otherwise the task handler;
        // each gets the destination field text and labelText, and Cancel is disabled instead of
        // becoming Close.
        if (sessionHandler != null) {
            sessionHandler.exportFinished(destField.getText(), labelText);
            if (savedListener != null) {
                cancelButton.removeActionListener(savedListener);
            }
            cancelButton.setEnabled(false);
            return;
        }
        if (taskHandler != null) {
            taskHandler.taskFinished(destField.getText(), labelText);
            
            if (savedListener != null) {
                cancelButton.removeActionListener(savedListener);
            }
            cancelButton.setEnabled(false);
            return;
        }
        // Mode 2 with neither handler set: shows the completion text, sets the close action and
        // hides the dialog.
        messageLabel.setText(Messages.getString(strings[47]));
        messageLabel.setVisible(true);
        if (savedListener != null) {
            cancelButton.removeActionListener(savedListener);
        }
        cancelButton.setAction(closeAction);
        this.setVisible(false);
    }
    
    /**
     * Adds an outside listener to Cancel and gives the dialog its running appearance: browse
     * buttons disabled, progress border painted, message hidden. The listener is remembered so
     * that finish can detach it.
     */
    public void setActionListener(ActionListener actions) {
        savedListener = actions;
        cancelButton.addActionListener(actions);
        browseSourceButton.setEnabled(false);
        browseDestButton.setEnabled(false);
        progressBar.setBorderPainted(true);
        messageLabel.setVisible(false);
        
    }
    
    /**
     * Created in initComponents, which the constructor calls before it uses any of them.
     */
    private JButton cancelButton;
    private JButton startButton;
    private JLabel statusLabel;
    private JButton browseDestButton;
    private JTextField destField;
    private JLabel destLabel;
    private JProgressBar progressBar;
    private JButton browseSourceButton;
    private JTextField sourceField;
    private JLabel sourceLabel;
    private JLabel messageLabel;
    private JPanel contentPanel;
    
    /**
     * Holds the text used as Messages keys, Settings keys, system property names and log text.
     * Each entry is built when the class loads by passing its literal through unscrambleChars and
     * then unscrambleString. It must be declared before the static block below, because static
     * initializers run in textual order.
     */
    private static final String[] strings = { unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars("")),
    unscrambleString(unscrambleChars(""))
    };
    
    static {
        // Assigns both final constants from localized lookups.
        cancelLabel = Messages.getString(strings[0]);
        configKey = Messages.getString(unscrambleString(unscrambleChars("")));
    }
    
    /**
     * Provides a listener for the Browse... source button.
     */
    class BrowseSourceListener implements java.awt.event.ActionListener {
        /**
         * Adapter that forwards the source browse button's event; as an inner class it may call
         * the dialog's private handler.
         */
        private ExportDialog adaptee;
        
        BrowseSourceListener(ExportDialog adaptee) {
            this.adaptee = adaptee;
        }
        
        public void actionPerformed(ActionEvent e) {
            adaptee.onBrowseSource(e);
        }
    }
    
    /**
     * Provides a listener for the Browse... destination button.
     */
    class BrowseDestinationListener implements java.awt.event.ActionListener {
        /**
         * Adapter that forwards the destination browse button's event to the dialog's private
         * onBrowseDestination.
         */
        private ExportDialog adaptee;
        
        BrowseDestinationListener(ExportDialog adaptee) {
            this.adaptee = adaptee;
        }
        
        public void actionPerformed(ActionEvent event) {
            adaptee.onBrowseDestination(event);
        }
    }
    
    /**
     * Provides a listener for the Cancel button.
     */
    class CancelButtonListener implements java.awt.event.ActionListener {
        /**
         * Adapter that sends the Cancel button's event to onCancel, the same handler the window
         * close box uses.
         */
        private ExportDialog adaptee;
        
        CancelButtonListener(ExportDialog adaptee) {
            this.adaptee = adaptee;
        }
        
        public void actionPerformed(ActionEvent event) {
            adaptee.onCancel(event);
        }
    }
    
    /**
     * Provides a listener for the Start button.
     */
    class StartButtonListener implements java.awt.event.ActionListener {
        /**
         * Adapter that sends the Start button's event to onStart, which runs startExport.
         */
        private ExportDialog adaptee;
        
        StartButtonListener(ExportDialog adaptee) {
            this.adaptee = adaptee;
        }
        
        public void actionPerformed(ActionEvent event) {
            adaptee.onStart(event);
        }
    }
    
    /**
     * Provides a listener for the progress bar.
     */
    class ProgressListener implements java.beans.PropertyChangeListener {
        /**
         * Adapter that passes progress bar property changes to onProgressChanged.
         */
        private ExportDialog adaptee;
        
        ProgressListener(ExportDialog adaptee) {
            this.adaptee = adaptee;
        }
        
        public void propertyChange(PropertyChangeEvent event) {
            adaptee.onProgressChanged(event);
        }
    }
    
    /**
     * Forwards only windowClosing, to onCancel with a null event, so closing the window behaves
     * like Cancel; this relies on the constructor's DO_NOTHING_ON_CLOSE. The other window events
     * need no action.
     */
    class CloseWindowListener implements java.awt.event.WindowListener {
        ExportDialog adaptee = null;
        
        public CloseWindowListener(ExportDialog dialog) {
            
            adaptee = dialog;
            
        }
        
        /**
         * Invoked when the window is in the process of being closed.
         */
        public void windowClosing(WindowEvent event) {
            adaptee.onCancel(null);
        }
        
        /**
         * Invoked when a window has been closed.
         */
        public void windowClosed(WindowEvent event) {
        }
        
        /**
         * Invoked when a window is changed from a normal to a minimized state.
         */
        public void windowIconified(WindowEvent event) {
        }
        
        /**
         * Invoked when a window is changed from a minimized to a normal state.
         */
        public void windowDeiconified(WindowEvent event) {
        }
        
        /**
         * Invoked when the Window is set to be the active Window.
         */
        public void windowActivated(WindowEvent event) {
        }
        
        /**
         * Invoked when a Window is no longer the active Window.
         */
        public void windowDeactivated(WindowEvent event) {
        }
        
        /**
         * Invoked the first time a window is made visible.
         */
        public void windowOpened(WindowEvent event) {
        }
    }
    
    /**
     * Copies the input into a new char array; only a single-character input is changed, by XOR
     * with 'D', and input of any other length is returned as is.
     */
    private static char[] unscrambleChars(String data) {
        char chars[] = data.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        chars[0] ^= 'D';
        return chars;
    }
    
    /**
     * XORs each char in place with a five-character key chosen by index modulo 5: exclamation
     * mark, C, U, backslash, D. For example, index 7 gives 7 % 5 = 2, so that char is XORed with
     * U. XOR undoes itself, so applying the same key again restores the input.
     */
    private static String unscrambleString(char chars[]) {
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= '!';
                break;
            case 1:
                chars[i] ^= 'C';
                break;
            case 2:
                chars[i] ^= 'U';
                break;
            case 3:
                chars[i] ^= '\\';
                break;
            default:
                chars[i] ^= 'D';
                break;
            }
        }
        
        // Interning makes equal table entries share one String instance.
        return (new String(chars)).intern();
    }
}
