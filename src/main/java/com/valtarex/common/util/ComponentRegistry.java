package com.valtarex.common.util;

/**
 * A component that a session controller registers.
 */
public interface ComponentRegistry
{
}
