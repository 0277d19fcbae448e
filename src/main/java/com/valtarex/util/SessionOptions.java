package com.valtarex.util;

/**
 * The options of a session.
 */
public interface SessionOptions
{
}
