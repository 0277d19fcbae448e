/*
 * Stores display options for log lines as four independent flags and a tag width; the setters
 * overwrite values without any checks.
 */
package com.valtarex.logging;

/**
 * Representation of the format of the log as configured by the user.
 */
public class LogFormat
{
	/**
	 * Date, time and tag start shown, while the thread starts hidden.
	 */
	private boolean showDate = true;
	private boolean showTime = true;
	private boolean showThread = false;
	private boolean showTag = true;
	/**
	 * Starts at 0, and the setter accepts any int, including negative values.
	 */
	private int tagWidth = 0;

	public void setShowDate(boolean state)
	{
		showDate = state;
	}

	public boolean isShowDate()
	{
		return showDate;
	}

	public void setShowTime(boolean state)
	{
		showTime = state;
	}

	public boolean isShowTime()
	{
		return showTime;
	}

	public void setShowThread(boolean state)
	{
		showThread = state;
	}

	public boolean isShowThread()
	{
		return showThread;
	}

	public void setShowTag(boolean state)
	{
		showTag = state;
	}

	public boolean isShowTag()
	{
		return showTag;
	}

	public int getTagWidth()
	{
		return tagWidth;
	}

	public void setTagWidth(int width)
	{
		tagWidth = width;
	}

}
