package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuppressActionListener implements ActionListener
{
   final ShareDialog dialog;

    SuppressActionListener(ShareDialog sharedialog)
    {
        dialog = sharedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.suppressCheckBox(actionevent);
    }
}
