package com.valtarex.app.sharing;

import com.valtarex.protocol.sharing.SharingMode;

class StartTransferTask implements Runnable
{
    final SharingNotificationDialog transfer;
    final int requestId;
    final String fileName;
    final String filePath;
    final int fileId;
    final SharingMode option;
    final boolean flag;
    final TransferManager manager;

    StartTransferTask(TransferManager transfermanager, SharingNotificationDialog notificationDialog, int i, String s, String s1, int j, SharingMode mode, boolean flag1)
    {
        manager = transfermanager;
        transfer = notificationDialog;
        requestId = i;
        fileName = s;
        filePath = s1;
        fileId = j;
        option = mode;
        flag = flag1;
    }

    public void run()
    {
        transfer.showNotification(requestId,fileName,filePath, fileId, option, flag);
    }
}
