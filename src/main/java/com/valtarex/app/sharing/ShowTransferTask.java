package com.valtarex.app.sharing;

import java.util.HashMap;

import com.valtarex.protocol.sharing.SharingResponse;
import com.valtarex.util.Settings;

class ShowTransferTask implements Runnable
{
    final SharingRequestDialog transfer;
    final String fileName;
    final int fileId;
    final TransferManager manager;
    final int requestId;


    ShowTransferTask(TransferManager transfermanager, SharingRequestDialog requestDialog, String s2, int i, int j)
    {
        manager = transfermanager;
        transfer = requestDialog;
        fileName = s2;
        fileId = i;
        requestId = j;
    }

    public void run()
    {

        SharingResponse response = transfer.showRequest(fileName, fileId);
        HashMap tmp=TransferManager.transfersOf(manager);
        tmp.remove(new Integer(requestId));
        Settings.setValue(decoded, Integer.valueOf(1));
        manager.context.getSharingClient().sendResponse(requestId, response);
    }
    private static final String decoded = decode("").intern();
    private static String decode(String encoded)
    {
        char[] carr = encoded.toCharArray();
        for(int i = 0; i < carr.length;)
        {
            byte byte0;
            switch(i % 5)
            {
            default:
                byte0 = 36;
                break;

            case 1:
                byte0 = 42;
                break;

            case 2:
                byte0 = 60;
                break;

            case 3:
                byte0 = 105;
                break;

            case 0:
                byte0 = 90;
                break;
            }
            carr[i] = (char)((int)carr[i] ^ byte0);
            i++;
        }

        return new String(carr);
    }
}
