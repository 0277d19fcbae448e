package com.valtarex.common;

/**
 * The message table, as {@link com.valtarex.util.Messages} reads it.
 */
public class Resources extends com.valtarex.util.Messages
{
}
