package com.valtarex.logging;

/**
 * Representation of the format of the log as configured by the user.
 */
public class LogFormat
{
	private boolean showDate = true;
	private boolean showTime = true;
	private boolean showThread = false;
	private boolean showMessage = true;
	private int messageWidth = 0;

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

	public void setShowMessage(boolean state)
	{
		showMessage = state;
	}

	public boolean isShowMessage()
	{
		return showMessage;
	}

	public int getMessageWidth()
	{
		return messageWidth;
	}

	public void setMessageWidth(int width)
	{
		messageWidth = width;
	}

}
