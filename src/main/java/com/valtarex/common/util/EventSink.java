package com.valtarex.common.util;

/**
 * The target of a session hook event.
 */
public interface EventSink
{
}
