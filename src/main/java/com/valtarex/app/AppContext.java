package com.valtarex.app;

import com.valtarex.api.data.UserInfo;
import com.valtarex.app.view.ViewConfig;
import com.valtarex.app.virtualmedia.RemoteSession;
import com.valtarex.remote.input.RemoteInput;
import com.valtarex.session.view.model.View;

/**
 * The application as its views and dialogs see it (see {@link MainApplication}).
 */
public abstract class AppContext
{
	/** The input of the remote screen, null without a device. */
	public abstract RemoteInput getRemoteInput();

	public abstract ViewConfig getViewConfig();

	/** The view of the remote screen. */
	public abstract View getPrimaryView();

	/** The view of the drives. */
	public abstract View getSecondaryView();

	/** The virtual media session, busy while an image is written. */
	public abstract RemoteSession getController();

	public abstract UserInfo getUser();
}
