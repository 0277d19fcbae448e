/*
 * Carries the details of a started sharing session from TransferManager.sharingStarted to the
 * Swing event thread. There, run passes them unchanged to the notification dialog's
 * showNotification.
 */
package com.valtarex.app.sharing;

import com.valtarex.protocol.sharing.SharingMode;

class StartTransferTask implements Runnable
{
    final SharingNotificationDialog transfer;
    /**
     * The same id TransferManager used as this dialog's map key, so a later stop event for this id
     * finds this dialog.
     */
    final int requestId;
    final String userName;
    final String address;
    final int seconds;
    final SharingMode mode;
    final boolean exclusive;
    final TransferManager manager;

    StartTransferTask(TransferManager manager, SharingNotificationDialog notificationDialog, int requestId, String userName, String address, int seconds, SharingMode mode, boolean exclusive)
    {
        this.manager = manager;
        transfer = notificationDialog;
        this.requestId = requestId;
        this.userName = userName;
        this.address = address;
        this.seconds = seconds;
        this.mode = mode;
        this.exclusive = exclusive;
    }

    public void run()
    {
        transfer.showNotification(requestId,userName,address, seconds, mode, exclusive);
    }
}
