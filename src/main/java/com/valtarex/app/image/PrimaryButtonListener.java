package com.valtarex.app.image;

/**
 * Cancels the create-image dialog from its primary button.
 */
class PrimaryButtonListener implements java.awt.event.ActionListener
{
    private final CreateImageDialog dialog;

    PrimaryButtonListener(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        CreateImageDialog.invokeCancel(dialog, e);
    }
}
