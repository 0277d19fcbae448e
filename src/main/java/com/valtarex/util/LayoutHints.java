package com.valtarex.util;

/**
 * The layout hints of the platform (see {@link Platform}).
 */
public class LayoutHints extends Platform
{
}
