package com.valtarex.app.backup;

/**
 * A task run from the export dialog: cancelled from it and told when the export is finished.
 */
public interface TaskListener
{
	void cancel();

	void taskFinished(String destination, String message);
}
