/*
 * Provides a modeless Swing dialog that collects a source directory and a target image file path,
 * checks them, and passes them to an ImageCreator callback. The source comes from a directory
 * chooser or a drag-and-drop, and the target comes from a save chooser or is built from the source
 * name under a remembered last directory. While the dialog is open it disables the create-image
 * menu items, and finish re-enables the same items before disposing. startCreate runs the checks,
 * may delete an existing image file after confirmation, and stores the target parent in Settings.
 * It then shows the progress bar and calls createImage; setProgress, setExtraListener and
 * resetProgress later drive the running state. Every key, suffix and log text is read from the
 * encodedStrings table, which is built during class initialization before the static block that
 * reads it.
 */
package com.valtarex.app.image;

import com.valtarex.app.MainApplication;
import com.valtarex.app.files.filters.ImageFileFilter;
import com.valtarex.app.image.creation.ImageCreator;
import com.valtarex.common.Platform;
import com.valtarex.common.Resources;
import com.valtarex.common.Settings;
import com.valtarex.util.log.Logger;
import com.valtarex.util.SwingUtils;
import com.valtarex.vm.VmSupport;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/** Dialog for creating an image of a directory.
 */
public class CreateImageDialog extends JDialog implements DropTargetListener
{
	/**
	 * Resource text looked up with the key at encodedStrings[49], the same key buildLayout uses
	 * for the primary button's label.
	 */
	public static final String buttonText;

	/**
	 * Resource text whose key is decoded on its own in the static block rather than taken from the
	 * shared table.
	 */
	public static final String secondaryText;
	
	/**
	 * Receives the source path, target parent and target name through createImage once startCreate
	 * has passed all its checks.
	 */
	private ImageCreator callback;

	// Result code of the dialog.
	private int _result;

	/**
	 * Set by the directory chooser or a drop, and rebuilt by startCreate from the source field's
	 * text.
	 */
	private File sourceFile;

	/**
	 * May already be set by the save chooser, the directory chooser or a drop; startCreate builds
	 * it from the field text only when it is still null, and getTargetName and getTargetParent
	 * read it afterwards.
	 */
	private File targetFile;
	
	private MainApplication app;

	/**
	 * Read once in the constructor; finish tests the same value, so it re-enables exactly the menu
	 * items that the constructor disabled.
	 */
	boolean fullScreen;
	
	/**
	 * Created in the constructor but installed on the primary button only by resetProgress.
	 */
	private PrimaryButtonAction buttonAction;

	/**
	 * Set by setExtraListener and detached from the primary button again by resetProgress.
	 */
	ActionListener extraListener = null;
	
	/**
	 * All components are created in buildLayout, so they are null until the constructor has called
	 * it.
	 */
	private JPanel mainPanel;
	private JLabel promptLabel;
	private JButton primaryButton;
	private JButton defaultButton;
	private JLabel sourceLabel;
	private JLabel targetLabel;
	private JTextField sourcePathField;
	private JTextField targetPathField;
	private JButton browseSourceButton;
	private JButton browseTargetButton;
	private JProgressBar progressBar;
	private JLabel statusLabel;
	
	public CreateImageDialog(MainApplication app, ImageCreator callback, Frame owner, int initialFreeze)
	{
		// Passing false makes the dialog modeless, so the owner frame stays usable while it is
		// shown.
		super(owner, false);
		this.callback = callback; // save for later
		this.app = app;

		// Must run before the lines below, which use targetPathField, progressBar, statusLabel and
		// defaultButton.
		buildLayout();
		
		this.buttonAction = new PrimaryButtonAction(this);

		// disable the MainWindow Menu.
		fullScreen = Settings.getBoolean(encodedStrings[40], false);
		if(fullScreen)
		{
			if(app.getFullScreenWindowMenu().getCreateImageMenuItem() != null)
			{
				app.getFullScreenWindowMenu().getCreateImageMenuItem().setEnabled(false);
			}
		}
		
		// The main-window item is disabled when not in full screen, or when variant is nonzero and
		// the full-screen item exists; finish tests the identical condition so the two stay
		// paired.
		if((!fullScreen) || (ControlFlags.variant != 0 && app.getFullScreenWindowMenu().getCreateImageMenuItem() != null)) 
		{
			if(app.getMainWindowMenu() != null)
			{
				if(app.getMainWindowMenu().getCreateImageMenuItem() != null)
				{
					app.getMainWindowMenu().getCreateImageMenuItem().setEnabled(false);
				}
			}
		}

		addWindowListener(new DialogWindowListener(this));
		// The cast holds because the constructor only accepts a Frame as owner.
		this.setIconImage(((Frame)this.getOwner()).getIconImage());
		// Pre-fills the target with the directory saved under the encodedStrings[28] key, the same
		// key startCreate writes after a successful check.
		String tempStr = Settings.getString(encodedStrings[28]);
		targetPathField.setText(tempStr);	

		_result = 1; // default to Cancel

		// Progress and status stay hidden until startCreate or resetProgress shows them.
		progressBar.setVisible(false);
		statusLabel.setVisible(false);
		//Enable pressing Enter Key to click on default button
		getRootPane().setDefaultButton(defaultButton);
		setResizable(false);
	}

	/**
	 * Requires targetFile to be set; startCreate assigns it before calling this.
	 */
	public String getTargetName()
	{
		return targetFile.getName();
	}
	
	/**
	 * Returns the directory of targetFile, or null when no target is set. A path without a parent
	 * falls back to its absolute path, with the encodedStrings[8] suffix cut off when the path
	 * ends with it past index 0, so P followed by that suffix yields P.
	 */
	public String getTargetParent()
	{
		String targetParent = null;
		if (targetFile != null)
		{
			targetParent = targetFile.getParent();
			if( targetParent != null )
			{
				targetParent = targetFile.getParent();
			}
			else
			{
				targetParent = targetFile.getAbsolutePath();
				boolean found = targetParent.endsWith( encodedStrings[8] );
				int foundIndex = targetParent.lastIndexOf( encodedStrings[8] );
				if( true == found && 0 < foundIndex )
				{
					targetParent = targetParent.substring( 0, foundIndex );
				}
			}
		}
		return targetParent;
	}
	
	/**
	 * Returns null until a source has been chosen or startCreate has built one.
	 */
	public String getSourcePath()
	{
		String sourcePath = null;
		if( sourceFile != null )
		{
			sourcePath = sourceFile.getAbsolutePath();
		}
		return sourcePath;
	}

	/**
	 * Changes only the visible text; a targetFile already set elsewhere still wins in startCreate.
	 */
	public void setTargetPath(String path)
	{
		this.targetPathField.setText(path);
	}

	public void setSourcePath(String path)
	{
		this.sourcePathField.setText(path);
	}

	/**
	 * Re-enables the menu items disabled by the constructor, records the result code, then hides
	 * and disposes the dialog, so the dialog is not meant to be shown again afterwards.
	 */
	public void finish(int result)
	{
		// re-enable the MainWindow Menu.
		if(fullScreen)
		{
			if(app.getFullScreenWindowMenu().getCreateImageMenuItem() != null)
			{
				app.getFullScreenWindowMenu().getCreateImageMenuItem().setEnabled(true);
			}
		}
		if((!fullScreen) || (ControlFlags.variant != 0 && app.getFullScreenWindowMenu().getCreateImageMenuItem() != null)) 
		{
			if(app.getMainWindowMenu() != null)
			{
				if(app.getMainWindowMenu().getCreateImageMenuItem() != null)
				{
					app.getMainWindowMenu().getCreateImageMenuItem().setEnabled(true);
				}
			}
		}
		//re-enable local cursor menu
		app.enableSingleCursorMenuItem(true);
		_result = result;
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * _result stays 2 for every early return below and becomes 0 only once all checks pass. Each
	 * failed check shows a message and leaves the dialog open so the user can correct the paths.
	 */
	public void startCreate()
	{
		_result = 2;
		String source = sourcePathField.getText();
		String target = targetPathField.getText();
		this.sourceFile = new File(source);
		
		// the targetFile may have been set already by a file chooser or a drop
		if (targetFile == null)
		{
			targetFile = new File( target );
		}	
		else if( target.length() > 0 )
		{
			// Keeps an existing targetFile over the field text; target is only refreshed here so
			// that the later emptiness check sees its path.
			target = targetFile.getAbsolutePath();		
		}

		String sourcePath = sourceFile.getAbsolutePath();
		String targetPath = targetFile.getAbsolutePath();
		String targetParent = targetFile.getParent();
	
		File userSelectedSourceDir = new File( sourcePath );
		if( target.length() < 1 )
		{
			JOptionPane.showMessageDialog(null, Resources.getString(encodedStrings[10]));
			return;
		}

		if( source.length() == 0 )
		{
			JOptionPane.showMessageDialog(null, Resources.getString(encodedStrings[30]),
					Resources.getString(encodedStrings[22]), JOptionPane.OK_OPTION);
			return;
		}
				
		if (!userSelectedSourceDir.isDirectory())
		{
			JOptionPane.showMessageDialog(null, sourcePath + "\n" + Resources.getString(encodedStrings[15]));
			return;
		}

		// The suffix is stripped so that isoFile below can append it again and targetFile can be
		// rebuilt without it.
		boolean found = targetPath.endsWith( encodedStrings[8] );
		int foundIndex = targetPath.lastIndexOf( encodedStrings[8] );
		if( true == found && 0 < foundIndex )
		{
			targetPath = targetPath.substring( 0, foundIndex );
		}
		
		targetParent = targetFile.getParent();
		Logger.log(encodedStrings[3], encodedStrings[21] + targetParent);
		if(targetParent == null)
		{
			targetParent = targetPath;
		}
		Logger.log(encodedStrings[3], encodedStrings[25] + targetPath);
		Logger.log(encodedStrings[3], encodedStrings[17] + sourcePath);
		Logger.log(encodedStrings[3], encodedStrings[23] + targetPath);
		
		// Check if source and target directories are under the similar
		// root. Return with error if they are.
		if (new File(targetParent).toPath().startsWith( sourcePath ))
		{
			JOptionPane.showMessageDialog(null,
					Resources.getString(encodedStrings[27]));
			return;
		}
		
		// Now for some scrubbing as path is not case sensitive		
		String canonicalSourcePath = " ";
		String canonicalTargetPath = " ";
		try{
			canonicalSourcePath = sourceFile.getCanonicalPath();
			targetParent = targetFile.getParent();
			if(targetParent == null)
			{
				targetParent = targetPath;
			}
			Logger.log(encodedStrings[3], encodedStrings[14] + targetParent);
			canonicalTargetPath = new File(targetParent).getCanonicalPath();
		} catch (IOException ex){}
		Logger.log(encodedStrings[3], encodedStrings[29] + canonicalSourcePath);
		Logger.log(encodedStrings[3], encodedStrings[20] + canonicalTargetPath);
		if (new File(canonicalTargetPath).toPath().startsWith( canonicalSourcePath ))
		{
			JOptionPane.showMessageDialog(null,
					Resources.getString(encodedStrings[27]));
			return;
		}
		
		// check if the image path already exists
		File isoFile = new File( targetPath + encodedStrings[8]);
		Logger.log(encodedStrings[3], encodedStrings[24] + isoFile.getAbsolutePath());
		if (isoFile.exists())
		{
			// Answering No returns without changes; Yes deletes the existing file, and a failed or
			// refused delete shows an error and stops.
			int result = JOptionPane.showConfirmDialog(null, Resources.getString(encodedStrings[11]), Resources.getString(encodedStrings[19]), JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION)
			{
				try
				{
					boolean isDeleted = isoFile.delete();
					Logger.log(encodedStrings[3], encodedStrings[16] + isDeleted);
					if( !isDeleted )
					{
						JOptionPane.showMessageDialog(null, Resources.getString(encodedStrings[18]), Resources.getString(encodedStrings[13]), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				catch (SecurityException e)
				{
					JOptionPane.showMessageDialog(null, Resources.getString(encodedStrings[26]), Resources.getString(encodedStrings[13]), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			else
				return;
		}
		
		// From here targetFile has no suffix, so getTargetName returns the bare name. A field of
		// /out/disk plus the suffix gives name disk and parent /out.
		targetFile = new File(targetPath);
		if (targetFile != null)
		{
			// Remembers the parent directory so the next dialog and the source chooser start from
			// it.
			Settings.setString(encodedStrings[28], targetFile.getParent());
		}
		_result = 0;
		
		// Get setting from Dialog Box
		String thesourcePath = this.getSourcePath();
		if (thesourcePath == null)
		{
			return;
		}
		// For a two-character source path, the system property named by encodedStrings[12] is
		// appended before the path reaches the callback.
		if (thesourcePath.length() == 2 && thesourcePath.endsWith(""))
		{
			thesourcePath += System.getProperty(encodedStrings[12]);
		}
		String theTargetPath = this.getTargetParent();
		String theFileName = this.getTargetName();
		progressBar.setVisible(true);
		progressBar.setValue(1);
		// Hiding the default button keeps it from being pressed again while the image is being
		// created.
		defaultButton.setVisible(false);
		statusLabel.setVisible(false);


		// Runs on the caller's thread; when reached from a button this is the Swing event thread,
		// so updates from setProgress depend on how the callback schedules its work.
		callback.createImage( app, thesourcePath, theTargetPath, theFileName );
	}

	/**
	 * Lays out the components in a GridBagLayout inside mainPanel and wires each button to its
	 * listener class. pack runs last so the dialog is sized after every component has been added.
	 */
	private void buildLayout()
	{
		mainPanel = new JPanel();
		promptLabel = new JLabel();
		primaryButton = new JButton();
		defaultButton = new JButton();
		sourceLabel = new JLabel();
		targetLabel = new JLabel();
		sourcePathField = new JTextField();
		targetPathField = new JTextField();
		browseSourceButton = new JButton();
		browseTargetButton = new JButton();
		progressBar = new JProgressBar();
		statusLabel = new JLabel();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Resources.getString(encodedStrings[45]));
		getContentPane().setLayout(new GridBagLayout());
		mainPanel.setLayout(new GridBagLayout());
		promptLabel.setText(Resources.getString(encodedStrings[47]));
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 10, 0, 0);
		mainPanel.add(promptLabel, gbc);
		primaryButton.setText(Resources.getString(encodedStrings[49]));
		// Maximum, minimum and preferred sizes all match, so the layout keeps the primary button
		// at 71 by 25.
		primaryButton.setMaximumSize(new Dimension(71, 25));
		primaryButton.setMinimumSize(new Dimension(71, 25));
		primaryButton.setPreferredSize(new Dimension(71, 25));
		primaryButton.addActionListener(new PrimaryButtonListener(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 9;
		gbc.gridy = 8;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 10;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 10, 0, 0);
		mainPanel.add(primaryButton, gbc);
		defaultButton.setText(Resources.getString(encodedStrings[46]));
		defaultButton.addActionListener(new DefaultButtonListener(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 8;
		gbc.gridy = 8;
		gbc.ipadx = 27;
		gbc.anchor = GridBagConstraints.FIRST_LINE_END;
		gbc.insets = new Insets(10, 10, 0, 11);
		mainPanel.add(defaultButton, gbc);
		sourceLabel.setText(Resources.getString(encodedStrings[44]));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.insets = new Insets(10, 10, 10, 10);
		mainPanel.add(sourceLabel, gbc);
		targetLabel.setText(Resources.getString(encodedStrings[50]));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 10, 10, 10);
		mainPanel.add(targetLabel, gbc);
		// The path fields are read-only; their text changes only through the choosers, drops and
		// the two public setters.
		sourcePathField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 7;
		gbc.gridheight = 2;
		// Internal padding of 350 makes the path fields wide enough for long paths, since they
		// start without columns or text.
		gbc.ipadx = 350;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 10, 0, 0);
		mainPanel.add(sourcePathField, gbc);
		targetPathField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 7;
		gbc.gridheight = 2;
		gbc.ipadx = 350;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 10, 0, 0);
		mainPanel.add(targetPathField, gbc);
		browseSourceButton.setText(Resources.getString(encodedStrings[48]));
		browseSourceButton.addActionListener(new SourceBrowseListener(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 9;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 10;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(8, 10, 0, 0);
		mainPanel.add(browseSourceButton, gbc);
		browseTargetButton.setText(Resources.getString(encodedStrings[48]));
		browseTargetButton.addActionListener(new TargetBrowseListener(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 9;
		gbc.gridy = 4;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 10;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 10, 0, 0);
		mainPanel.add(browseTargetButton, gbc);
		progressBar.setBorderPainted(false);
		progressBar.addPropertyChangeListener(new ProgressListener(this));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipady = 2;
		gbc.insets = new Insets(13, 0, 13, 0);
		mainPanel.add(progressBar, gbc);
		progressBar.getAccessibleContext().setAccessibleDescription("");
		statusLabel.setText(encodedStrings[43]);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 10;
		mainPanel.add(statusLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipadx = 14;
		gbc.ipady = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 10, 11, 10);
		getContentPane().add(mainPanel, gbc);
		pack();
	}

	//------------------------------------------------------------------
	// Callback methods
	//------------------------------------------------------------------
	private void chooseTargetFile(ActionEvent e)
	{
		// A save chooser filtered by the encodedStrings[8] suffix, preselecting whatever path the
		// target field already holds.
		JFileChooser fcDlg = new JFileChooser();
		fcDlg.setFileFilter( new ImageFileFilter(encodedStrings[8]));
		
		if (targetPathField.getText() != null && targetPathField.getText().length() > 0)
		{
			fcDlg.setSelectedFile(new File(targetPathField.getText()));
		}		

		if( fcDlg.showSaveDialog(this) == JFileChooser.APPROVE_OPTION )
		{
			this.targetFile = fcDlg.getSelectedFile();
			if( targetFile != null )
			{
				String targetPath = targetFile.getAbsolutePath();
				// Appends the suffix when the user left it off, so both the field and targetFile
				// carry it; startCreate strips it again later.
				if (!targetPath.endsWith(encodedStrings[8]))
				{
					targetPath += encodedStrings[8];
					targetFile = new File(targetPath);
				}
			}
			this.targetPathField.setText( targetFile.getAbsolutePath() );
		}
	}
	
	/**
	 * Picks a source directory and, when possible, fills in a matching target. A non-empty target
	 * field supplies the base directory, which is the target itself or its parent. Otherwise the
	 * remembered last directory is used.
	 */
	private void chooseSourceDirectory(ActionEvent e) 
	{
		int variant = ControlFlags.variant;
		JFileChooser fcDlg = new JFileChooser();
		fcDlg.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		fcDlg.setAcceptAllFileFilterUsed(false);

		if( fcDlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION )
		{
			this.sourceFile = fcDlg.getSelectedFile();
			String sourcePath = sourceFile.getAbsolutePath();
			this.sourcePathField.setText( sourcePath );

			//This sets the target file same as the source file
			String basePath = null;
			if (this.targetPathField.getText().trim().length() > 0)
			{
				if (targetFile == null)
				{
					targetFile = new File( this.targetPathField.getText());
				}
				// For a target that is a directory, variant 0 uses the directory itself and any
				// other variant uses its parent; a file target always contributes its parent.
				if (targetFile.isDirectory())
				{
					basePath = targetFile.getAbsolutePath();
					if (variant != 0)
					{
						basePath = targetFile.getParent();
					}
				}
				else
				{
					basePath = targetFile.getParent();
				}

				// The target is regenerated only when isTargetValid rejects it, so a target
				// already named after the source is kept.
				if (!isTargetValid())
				{
					//Check if the source directory is a root
					boolean isRoot = isRootPath(sourcePath);
					if (isRoot)
					{
						String theImagePathName = Resources.getString(encodedStrings[31]);
						// For a root such as D:\ the first character, D, is joined after the
						// resource text at encodedStrings[31] to name the image.
						String theImageDrive = sourcePath.substring(0, 1);
						targetFile = new File(basePath + File.separator  
							+ theImagePathName + "" + theImageDrive + encodedStrings[8]);
						this.targetPathField.setText( basePath + File.separator + theImagePathName + "" + theImageDrive + encodedStrings[8]);
					}
					if (!isRoot || variant != 0)
					{
						// targetFile gets the source name without the suffix, while the field
						// shows it with the suffix appended.
						targetFile = new File(basePath + File.separator + sourceFile.getName());
						this.targetPathField.setText( basePath + File.separator + sourceFile.getName() + encodedStrings[8]);
					}
				}
				// Variant 0 stops here; other variants fall through and replace the target with
				// one under the remembered last directory.
				if (variant == 0)
				{
					return;
				}
			}
			// target field has not been set yet so lets set it to last dir
			String strLastDir = Settings.getString(encodedStrings[28]);
			// With the last directory /images and source /home/u/photos, the field becomes
			// /images/photos followed by the suffix.
			targetFile = new File(strLastDir + File.separator + sourceFile.getName());
			this.targetPathField.setText( strLastDir + File.separator + sourceFile.getName() + encodedStrings[8]);
		}
	}

	private void onStart( ActionEvent e )
	{
		startCreate();
	}

	private void onCancel(ActionEvent e)
	{
		// Marks the VM support inactive before finishing with the cancel code 1.
		VmSupport.setActive(false);
		finish( 1 );
	}

	/**
	 * Has no body, so progress property changes reaching it have no effect.
	 */
	private void onProgressChanged( PropertyChangeEvent e )
	{
	}

	//---------------------------------------------
	// Implement the DropTargetListener methods
	//---------------------------------------------
	public void drop(DropTargetDropEvent e) 
	{
		int variant = ControlFlags.variant;
		System.out.println(encodedStrings[62]);
		try
		{
			// The constructor parses the MIME type string and can throw, which the generic catch
			// at the end logs.
			DataFlavor uriListFlavor =
					new DataFlavor(encodedStrings[34]);
			Logger.log(encodedStrings[3], encodedStrings[58]);
			List dropFileNameList = null;
			if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) 
			{
				Logger.log(encodedStrings[3], encodedStrings[60]);
				e.acceptDrop(DnDConstants.ACTION_COPY);
				Transferable tr = e.getTransferable();
				dropFileNameList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
			}
			else if (e.isDataFlavorSupported(uriListFlavor))
			{
				Logger.log(encodedStrings[3], encodedStrings[56]);
				e.acceptDrop(DnDConstants.ACTION_COPY);
				// Get a useful list from the text and save it.
				Transferable transferable = e.getTransferable();
				String uriList = (String) transferable.getTransferData(uriListFlavor);
				dropFileNameList = CreateImageDialog.parseDropUris(uriList);
			}
			if ( dropFileNameList != null) 
			{ 
				// The drop is reported complete as soon as a list exists, before its entries are
				// checked.
				e.dropComplete(true);
				// Only the first entry is examined: a directory becomes the source and a
				// non-directory shows an information dialog, and both branches return.
				for (int i = 0; i < dropFileNameList.size(); i++)
				{
					String basePath = null;
					File dropFile = (File) dropFileNameList.get(i);
					boolean isDirectory = dropFile.isDirectory();		
					if( isDirectory )
					{
						sourceFile = dropFile;
						String sourcePath = sourceFile.getAbsolutePath();

						this.sourcePathField.setText( sourcePath );
						//This sets the target file same as the source file
						if (this.targetPathField.getText().trim().length() > 0)
						{
							if (targetFile == null)
							{
								targetFile = new File( this.targetPathField.getText());
							}
							// Derives the base directory the same way chooseSourceDirectory does,
							// but without its root-drive naming.
							if (targetFile.isDirectory())
							{
								basePath = targetFile.getAbsolutePath();
								if (variant != 0)
								{
									basePath = targetFile.getParent();
								}
							}
							else
							{
								basePath = targetFile.getParent();
							}
							targetFile = new File(basePath + File.separator + sourceFile.getName());
							this.targetPathField.setText( basePath + File.separator + sourceFile.getName() + encodedStrings[8]);
							if (variant == 0)
							{
								// invalidate marks the layout as needing revalidation after the
								// field text changed.
								this.invalidate();
								return;
							}
						}
						// target field has not been set yet so lets set it to last dir
						String strLastDir = Settings.getString(encodedStrings[28]);
						this.targetPathField.setText( strLastDir + File.separator + sourceFile.getName() + encodedStrings[8]);
						this.invalidate();
						return;
					}
					else 
					{
						String dialogMsg = Resources.getString(encodedStrings[63]);
						String dialogTitle = Resources.getString(encodedStrings[59]);	
						JOptionPane.showMessageDialog(this, 
								SwingUtils.createAlignedLabel( dialogTitle, dialogMsg), 
						dialogTitle, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				if (variant == 0)
				{
					return;
				}
			}	
			// Reached when no supported flavor gave a list, or with a nonzero variant and an empty
			// list, so the drop is reported as failed.
			Logger.log(encodedStrings[3], encodedStrings[57]);
			e.dropComplete(false);
		}
		catch (IOException ex)
		{
			Logger.log(encodedStrings[3], encodedStrings[55] + ex.getMessage());
			e.dropComplete(false);
		}
		catch (UnsupportedFlavorException ex)
		{
			Logger.log(encodedStrings[3], encodedStrings[55] + ex.getMessage());
			e.dropComplete(false);
		}
		catch (Exception ex)
		{
			// Unlike the two catches above, this one logs without calling dropComplete.
			Logger.log(encodedStrings[3],
						encodedStrings[61] + ex.getMessage());
		}
	}

	
	/**
	 * Splits the text on the delimiters in encodedStrings[54] and turns each token into a File
	 * through a URI. A token that fails URI parsing, or names a URI that File cannot accept, sets
	 * the result to null. With a nonzero variant only the first token is processed.
	 */
	private static List parseDropUris(String uriList) 
	{
		int variant = ControlFlags.variant;		
        List files = new ArrayList(1);
		StringTokenizer tokenizer = new StringTokenizer(uriList, encodedStrings[54]);
		while (tokenizer.hasMoreTokens()) 
		{
			String line = tokenizer.nextToken();
			if (!line.startsWith(""))
			{
				try 
				{
					URI uri = new URI(line);
					{ // create File objects
						files.add(new File(uri));
					}
				} 
				catch (URISyntaxException ex)
				{
					Logger.log(encodedStrings[3],
								encodedStrings[53]);
					files = null;
				}
				catch (IllegalArgumentException ex)
				{
					Logger.log(encodedStrings[3], 
								encodedStrings[52]);
					files = null;
				}
				if (variant != 0)
				{
					break;
				}
			}
		}
		return files;
	}
	
	/**
	 * canAcceptDrag
	 *		
	 * @return boolean
	 * @param e DropTargetDragEvent
	 */
	public boolean canAcceptDrag(DropTargetDragEvent e)
	{
		int variant = ControlFlags.variant;
		boolean canAcceptDrag = false;
		DataFlavor uriListFlavor;
		try
		{	
			uriListFlavor = new DataFlavor(encodedStrings[34]);
		}
		catch(Exception ex)
		{
			return canAcceptDrag;
		}
		DataFlavor [] dataFlavors = e.getCurrentDataFlavors();
		{
			// Prints each offered flavor for debugging; a nonzero variant prints only the first.
			for (int i = 0; i < dataFlavors.length; i++)
			{	
				DataFlavor flavor = dataFlavors[i];
				String debugStr = encodedStrings[36] + flavor.getHumanPresentableName();
				System.out.println(debugStr);
				debugStr = encodedStrings[36] + flavor.getDefaultRepresentationClassAsString();
				System.out.println(debugStr);
				if (variant != 0)
				{
					break;
				}
			}
		}
		if ( e.isDataFlavorSupported(uriListFlavor)) 
		{
			Logger.log(encodedStrings[3], encodedStrings[37]);
			Transferable transferable = e.getTransferable();
			String uriList;
			try 
			{
				uriList = (String) transferable.getTransferData(uriListFlavor);			
				List files = CreateImageDialog.parseDropUris(uriList);
				canAcceptDrag = this.isAcceptableDrop(files);
			}
			catch (UnsupportedFlavorException ex)
			{		
				canAcceptDrag = false;
			}
			catch (IOException ex)
			{
				canAcceptDrag = false;
			}
			
		}
		if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			Logger.log(encodedStrings[3], encodedStrings[32]);
			Transferable tr = e.getTransferable();
		
			// Some platforms need an explicit acceptDrag before the transfer data can be read
			// during the drag.
			if (Platform.needsDragAccept())
			{
				e.acceptDrag(DnDConstants.ACTION_COPY);
			}			
			try
			{
				List dropFileNameList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
				// A null file list is treated as acceptable, so the drag goes on and the real
				// check happens in drop.
				if( dropFileNameList == null )
				{
					Logger.log(encodedStrings[3], encodedStrings[39]);
					return true; 
				}
				canAcceptDrag = this.isAcceptableDrop( dropFileNameList );
			}	
			catch (UnsupportedFlavorException ex)
			{
				System.out.println(encodedStrings[33]);		
				canAcceptDrag = false;
			}
			catch (IOException ex)
			{
				System.out.println(encodedStrings[35]);		
				canAcceptDrag = false;
			}
		}
		else
		{
			Logger.log(encodedStrings[3], encodedStrings[38]);
		}
		return canAcceptDrag;
	}

	/**
	 * isAcceptableDrop
	 * This returns true if we think we're dropping a directory or a disk 
	 *		
	 * @return boolean
	 * @param dropFileNameList List
	 */
	 boolean isAcceptableDrop( List dropFileNameList )
	{
		int variant = ControlFlags.variant;		
		if( dropFileNameList == null )
		{
			return false;
		}
		
		if( dropFileNameList.isEmpty() )
		{
			return false;			
		}
		if (dropFileNameList.size() > 1)
			return false;
		
		boolean isAcceptable = true;
		for (int i = 0; i < dropFileNameList.size(); i++)
		{
			File dropFile = (File) dropFileNameList.get(i);
			String dropName = dropFile.getName().toLowerCase();
			Logger.log(encodedStrings[3], encodedStrings[0] + dropName);
			if( dropFile.isDirectory() )
			{			
				Logger.log(encodedStrings[3], encodedStrings[1] + dropName);
				String dropFilePath = dropFile.getAbsolutePath();		
				String canonicalDropFilePath;
				try 
				{
					canonicalDropFilePath = dropFile.getCanonicalPath();
				}
				catch (Exception e )
				{
					return false;
				}
				Logger.log(encodedStrings[3], encodedStrings[6] + dropFilePath + encodedStrings[5] + canonicalDropFilePath);
				if( ! dropFilePath.equals( canonicalDropFilePath ) )
				{
					isAcceptable = false;
					if (variant == 0)
					{
						return isAcceptable;
					}
				}			
				if (variant == 0)
				{
					continue;
				}
			}//end if(isDirectory)
			Logger.log(encodedStrings[3], encodedStrings[4] + dropName);
			if( ! dropFile.getAbsolutePath().startsWith( encodedStrings[2] ) )
			{
				isAcceptable = false;
				if (variant == 0)
				{
					return isAcceptable;
				}
			}
			if (variant != 0)
			{
				break;
			}
		}		
		return isAcceptable;
	}

	/**
	 * dragEnter
	 *		
	 * @return void
	 * @param e DropTargetDragEvent
	 */
	public void dragEnter(DropTargetDragEvent e) 
	{
		System.out.println(encodedStrings[41]);
		if (!canAcceptDrag(e))
		{
			e.rejectDrag();
		}
	}

	/**
	 * dragExit
	 *		
	 * @return void
	 * @param e DropTargetEvent
	 */
	public void dragExit(DropTargetEvent e) 
	{
	}

	/**
	 * dragOver
	 *		
	 * @return void
	 * @param e DropTargetDragEvent
	 */
	public void dragOver(DropTargetDragEvent e) 
	{
		Logger.log(encodedStrings[3], encodedStrings[42]);
		if (!canAcceptDrag(e))
		{
			e.rejectDrag();
		}
	}

	/**
	 * dropActionChanged
	 *		
	 * @return void
	 * @param e DropTargetDragEvent
	 */
	public void dropActionChanged(DropTargetDragEvent e) 
	{
		if (!canAcceptDrag(e))
		{
			e.rejectDrag();
		}
	}

	/**
	 * Returns true only on Windows and only when the path matches a file system root
	 * case-insensitively, so D:\ and d:\ both match. A nonzero variant compares against the first
	 * root only; on other systems the result is always false.
	 */
	private boolean isRootPath(String path)
	{
		int variant = ControlFlags.variant;
		boolean returnBoolean = false;
		// Check whether the path is one of the file system roots.
		if (Platform.isWindows())
		{
			File[] roots = File.listRoots();	
			for (int i = 0; i < roots.length; i++)
			{
				if (path.equalsIgnoreCase(roots[i].getAbsolutePath()))
						returnBoolean = true;
				if (variant != 0)
				{
					break ;
				}
				else
				{
					continue;
				}	
			}
		}
		return returnBoolean;
	}

	/**
	 * A target counts as valid when the trimmed field is non-empty and ends with the suffix. If
	 * both files are set, variant 0 also requires the target and source names to match exactly, so
	 * source photos with a targetFile named photos passes; other variants and unset files yield
	 * true.
	 */
	private boolean isTargetValid()
	{
		int variant = ControlFlags.variant;
		boolean returnBoolean = false;
		if (this.targetPathField.getText().trim().length() > 0 
			&& this.targetPathField.getText().trim().endsWith(encodedStrings[8]))
		{
				if (targetFile != null && sourceFile != null)
				{
					System.out.println(encodedStrings[9] + targetFile.getName() + encodedStrings[7] + sourceFile.getName());
					if (targetFile.getName().equals(sourceFile.getName()))
					{
						returnBoolean = true;
					}
					if (variant == 0)
					{
						return returnBoolean;
					}
				}
				returnBoolean = true;
		}
		return returnBoolean;
	}

	/**
	 * setProgress
	 *		
	 * @return void
	 * @param progress int
	 */
	public void setProgress( int progress )
	{
		progressBar.setValue(progress);		
	}

	/**
	 * Switches the dialog to its finished state: the bar is set full and hidden, and the status
	 * text from encodedStrings[51] is shown. setAction then installs buttonAction, which also
	 * takes the button's text and enabled state from that action; the listener added in
	 * buildLayout stays attached.
	 */
	public void resetProgress()
	{
		progressBar.setValue(100);
		progressBar.setVisible(false);
		statusLabel.setText(Resources.getString(encodedStrings[51]));
		statusLabel.setVisible(true);
		if (extraListener != null)
		{
			primaryButton.removeActionListener(extraListener);
		}
		primaryButton.setAction(buttonAction);
		
	}
	
	/**
	 * Adds the listener next to the one from buildLayout rather than replacing it, and disables
	 * both browse buttons so the paths cannot change during creation. Only the latest listener is
	 * remembered for resetProgress to remove.
	 */
	public void setExtraListener(ActionListener extraListener)
	{
		this.extraListener = extraListener;
		primaryButton.addActionListener(extraListener);
		
		browseSourceButton.setEnabled(false);
		browseTargetButton.setEnabled(false);		
		progressBar.setBorderPainted(true);
		statusLabel.setVisible(false);
	}

	/**
	 * The static helpers below give the listener classes in this package a way to reach this
	 * dialog's private members and handlers.
	 */
	static JButton getPrimaryButton(CreateImageDialog dialog)
	{
		return dialog.primaryButton;
	}

	static void invokeCancel(CreateImageDialog dialog, ActionEvent e)
	{
		dialog.onCancel(e);
	}

	static void invokeStart(CreateImageDialog dialog, ActionEvent e)
	{
		dialog.onStart(e);
	}

	static void invokeChooseSourceDirectory(CreateImageDialog dialog, ActionEvent e)
	{
		dialog.chooseSourceDirectory(e);
	}

	static void invokeChooseTargetFile(CreateImageDialog dialog, ActionEvent e)
	{
		dialog.chooseTargetFile(e);
	}

	static void invokeProgressChanged(CreateImageDialog dialog, PropertyChangeEvent e)
	{
		dialog.onProgressChanged(e);
	}
    
    /**
     * Holds every key, suffix and log text, looked up by index throughout the class. Each entry
     * passes through decodeChars and then decodeString when the class is initialized. The field
     * comes before the static block, so it is filled when buttonText reads entry 49.
     */
    private static final String[] encodedStrings = {decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")), decodeString(decodeChars(""))};

    static {
        buttonText = Resources.getString(encodedStrings[49]);
        // This key is decoded directly instead of being stored in the shared table.
        secondaryText = Resources.getString(decodeString(decodeChars("")));
    }

    /**
     * Returns the input's character array unchanged unless it holds exactly one character, which
     * is then flipped in place with a fixed XOR mask. The loop exits after one pass, because a
     * length of 1 never meets its repeat condition.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            if (length != 1) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        current[0] ^= 0x63;
        return result;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, chosen by the
     * index modulo five, and returns the interned string. The pending flag alternates between the
     * length check and the transform of one character. An empty array returns at once, and a
     * one-character array is transformed before the first check.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int pending;
        if (length == 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (limit <= index) {
                    return new String(buffer).intern();
                }
                pending = 0;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char current = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 99;
                        break;
                }
                target[position] = (char) (current ^ key);
                index++;
                // A non-zero limit always breaks out after one character, so control returns to
                // the outer loop to test whether the end has been reached.
                if (limit != 0) {
                    pending = 1;
                    break;
                }
                target = buffer;
                position = limit;
            }
        }
    }
    
}
