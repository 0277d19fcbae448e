package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{

   final ShareDialog dialog;

    CancelActionListener(ShareDialog sharedialog)
    {
        dialog = sharedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.cancel(actionevent);
    }
}
