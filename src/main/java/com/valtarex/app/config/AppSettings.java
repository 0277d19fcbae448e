package com.valtarex.app.config;

import com.valtarex.app.AppContext;
import com.valtarex.protocol.sharing.SharingClient;
import com.valtarex.protocol.sharing.SharingEventSource;
import com.valtarex.session.view.model.View;

/**
 * The application as its settings and sharing dialogs see it (see
 * {@link com.valtarex.app.MainApplication}).
 */
public abstract class AppSettings extends AppContext
{
	public AppContext getContext()
	{
		return this;
	}

	public View getMainView()
	{
		return getPrimaryView();
	}

	public abstract SharingEventSource getSharingEvents();

	public abstract SharingClient getSharingClient();

	/** Brings the application forward before a sharing dialog shows. */
	public abstract void prepareForDialog();

	/** Marks the sharing of the session expired. */
	public abstract void setExpired(boolean expired);
}
