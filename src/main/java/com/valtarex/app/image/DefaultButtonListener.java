package com.valtarex.app.image;

/**
 * Starts creating the image from the default button.
 */
class DefaultButtonListener implements java.awt.event.ActionListener
{
    private final CreateImageDialog dialog;

    DefaultButtonListener(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        CreateImageDialog.invokeStart(dialog, e);
    }
}
