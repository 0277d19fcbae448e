package com.valtarex.common;

/**
 * The program settings, as {@link com.valtarex.util.Settings} keeps them.
 */
public class AppProperties extends com.valtarex.util.Settings
{
}
