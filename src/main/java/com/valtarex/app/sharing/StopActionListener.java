/*
 * Forwards an action event to the static SharingNotificationDialog.onStop, passing the
 * notification dialog this listener was created with.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener
{
    final SharingNotificationDialog target;

    StopActionListener(SharingNotificationDialog notificationDialog)
    {
        target = notificationDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        SharingNotificationDialog.onStop(target, event);
    }
}
