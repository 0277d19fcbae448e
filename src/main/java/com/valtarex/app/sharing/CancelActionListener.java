/*
 * Forwards a click on ShareDialog's cancel button to its cancel method, which closes the dialog
 * without marking it accepted.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{

   final ShareDialog dialog;

    CancelActionListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.cancel(event);
    }
}
