package com.valtarex.app.image;

/**
 * Variant switch of the image dialog; stays at its default.
 */
public class ControlFlags
{
	public static int variant;
}
