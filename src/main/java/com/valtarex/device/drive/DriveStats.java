package com.valtarex.device.drive;

/**
 * A drive of the viewer, by name.
 */
public interface DriveStats
{
    String getName();
}
