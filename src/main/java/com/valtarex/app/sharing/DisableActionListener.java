package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener
{
   final ShareDialog dialog;

    DisableActionListener(ShareDialog sharedialog)
    {
        dialog = sharedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.disableCheckBox(actionevent);
    }
}
