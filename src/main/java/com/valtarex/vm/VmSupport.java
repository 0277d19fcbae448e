package com.valtarex.vm;

/**
 * Whether the virtual media side is busy creating an image.
 */
public class VmSupport
{
	private static boolean active;

	public static void setActive(boolean state)
	{
		active = state;
	}

	public static boolean isActive()
	{
		return active;
	}
}
