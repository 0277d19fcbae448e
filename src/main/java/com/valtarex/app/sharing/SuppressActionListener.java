/*
 * Forwards the reject radio button's action to ShareDialog.suppressCheckBox, which disables the
 * checkbox while it is visible.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuppressActionListener implements ActionListener
{
   final ShareDialog dialog;

    SuppressActionListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.suppressCheckBox(event);
    }
}
