package com.valtarex.app.backup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the export dialog once the export is finished.
 */
public class CloseAction extends AbstractAction
{
	private final ExportDialog dialog;

	public CloseAction(ExportDialog dialog)
	{
		super(ExportDialog.cancelLabel);
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.close(0);
	}
}
