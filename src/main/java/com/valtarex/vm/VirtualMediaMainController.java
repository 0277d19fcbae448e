package com.valtarex.vm;

import com.valtarex.device.drive.DriveStats;

/**
 * The controller of the virtual media viewer.
 */
public interface VirtualMediaMainController
{
    DriveStats getDrive();
}
