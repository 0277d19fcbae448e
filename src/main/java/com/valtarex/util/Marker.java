package com.valtarex.util;

/**
 * Marker interface
 */
public interface Marker {
}
