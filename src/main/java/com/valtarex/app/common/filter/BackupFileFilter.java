package com.valtarex.app.common.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the files whose names end in the dialog's suffix.
 */
public class BackupFileFilter extends FileFilter
{
	private final String suffix;

	public BackupFileFilter(String suffix)
	{
		this.suffix = suffix;
	}

	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().endsWith(suffix);
	}

	public String getDescription()
	{
		return "*" + suffix;
	}
}
