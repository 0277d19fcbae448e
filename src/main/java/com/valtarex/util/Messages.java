package com.valtarex.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The program's message table ({@code messages.properties} beside this class); a key without an
 * entry stands for itself.
 */
public class Messages
{
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.valtarex.util.messages");

	public static String getString(String key)
	{
		return bundle.containsKey(key) ? bundle.getString(key) : key;
	}

	public static String getLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
}
