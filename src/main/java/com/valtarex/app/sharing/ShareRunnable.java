/*
 * Wraps a refresh of one request dialog in a Runnable, so it can be passed wherever a Runnable is
 * expected.
 */
package com.valtarex.app.sharing;

class ShareRunnable implements Runnable
{
    final SharingRequestDialog transfer;

    ShareRunnable(SharingRequestDialog requestDialog)
    {
        transfer = requestDialog;
    }

    public void run()
    {
        SharingRequestDialog.refresh(transfer);
    }
}
