package com.valtarex.app.image;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the create-image dialog once the image is written.
 */
class PrimaryButtonAction extends AbstractAction
{
    private final CreateImageDialog dialog;

    PrimaryButtonAction(CreateImageDialog dialog)
    {
        super(CreateImageDialog.buttonText);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.finish(0);
    }
}
