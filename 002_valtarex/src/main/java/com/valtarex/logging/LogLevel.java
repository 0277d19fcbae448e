package com.valtarex.logging;

public class LogLevel
{
	boolean enabled = false;
	boolean verbose = false;
	boolean stackTraces = false;

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	public void setStackTraces(boolean stackTraces)
	{
		this.stackTraces = stackTraces;
	}

	boolean isEnabled()
	{
		return enabled;
	}

	boolean isVerbose()
	{
		return verbose;
	}

	boolean isStackTraces()
	{
		return stackTraces;
	}

}
