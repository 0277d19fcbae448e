/*
 * Forwards an action event to the static SharingRequestDialog.handleAction, passing along the
 * request dialog this listener was created with.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShareActionListener implements ActionListener
{
    final SharingRequestDialog transfer;

    ShareActionListener(SharingRequestDialog requestDialog)
    {
        transfer = requestDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        SharingRequestDialog.handleAction(transfer, event);
    }
}
