package com.valtarex.logging;

/**
 * This class represents the two supported output targets for the log, the console and the disk file. It holds the flags
 * that indicate which are active.
 */
public class OutputTargets
{
	private boolean consoleEnabled = false;
	private boolean fileEnabled = true;
	private boolean fileAppend = false;

	public void setConsoleEnabled(boolean b)
	{
		consoleEnabled = b;
	}

	public void setFileOutput(boolean enabled, boolean append)
	{
		fileEnabled = enabled;
		fileAppend = append;
	}

	public boolean isActive()
	{
		if (!consoleEnabled && !fileEnabled)
		{
			return false;
		}
		return true;
	}

	public boolean isConsoleEnabled()
	{
		return consoleEnabled;
	}

	public boolean isFileEnabled()
	{
		return fileEnabled;
	}
}
