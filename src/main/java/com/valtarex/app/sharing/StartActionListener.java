/*
 * Forwards an action event to the static SharingNotificationDialog.onStart, passing the
 * notification dialog this listener was created with.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener
{

    final SharingNotificationDialog target;

    StartActionListener(SharingNotificationDialog notificationDialog)
    {
        target = notificationDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        SharingNotificationDialog.onStart(target, event);
    }
}
