package com.valtarex.app.backup;

/**
 * A session that the export dialog serves, told when the export is finished.
 */
public interface ExportSession
{
	void exportFinished(String destination, String message);
}
