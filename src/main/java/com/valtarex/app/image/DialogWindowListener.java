package com.valtarex.app.image;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancels the create-image dialog when its window is closed.
 */
class DialogWindowListener extends WindowAdapter
{
    private final CreateImageDialog dialog;

    DialogWindowListener(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        CreateImageDialog.invokeCancel(dialog, null);
    }
}
