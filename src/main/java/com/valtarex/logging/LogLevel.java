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

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isVerbose()
	{
		return verbose;
	}

	public boolean isStackTraces()
	{
		return stackTraces;
	}

}
