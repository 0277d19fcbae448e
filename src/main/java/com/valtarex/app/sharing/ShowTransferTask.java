/*
 * Runs on the Swing event thread, because TransferManager schedules it with invokeLater, to show
 * one sharing request dialog. After showRequest returns the user's response, run removes the
 * dialog from the manager's map, stores 1 under a fixed settings key, and sends the response for
 * the request id through the sharing client. These steps run in that order only after showRequest
 * returns.
 */
package com.valtarex.app.sharing;

import com.valtarex.protocol.sharing.SharingResponse;
import com.valtarex.util.Settings;

class ShowTransferTask implements Runnable
{
    final SharingRequestDialog transfer;
    final String userName;
    final int seconds;
    final TransferManager manager;
    final int requestId;


    ShowTransferTask(TransferManager manager, SharingRequestDialog requestDialog, String userName, int seconds, int requestId)
    {
        this.manager = manager;
        transfer = requestDialog;
        this.userName = userName;
        this.seconds = seconds;
        this.requestId = requestId;
    }

    public void run()
    {

        SharingResponse response = transfer.showRequest(userName, seconds);
        // HashMap.remove on an id that sharingRequestCancelled has already removed does nothing,
        // so this step cannot fail in that case.
        TransferManager.transfersOf(manager).remove(new Integer(requestId));
        Settings.setValue(decoded, Integer.valueOf(1));
        // The request id passed in by TransferManager ties this response to the request that
        // created the dialog.
        manager.context.getSharingClient().sendResponse(requestId, response);
    }
    /**
     * Settings key decoded once at class load and interned.
     */
    private static final String decoded = decode("").intern();
    /**
     * XORs each char with a key chosen by its index modulo 5 and returns a new String.
     */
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
