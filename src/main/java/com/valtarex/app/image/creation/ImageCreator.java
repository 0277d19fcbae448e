/*
 * Reuses ExportRunner's worker thread, image writing, progress counting and cancellation, but
 * points the progress, finish and failure hooks at a CreateImageDialog. setDialog must be called
 * before createImage, which gives the dialog the inherited cancel listener and starts the run.
 */
package com.valtarex.app.image.creation;

import com.valtarex.app.MainApplication;
import com.valtarex.app.backup.core.ExportRunner;
import com.valtarex.app.image.CreateImageDialog;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Writes the image of the create-image dialog, as {@link ExportRunner} does for the export
 * dialog.
 */
public class ImageCreator extends ExportRunner
{
    /**
     * A separate field from ExportRunner's own private dialog, which this class leaves unset; the
     * overridden hooks read only this one.
     */
    private CreateImageDialog dialog;

    public void setDialog(CreateImageDialog dialog)
    {
        this.dialog = dialog;
    }

    public void createImage(MainApplication app, String source, String dir, String name)
    {
        dialog.setExtraListener(cancelListener());
        start(new File(source), new File(dir, name));
    }

    protected void progress(int percent)
    {
        dialog.setProgress(percent);
    }

    protected void finished()
    {
        // When the image is written, the progress is reset instead of the dialog being closed.
        dialog.resetProgress();
    }

    protected void failed(Exception e)
    {
        JOptionPane.showMessageDialog(dialog, e.getMessage(), dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
        dialog.finish(1);
    }
}
