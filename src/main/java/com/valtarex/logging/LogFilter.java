/*
 * Holds filter settings as mutable state: two mode flags set together and two match strings, for
 * class and message, read and written through plain accessors with no checks.
 */
package com.valtarex.logging;

public class LogFilter
{
	private boolean filtering = false;
	private boolean excluding = false;

	/**
	 * Package-private with empty defaults, so same-package code can change these without the
	 * setters.
	 */
	String classFilter = "";
	String messageFilter = "";

	/**
	 * Both flags are overwritten together and neither depends on the other, so excluding may be
	 * true while filtering is false.
	 */
	public void setFilterMode(boolean filtering, boolean excluding)
	{
		this.filtering = filtering;
		this.excluding = excluding;
	}

	public boolean isFiltering()
	{
		return filtering;
	}

	public boolean isExcluding()
	{
		return excluding;
	}

	public void setClassFilter(String className)
	{
		classFilter = className;
	}

	public String getClassFilter()
	{
		return classFilter;
	}

	public void setMessageFilter(String message)
	{
		messageFilter = message;
	}

	public String getMessageFilter()
	{
		return messageFilter;
	}

}
