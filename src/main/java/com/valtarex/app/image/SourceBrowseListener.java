/*
 * Forwards the source browse button's action to CreateImageDialog.invokeChooseSourceDirectory,
 * passing the dialog it was built with and the event.
 */
package com.valtarex.app.image;

/**
 * Lets the user choose the source folder.
 */
class SourceBrowseListener implements java.awt.event.ActionListener
{
    private final CreateImageDialog dialog;

    SourceBrowseListener(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        CreateImageDialog.invokeChooseSourceDirectory(dialog, e);
    }
}
