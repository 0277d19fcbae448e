/*
 * Base Session that holds the controller, connection state, listeners and a property map. Each
 * listener sits both in a list, which receives the onConnect, onClose, onDisconnect and
 * onDataChanged callbacks from the notify methods, and in a PropertyChangeSupport, which receives
 * the events from setProperty and putProperty. phase goes from 0 to 1 when a handler is first
 * attached and to 2 in notifyStarted. Subclasses supply start(). controller must be set before
 * attachSession or resetController runs, because both call it with no null check.
 */
package com.valtarex.client.session;

import com.valtarex.client.api.control.SessionController;
import com.valtarex.client.api.control.SessionHandler;
import com.valtarex.client.api.event.SessionEventListener;
import com.valtarex.client.session.state.ConnectionState;
import com.valtarex.common.util.ClientFlags;
import com.valtarex.logging.Logger;

import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractSession implements Session {
	
	protected SessionController controller;
	protected ConnectionState state;
	/**
	 * Listeners in the order they were added, which is also the order the notify loops call them.
	 */
	protected List listeners;
	protected PropertyChangeSupport changeSupport;
	protected boolean initialized;
	protected int flags;
	protected OutputStream outputStream;
	/**
	 * Static, so it is shared by every session; setOutputStream writes it through this.active.
	 */
	public static boolean active = false;
	protected HashMap properties;
	/**
	 * Taken once when the class loads and shared by all sessions.
	 */
	public static final Long startTime = Long.valueOf(System.currentTimeMillis());
	protected boolean closing;
	/**
	 * 0 when new, 1 after the first handler is attached, 2 once notifyStarted has run.
	 */
	protected int phase;
	protected ArrayList items;
	protected boolean stopping;
	protected boolean paused;
	protected boolean locked;
	protected boolean ready;
	
	public static boolean traceEnabled = false;
	
	/**
	 * Entries 2 to 4 are used as property keys in the constructor and setOutputStream, and entries
	 * 0 and 1 as Logger.info arguments.
	 */
	private static final String[] stringTable = new String[] {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	// Table entries are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The masks repeat every five characters, and XOR with the same mask twice restores
			// the character.
			switch (i % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 57;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns one canonical instance for equal decoded text.
		return new String(chars).intern();
	}
	
	public AbstractSession() {
		
boolean previousToggle;
previousToggle = AbstractSession.traceEnabled;
		
		this.listeners = new ArrayList();
		this.initialized = false;
		this.properties = new HashMap();
		this.phase = 0;
		this.items = new ArrayList();
		this.stopping = false;
		this.paused = false;
		this.locked = false;		
		this.ready = false;
		// Must exist before the setProperty call below, which fires through it; no listeners are
		// registered yet, so that first event reaches no one.
		this.changeSupport = new PropertyChangeSupport(this);
		
		this.setProperty(stringTable[2], Boolean.FALSE);
		
		// When this system property is present, its trimmed text goes through Boolean.valueOf, so
		// any text other than a case-insensitive "true" stores false.
		String actProp = System.getProperty(stringTable[3]);		
		if (actProp != null) {
			Boolean act = Boolean.valueOf(actProp.trim());
			this.setProperty(stringTable[4], act);
		}
		
if (ClientFlags.toggle)
	AbstractSession.traceEnabled = !previousToggle;
		
	}
	
	public void addListener(SessionEventListener listener) {
		
		if (listener != null) {
			// Null and already-present listeners (by equals) are not added, so a listener never
			// receives the same event twice.
			if (this.listeners.contains(listener) == false) {
				
				this.changeSupport.addPropertyChangeListener(listener);
				this.listeners.add(listener);		
if (AbstractSession.traceEnabled == false)
	return;
				
			}

Logger.info(stringTable[0], stringTable[1]);
					
		}
		
	}
	
	public void removeListener(SessionEventListener listener) {
		
		// Removes from both registries; removing a listener that was never added changes nothing.
		this.listeners.remove(listener);		
		this.changeSupport.removePropertyChangeListener(listener);
	
	}
	
	public SessionHook getItem(int index) {
		// Throws IndexOutOfBoundsException for a bad index and ClassCastException if the entry is
		// not a SessionHook.
		return (SessionHook)this.items.get(index);
	}
	
	public void notifyStarted() {

boolean previousToggle;
previousToggle = AbstractSession.traceEnabled;		
 
		// Set before the listeners run, so they see the started phase.
		this.phase = 2;
		
		for (int i = 0; i < this.listeners.size(); i++) {
			
			((SessionEventListener)this.listeners.get(i)).onConnect(this);
			
if (previousToggle)
	break;

		}
	}
	
	public void notifyStopped() {

boolean previousToggle;
previousToggle = AbstractSession.traceEnabled;		
		
		for (int i = 0; i < this.listeners.size(); i++) {
			
			((SessionEventListener)this.listeners.get(i)).onClose(this);
			
if (previousToggle)
	break;

						
		}
		
	}
	
	public void notifyPaused() {

boolean previousToggle;
previousToggle = AbstractSession.traceEnabled;		
		
		for (int i = 0; i < this.listeners.size(); i++) {
			
			((SessionEventListener)this.listeners.get(i)).onDisconnect(this);
			
if (previousToggle)
	break;

			
		}
	}
	
	public void clearState() {
		// After this, attachSession and resetController fail with NullPointerException until a
		// controller is set again.
		this.state = null;
		this.controller = null;
	}
	
	public SessionController getController() {
		return this.controller;
	}	

	public ConnectionState getState() {
		return this.state;
	}
	
	public void setState(ConnectionState state) {
		this.state = state;
	}
	
	public abstract void start() throws IOException;	
	public void resetController() {
		this.controller.reset();
		
	}
	
	public void attachSession(SessionHandler handler) {
		
		if (handler != null) {
			// The controller receives the handler before listeners are told, so a listener can
			// reach it through getController.
			this.controller.attachSession(handler);
			
			// Only moves 0 to 1, so an attach after start leaves phase at 2.
			if (this.phase == 0)
				this.phase = 1;			
			
			this.notifySessionAttached(handler);
		}
		
	}
	
	public void notifySessionAttached(SessionHandler handler) {

boolean previousToggle;
previousToggle = AbstractSession.traceEnabled;		
		
		for (int i = 0; i < this.listeners.size(); i++) {
			((SessionEventListener)this.listeners.get(i)).onDataChanged(this, handler);
			
if (previousToggle)
	break;

		}
		
	}
	
	public void setOutputStream(OutputStream stream) throws IOException {
		
		if (stream == null) {
			this.closing = true;
			
			
if (traceEnabled == false)
	return;
	
			
		}
		
		// A non-null stream is stored, closing is cleared and the stringTable[2] property goes
		// from the constructor's FALSE to TRUE, which fires a change event.
		this.outputStream = stream;		
		this.active = true;
		this.closing = false;
		this.setProperty(stringTable[2], Boolean.TRUE);						
	}
	
	public void setProperty(String name, Object val) {
		// The old value is captured so the event carries it; PropertyChangeSupport fires nothing
		// when old and new are equal and non-null, so setting TRUE twice fires once.
		Object previous = this.properties.get(name);
		this.properties.put(name, val);
		
		this.firePropertyChange(name, previous, val);
	}
	
	public void putProperty(String name, Object val) {		
		this.properties.put(name, val);		
		// A null old value makes PropertyChangeSupport fire every time, even if the stored value
		// did not change.
		this.firePropertyChange(name, null, val);
	}
	
	public void setLocalProperty(String name, Object val) {
		this.properties.get(name);
		// Stores the value without a change event, so listeners are not told.
		this.properties.put(name, val);
	}
	
	public Object getProperty(String name) {
		return this.properties.get(name);
	}
	
	public String getStringProperty(String name) {
		Object returnVal = this.properties.get(name);
		
		// Returns null both for a missing key and for a key mapped to null.
		if (returnVal == null)
			return null;
			
		return returnVal.toString();
	}
	
	public Integer getIntProperty(String name, Integer defaultVal) {
		Object returnVal = this.properties.get(name);
		Integer conversion = null;
		
		// Example: a stored " 42 " gives 42, a stored Integer is returned as is, and a missing or
		// null value gives defaultVal; text that is not a number throws NumberFormatException.
		if (returnVal == null) {
			
			conversion = defaultVal;
			
		} else if (returnVal instanceof Integer) {
		
			conversion = (Integer)returnVal;
			
		} else {
			
			String parsable = returnVal.toString();
			conversion = Integer.valueOf(parsable.trim());
			
		}
			
		return conversion;
	}
	
	public void firePropertyChange(String name, Object oldval, Object newval) {
		
		// Fires without storing anything, so getProperty does not reflect the new value.
		this.changeSupport.firePropertyChange(name, oldval, newval);
	}
	
	public void setStopping(boolean val) {
		this.stopping = val;
	}
	
	public void setPaused(boolean val) {
		this.paused = val;
	}
	
	public boolean isPaused() {
		return this.paused;
	}
	
	public void setLocked(boolean val) {
		this.locked = val;
	}
	
	public boolean isReady() {
		return this.ready;
	}
	
}
