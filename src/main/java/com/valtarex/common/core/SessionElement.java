package com.valtarex.common.core;

/**
 * An element attached to a session context.
 */
public interface SessionElement
{
}
