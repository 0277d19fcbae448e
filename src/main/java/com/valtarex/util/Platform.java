package com.valtarex.util;

/**
 * What differs between the systems the program runs on.
 */
public class Platform
{
	private static final String osName = System.getProperty("os.name", "");

	public static boolean isWindows()
	{
		return osName.startsWith("Windows");
	}

	public static boolean isMac()
	{
		return osName.startsWith("Mac");
	}

	/** The table rows of the look and feel on a Mac need extra height. */
	public static boolean needsExtraPadding()
	{
		return isMac();
	}

	/** Outside Windows a drag must be accepted before its data can be read. */
	public static boolean needsDragAccept()
	{
		return !isWindows();
	}
}
