package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener
{
   final ShareDialog dialog;

    AcceptActionListener(ShareDialog sharedialog)
    {
        dialog = sharedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.accept(actionevent);
    }
}
