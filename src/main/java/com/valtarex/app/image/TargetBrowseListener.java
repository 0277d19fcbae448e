/*
 * Forwards the target browse button's action to CreateImageDialog.invokeChooseTargetFile, passing
 * its dialog and the event.
 */
package com.valtarex.app.image;

/**
 * Lets the user choose the target file.
 */
class TargetBrowseListener implements java.awt.event.ActionListener
{
    private final CreateImageDialog dialog;

    TargetBrowseListener(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        CreateImageDialog.invokeChooseTargetFile(dialog, e);
    }
}
