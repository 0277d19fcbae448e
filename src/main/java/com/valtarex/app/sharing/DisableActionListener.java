/*
 * Forwards the send radio button's action to ShareDialog.disableCheckBox, which greys out the
 * checkbox while it is visible.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener
{
   final ShareDialog dialog;

    DisableActionListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.disableCheckBox(event);
    }
}
