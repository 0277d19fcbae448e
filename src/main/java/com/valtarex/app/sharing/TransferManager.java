package com.valtarex.app.sharing;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import com.valtarex.app.config.AppSettings;
import com.valtarex.app.events.SharingEventAdapter;
import com.valtarex.protocol.sharing.SharingMode;
import com.valtarex.protocol.sharing.SharingType;

public class TransferManager extends SharingEventAdapter
{
    private HashMap transfers;
   protected AppSettings context;

    public TransferManager(AppSettings appsettings)
    {
        context = appsettings;
        transfers = new HashMap();
        context.getSharingEvents().addListener(this);
    }

    @Override
    public void sharingRequested(String s, int j, int i)
    {
        context.prepareForDialog();
        SharingRequestDialog requestDialog = new SharingRequestDialog(context);
        transfers.put(new Integer(j), requestDialog);
        SwingUtilities.invokeLater(new ShowTransferTask(this, requestDialog, s, i, j));
    }

    @Override
    public void sharingStarted(int i, SharingType type, String s, String s1, boolean flag, int j, SharingMode mode)
    {
        context.prepareForDialog();
        SharingNotificationDialog dialog = new SharingNotificationDialog(context);
        transfers.put(new Integer(i), dialog);
        SwingUtilities.invokeLater(new StartTransferTask(this, dialog, i, s, s1, j, mode, flag));
    }

    @Override
    public void sharingStopped(int i)
    {
        SharingNotificationDialog dialog = (SharingNotificationDialog)transfers.get(new Integer(i));
        if(dialog != null)
        {
            dialog.closeNotification();
        }
        transfers.remove(new Integer(i));
    }

    @Override
    public void sharingRequestCancelled(int i)
    {
        SharingRequestDialog requestDialog = (SharingRequestDialog)transfers.get(new Integer(i));
        transfers.remove(new Integer(i));
        if(requestDialog != null)
        {
            requestDialog.closeRequest();
        }
    }
    static HashMap transfersOf(TransferManager transfermanager) {
        return transfermanager.transfers;
    }
 
}
