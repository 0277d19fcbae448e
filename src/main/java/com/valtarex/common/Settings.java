package com.valtarex.common;

/**
 * The program settings, as {@link com.valtarex.util.Settings} keeps them.
 */
public class Settings extends com.valtarex.util.Settings
{
}
