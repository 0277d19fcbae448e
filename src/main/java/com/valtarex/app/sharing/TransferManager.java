/*
 * Listens for sharing events and keeps one dialog per active request or session in a single map
 * keyed by integer id. A request or start event readies the context, creates the dialog, stores it
 * and queues a task that shows it on the Swing event thread. A cancel or stop event closes and
 * removes the stored dialog. ShowTransferTask removes its own entry once the user has answered.
 */
package com.valtarex.app.sharing;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import com.valtarex.app.config.AppSettings;
import com.valtarex.app.events.SharingEventAdapter;
import com.valtarex.protocol.sharing.SharingMode;
import com.valtarex.protocol.sharing.SharingType;

public class TransferManager extends SharingEventAdapter
{
    /**
     * Holds both SharingRequestDialog and SharingNotificationDialog values. A put with an id that
     * is already present replaces the earlier dialog.
     */
    private HashMap transfers;
   protected AppSettings context;

    public TransferManager(AppSettings settings)
    {
        context = settings;
        transfers = new HashMap();
        // The manager registers itself in the constructor, so events can reach it as soon as it
        // exists.
        context.getSharingEvents().addListener(this);
    }

    @Override
    public void sharingRequested(String userName, int requestId, int seconds)
    {
        context.prepareForDialog();
        SharingRequestDialog requestDialog = new SharingRequestDialog(context);
        // The dialog is stored before the show task is queued, so a cancel that arrives before the
        // task runs can still find and close it.
        transfers.put(new Integer(requestId), requestDialog);
        SwingUtilities.invokeLater(new ShowTransferTask(this, requestDialog, userName, seconds, requestId));
    }

    @Override
    public void sharingStarted(int sharingId, SharingType type, String userName, String address, boolean exclusive, int seconds, SharingMode mode)
    {
        context.prepareForDialog();
        SharingNotificationDialog dialog = new SharingNotificationDialog(context);
        transfers.put(new Integer(sharingId), dialog);
        SwingUtilities.invokeLater(new StartTransferTask(this, dialog, sharingId, userName, address, seconds, mode, exclusive));
    }

    @Override
    public void sharingStopped(int sharingId)
    {
        // The cast assumes this id holds a notification dialog; a request dialog stored under the
        // same id makes it throw ClassCastException.
        SharingNotificationDialog dialog = (SharingNotificationDialog)transfers.get(new Integer(sharingId));
        if(dialog != null)
        {
            dialog.closeNotification();
        }
        // Removal runs even when no dialog was found. HashMap.remove on a missing key does
        // nothing.
        transfers.remove(new Integer(sharingId));
    }

    @Override
    public void sharingRequestCancelled(int requestId)
    {
        SharingRequestDialog requestDialog = (SharingRequestDialog)transfers.get(new Integer(requestId));
        transfers.remove(new Integer(requestId));
        if(requestDialog != null)
        {
            requestDialog.closeRequest();
        }
    }
    /**
     * Package-level accessor that lets ShowTransferTask remove its entry after the user answers.
     */
    static HashMap transfersOf(TransferManager manager) {
        return manager.transfers;
    }
 
}
