package com.valtarex.app.image;

/**
 * Tells the dialog of changes of its progress bar.
 */
class ProgressListener implements java.beans.PropertyChangeListener
{
    private final CreateImageDialog dialog;

    ProgressListener(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void propertyChange(java.beans.PropertyChangeEvent e)
    {
        CreateImageDialog.invokeProgressChanged(dialog, e);
    }
}
