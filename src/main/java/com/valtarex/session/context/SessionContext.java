/*
 * Contract for the object a session delegates to. It covers lifecycle calls (open, close, flush,
 * pause, resume, dispose), state and level settings, and the handler that supplies input. It also
 * covers timing and size queries, options, listeners and attached session elements.
 * AbstractSession forwards its flush and handler attachment here.
 */
package com.valtarex.session.context;

import com.valtarex.common.core.SessionElement;
import com.valtarex.util.SessionOptions;
import com.valtarex.session.view.SessionApi;

public interface SessionContext {

	/**
	 * Both constants are created with new, so they are distinct objects from Boolean.TRUE and
	 * Boolean.FALSE; compare them with equals, not ==.
	 */
	public final static Boolean TRUE_VALUE = new Boolean(true);
	public final static Boolean FALSE_VALUE = new Boolean(false);

	public void open();
	public void close();
	public void flush();

	public void pause();
	public void resume();
	public void dispose();

	public void setState(int state);
	public void setLevel(int level);

	public void setHandler(SessionHandler handler);
	public void setEnabled(boolean bValue);

	public void reset();
	public long getStartTime();
	public long getDuration();
	public void setTimeout(long mses);
	public long getElapsed();
	public int getWidth();
	public int getHeight();

	public SessionOptions getOptions();
	public void setOptions(SessionOptions options);
	public void addListener(SessionListener listener);

	public void setElement(SessionElement element);
	public SessionElement getElement();
	public SessionElement findElement(Class type);
	public void attachElement(SessionElement element);
	public SessionApi getDocument();
}
