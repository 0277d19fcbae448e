/*
 * Base session that keeps named properties in a map and reports their changes through
 * PropertyChangeSupport. It also holds ViewListener callbacks, and it forwards handler attachment
 * and flushing to its SessionContext. A listener added through addListener gets both view events
 * and property changes, since it is registered in the list and in the change support. The phase
 * field is 0 at start, 1 once a handler is attached and 2 once listeners hear the view opened. The
 * context must be set before attachHandler or flush; releaseResources clears it, so those calls
 * then throw NullPointerException.
 */
package com.valtarex.session.view;

import com.valtarex.session.view.model.View;
import com.valtarex.common.core.DebugFlags;
import com.valtarex.util.log.Logger;
import com.valtarex.session.buffer.ViewListener;
import com.valtarex.session.context.SessionContext;
import com.valtarex.session.context.SessionHandler;

import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractSession implements SessionApi {

	protected SessionContext context;
	protected View view;

	/**
	 * ViewListeners in registration order; the notify methods walk this list by index.
	 */
	protected List listeners = new ArrayList();
	protected boolean ready = false;

	protected PropertyChangeSupport changeSupport;
	protected HashMap properties = new HashMap();

	protected boolean closed;
	protected int mode;
	protected int phase = 0;
	protected OutputStream outputStream;

	/**
	 * Entries are read back as Visitor by getItem.
	 */
	protected ArrayList elements = new ArrayList();
	protected boolean active = false;
	protected boolean paused = false;
	protected boolean busy = false;

	public static boolean connected = false;
	/**
	 * Captured once when the class is loaded, so every instance shares the same value.
	 */
	public static final Long startTime = Long.valueOf(System.currentTimeMillis());

	public static boolean verbose;

	/**
	 * The property named strings[2] starts as FALSE and becomes TRUE in setOutputStream. If the
	 * system property named strings[0] exists, its trimmed text goes through Boolean.valueOf into
	 * strings[1]; only a case-insensitive "true" gives TRUE. No listener can be registered yet, so
	 * these first change events reach nobody.
	 */
	public AbstractSession() {
		boolean debug = verbose;
		changeSupport = new PropertyChangeSupport(this);
		String key = strings[0];
		Boolean b = Boolean.FALSE;
		setProperty(strings[2], b);

		String s = System.getProperty(key);
		if (s != null) {
			s = s.trim();
			b = Boolean.valueOf(s);
			setProperty(strings[1], b);
		}
		if (DebugFlags.state) {
			verbose = !debug;
		}
	}

	/**
	 * Nulls are ignored, and the contains check stops a second registration that would make
	 * PropertyChangeSupport deliver every change to that listener twice.
	 */
	public void addListener(ViewListener listener) {

		if (listener != null) {
			if (!listeners.contains(listener)) {
				changeSupport.addPropertyChangeListener(listener);
				listeners.add(listener);
				if (!verbose) {
					return;
				}
			}
			// reached when the listener was already registered
			Logger.log(strings[4], strings[3]);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for a bad index and ClassCastException if the entry is not
	 * a Visitor.
	 */
	public Visitor getItem(int index) {
		return (Visitor) elements.get(index);
	}

	public void notifyOpened() {
		boolean debug = verbose;
		// Set before any callback runs, so listeners already see phase 2.
		phase = 2;
		for (int i = 0; i < listeners.size(); ++i) {
			((ViewListener) listeners.get(i)).onViewOpened(this);
			if (debug) {
				break;
			}
		}
	}

	public void notifyActivated() {
		boolean debug = verbose;
		for (int i = 0; i < listeners.size(); ++i) {
			((ViewListener) listeners.get(i)).onViewActivated(this);
			if (debug) {
				break;
			}
		}
	}

	public void notifyClosed() {
		boolean debug = verbose;
		for (int i = 0; i < listeners.size(); ++i) {
			((ViewListener) listeners.get(i)).onViewClosed(this);
			if (debug) {
				break;
			}
		}
	}

	/**
	 * Only drops the references; neither the view nor the context is closed here.
	 */
	public void releaseResources() {
		view = null;
		context = null;
	}

	public SessionContext getContext() {
		return context;
	}

	public View getView() {
		return view;
	}

	public void setView(View v) {
		view = v;
	}

	public abstract void open() throws IOException;

	public void flush() {
		context.flush();
	}

	/**
	 * Null handlers are ignored. Phase only moves from 0 to 1, so a handler attached after opening
	 * leaves it at 2. Listeners are told about every non-null handler.
	 */
	public void attachHandler(SessionHandler handler) {

		if (handler != null) {
			context.setHandler(handler);
			if (phase == 0) {
				phase = 1;
			}
			notifyHandlerAttached(handler);
		}
	}

	public void notifyHandlerAttached(SessionHandler context) {
		boolean debug = verbose;
		for (int i = 0; i < listeners.size(); ++i) {
			((ViewListener) listeners.get(i)).onViewUpdated(this, context);
			if (debug) {
				break;
			}
		}
	}

	/**
	 * A null stream sets closed. A non-null stream is stored, sets the static connected flag
	 * shared by all sessions, clears closed and sets the strings[2] property to TRUE, firing a
	 * change if it was FALSE.
	 */
	public void setOutputStream(OutputStream value) throws IOException {
		if (value == null) {
			closed = true;
			if (!verbose) {
				return;
			}
		}
		outputStream = value;
		connected = true;
		closed = false;
		Boolean b = Boolean.TRUE;
		setProperty(strings[2], b);
	}

	/**
	 * Passing the previous value lets PropertyChangeSupport skip the event when old and new are
	 * equal and non-null; setting FALSE over FALSE notifies nobody.
	 */
	public void setProperty(String name, Object value) {
		Object old = properties.get(name);
		properties.put(name, value);
		firePropertyChange(name, old, value);
	}

	/**
	 * Null as the old value makes the event fire even when the stored value is unchanged.
	 */
	public void putProperty(String name, Object value) {
		properties.put(name, value);
		firePropertyChange(name, null, value);
	}

	/**
	 * Stores without firing any change event.
	 */
	public void storeProperty(String name, Object value) {
		properties.get(name);
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getStringProperty(String name) {
		Object value = properties.get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * Null gives defaultValue, and an Integer is returned as it is. Anything else is parsed from
	 * its trimmed text: " 42" gives 42, while "4.2" throws NumberFormatException.
	 */
	public Integer getIntProperty(String name, Integer defaultValue) {
		Object value = properties.get(name);
		Integer result = null;
		if (value == null) {
			result = defaultValue;
		} else {
			if (value instanceof Integer) {
				result = (Integer) value;
			} else {
				result = Integer.valueOf(value.toString().trim());
			}
		}
		return result;
	}

	public void firePropertyChange(String name, Object value1, Object value2) {
		changeSupport.firePropertyChange(name, value1, value2);
	}

	public void setActive(boolean b) {
		active = b;
	}

	public void setPaused(boolean b) {
		paused = b;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setBusy(boolean b) {
		busy = b;
	}

	/**
	 * Index 0 is a system property key, 1 and 2 are property names, and 3 and 4 are the arguments
	 * given to Logger.log.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0, n = chars.length; i < n; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
}
