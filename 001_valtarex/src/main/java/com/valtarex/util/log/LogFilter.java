package com.valtarex.util.log;

/**
 * The filter of the log: whether it is on, whether it includes or excludes, and the tag and
 * message it matches.
 */
public class LogFilter
{
	private boolean active = false;
	private boolean inclusive = false;
	private String tagFilter = "";
	private String messageFilter = "";

	public void setMode(boolean active, boolean inclusive)
	{
		this.active = active;
		this.inclusive = inclusive;
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isInclusive()
	{
		return inclusive;
	}

	public void setTagFilter(String tag)
	{
		tagFilter = tag;
	}

	public String getTagFilter()
	{
		return tagFilter;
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
