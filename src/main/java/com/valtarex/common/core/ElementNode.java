package com.valtarex.common.core;

/**
 * A node that a session visitor visits.
 */
public interface ElementNode
{
}
