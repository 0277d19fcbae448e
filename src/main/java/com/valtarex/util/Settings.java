package com.valtarex.util;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

/**
 * The settings of the running program: values kept by key in their text form, and the start
 * parameters (system properties named with the prefix {@code valtarex.}). Each change of a value
 * is told to the change listeners under the value's key.
 */
public class Settings
{
	private static final String PARAMETER_PREFIX = "valtarex.";

	private static final Properties values = new Properties();

	private static final PropertyChangeSupport changes = new PropertyChangeSupport(Settings.class);

	public static void addChangeListener(PropertyChangeListener listener)
	{
		changes.addPropertyChangeListener(listener);
	}

	public static Object get(String key)
	{
		return values.getProperty(key);
	}

	public static Object getOrDefault(String key, String defaultValue)
	{
		return values.getProperty(key, defaultValue);
	}

	public static String getString(String key)
	{
		return values.getProperty(key, "");
	}

	public static boolean getBoolean(String key, boolean defaultValue)
	{
		String value = values.getProperty(key);
		return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
	}

	public static void put(String key, Object value)
	{
		Object old;
		if (value == null)
		{
			old = values.remove(key);
		}
		else
		{
			old = values.setProperty(key, value.toString());
		}
		changes.firePropertyChange(key, old, value == null ? null : value.toString());
	}

	public static void set(String key, Object value)
	{
		put(key, value);
	}

	public static void setValue(String key, Object value)
	{
		put(key, value);
	}

	public static void setString(String key, String value)
	{
		put(key, value);
	}

	public static void putPoint(String key, Point point)
	{
		put(key, point.x + "," + point.y);
	}

	/**
	 * Returns the start parameter of this name, or "" when it is not given.
	 */
	public static String getProperty(String name)
	{
		return System.getProperty(PARAMETER_PREFIX + name, "");
	}
}
