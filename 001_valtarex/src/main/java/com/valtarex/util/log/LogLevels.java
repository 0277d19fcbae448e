package com.valtarex.util.log;

/**
 * The levels the log writes: information, errors and stack traces.
 */
public class LogLevels
{
	private boolean infoEnabled = false;
	private boolean errorEnabled = false;
	private boolean traceEnabled = false;

	public void setInfoEnabled(boolean enabled)
	{
		infoEnabled = enabled;
	}

	public boolean isInfoEnabled()
	{
		return infoEnabled;
	}

	public void setErrorEnabled(boolean enabled)
	{
		errorEnabled = enabled;
	}

	public boolean isErrorEnabled()
	{
		return errorEnabled;
	}

	public void setTraceEnabled(boolean enabled)
	{
		traceEnabled = enabled;
	}

	public boolean isTraceEnabled()
	{
		return traceEnabled;
	}
}
