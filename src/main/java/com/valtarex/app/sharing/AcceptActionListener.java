/*
 * Forwards a click on ShareDialog's OK button to ShareDialog.accept, which marks the dialog
 * accepted and closes it.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener
{
   final ShareDialog dialog;

    AcceptActionListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.accept(event);
    }
}
