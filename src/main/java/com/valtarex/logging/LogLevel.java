/*
 * Keeps three independent switches for info output, error output and stack traces, all starting
 * false.
 */
package com.valtarex.logging;

public class LogLevel
{
	/**
	 * Package-private, so same-package code can change these without the setters.
	 */
	boolean infoEnabled = false;
	boolean errorEnabled = false;
	boolean stackTraces = false;

	public void setInfoEnabled(boolean infoEnabled)
	{
		this.infoEnabled = infoEnabled;
	}

	public void setErrorEnabled(boolean errorEnabled)
	{
		this.errorEnabled = errorEnabled;
	}

	public void setStackTraces(boolean stackTraces)
	{
		this.stackTraces = stackTraces;
	}

	public boolean isInfoEnabled()
	{
		return infoEnabled;
	}

	public boolean isErrorEnabled()
	{
		return errorEnabled;
	}

	public boolean isStackTraces()
	{
		return stackTraces;
	}

}
