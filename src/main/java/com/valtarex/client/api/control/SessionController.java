/*
 * Declares the controller side of a session: it takes SessionListener observers, receives a
 * SessionHandler through attachSession and exposes open, close, reset, pause and stop calls. It
 * also holds a ComponentRegistry, a TaskScheduler and timing values such as start time, deadline
 * and duration.
 */
package com.valtarex.client.api.control;

import com.valtarex.client.session.Session;
import com.valtarex.common.util.ComponentRegistry;
import com.valtarex.util.TaskScheduler;

public interface SessionController {

	/**
	 * Built with the Boolean constructor, so these are separate instances from Boolean.TRUE and
	 * Boolean.FALSE; compare them with equals, because == against the library constants is false.
	 */
	Boolean TRUE_VALUE = new Boolean(true);
	Boolean FALSE_VALUE = new Boolean(false);
	
	public void addListener(SessionListener listener);
	
	void attachSession(SessionHandler session);

	Session getSession();
	
	void open();

	void close();

	void reset();

	void setEnabled(boolean val);
	void flush();
	
	ComponentRegistry getComponent(Class cls);
	
	void stop();
	
	void setComponent(ComponentRegistry component);
	
	ComponentRegistry getRegistry();

	void setTimeout(int val);

	long getStartTime();

	void setDeadline(long val);

	long getDuration();

	int getCount();

	int getSize();

	void pause();

	void setScheduler(TaskScheduler scheduler);

	TaskScheduler getScheduler();

	void setRegistry(ComponentRegistry registry);

	long getElapsed();

	void release();
	
}
