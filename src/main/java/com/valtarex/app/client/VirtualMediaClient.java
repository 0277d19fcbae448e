package com.valtarex.app.client;

import com.valtarex.vm.VirtualMediaMainController;

/**
 * A client of the virtual media viewer.
 */
public interface VirtualMediaClient
{
    VirtualMediaMainController getClientViewer();
}
