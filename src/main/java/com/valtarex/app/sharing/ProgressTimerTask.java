/*
 * Timer tick for a SharingNotificationDialog. Each run first copies any pending message text into
 * the dialog's label and clears the pending flag. It then counts down, and once the counter is
 * below 1 it marks the shared context expired and sets result 2.
 */
package com.valtarex.app.sharing;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
    final SharingNotificationDialog transfer;

    ProgressTimerTask(SharingNotificationDialog notificationDialog)
    {
        transfer = notificationDialog;
    }

    public void run()
    {

        String text = SharingNotificationDialog.getPendingText(transfer);
        if(SharingNotificationDialog.isTextPending(transfer))
        {
            SharingNotificationDialog.getMessageLabel(transfer).setText(text);
            SharingNotificationDialog.setTextPending(transfer, false);
        }
        // Countdown 3 expires on the fourth tick (values seen: 3, 2, 1, 0). The counter keeps
        // decrementing, so every later tick repeats the expiry.
        if(transfer.countdown < 1)
        {
            transfer.context.setExpired(true);
            SharingNotificationDialog.setResult(transfer, 2);
        }
        transfer.countdown--;
    }
}
