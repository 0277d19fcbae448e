package com.valtarex.util;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils
{
	    private static final String strings[] = {
	        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
	        decodeString(decodeChars(""))
	    };

	/* format an amount of seconds as hours, minutes and seconds joined by a separator */
	public static String formatHms(int aSeconds)
	{
		String tempStr = "";

		int hour, minutes, seconds;

		hour = aSeconds / 3600;
		seconds = aSeconds - (3600 * hour);
		minutes = seconds / 60;
		seconds = seconds - (60 * minutes);

		String colon = Messages.getString(strings[1]);

		if (hour > 9)
			tempStr += hour;
		else
			tempStr += hour;

		tempStr += colon;

		if (minutes > 9)
			tempStr += minutes;
		else
			tempStr += minutes;

		tempStr += colon;

		if (seconds > 9)
			tempStr += seconds;
		else
			tempStr += seconds;

		return tempStr;
	}

	static final DecimalFormat decimalFormat = new DecimalFormat(strings[8]);
	static final String localeTag = Messages.getString(decodeString(
            decodeChars("")));

	/* format a large number scaled to billions or millions */
	public static String formatLargeNumber(long number)
	{
		String tempStr = "";

		if (number >= 1000000000)
			tempStr += String.format(strings[2], (number/1000000000.0)) + "";
		else if (number >= 1000000)
			tempStr += String.format(strings[2], (number/1000000.0)) + "";
		else
			tempStr += number;

		return tempStr;
	}

	/* format a time in milliseconds as a long date in the current language */
	public static String formatDate(long aTime)
	{
		String lang = Messages.getLanguage();
		
		DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, new Locale(lang));

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(aTime);

		return dateFormatter.format(c.getTime());
	}

	/**
	 * Utility for formatting a long value as a date
	 * @param aTime the time as a long value
	 * @param dateFormat the format the date should be returned in
	 * @return the formatted date
	 */
	public static String formatDateWithPattern(long aTime, String dateFormat)
	{
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(aTime);

		return dateFormatter.format(c.getTime());
	}

	/* format an amount of milliseconds as a string with hour,min and s */
	public static String formatDuration(int aDuration)
	{
		String tempStr = "";

		long temp;

		int sec, min, hour;

		temp = aDuration / 1000;

		sec = (int) (temp % 60);
		temp = temp / 60;
		min = (int) (temp % 60);
		hour = (int) (temp / 60);

		if (hour != 0)
			tempStr = String.format(strings[5], hour, min, sec);
		else
			if (min != 0)
				tempStr += String.format(strings[6], min, sec);
			else
				if (sec != 0)
					tempStr += String.format(strings[7], sec);

		return tempStr;
	}

	/**
	 * Utility for url decoding arguments
	 * @param value argument value to be decoded
	 * @return decoded argument value or the original value if there is any error
	 */
	public static String urlDecode(String value) {
		String decodedValue = value;
		try {
			decodedValue = URLDecoder.decode(value, strings[0]);
            decodedValue = decodeEscapes(decodedValue);
		} catch (Exception e) {
			// do nothing
		}
		return decodedValue;
	}

    private static String decodeEscapes(String escaped){
        String s=escaped;

        Pattern p = Pattern.compile(strings[4]);
        Matcher m = p.matcher(escaped);
        while(m.find())
        {
            StringBuffer temp = new StringBuffer();
            int decChar = Integer.parseInt(escaped.substring(m.start()+2, m.end()-1));
            temp.append((char)decChar);
            s=s.replaceAll(escaped.substring(m.start(),m.end()), temp.toString());
        }
        return s;
    }

	/**
	 * Format a message by substituting parameters
	 * @param message the message to format
	 * @param params parameters to substitute into the message
	 * @return the formatted message
	 */
	public static String formatMessage(String message, Object[] params)
	{
		String messageFormat = message;

		if (messageFormat != null)
		{
			messageFormat = messageFormat.replaceAll("", strings[3]);
		}
		
		return MessageFormat.format(messageFormat, params);
	}

	/**
	 * Format a message by substituting parameters
	 * @param message the message to format
	 * @param param parameter to substitute into the message
	 * @return the formatted message
	 */
	public static String formatMessage(String message, Object param)
	{
		String messageFormat = message;

		if (messageFormat != null)
		{
			messageFormat = messageFormat.replaceAll("", strings[3]);
		}

		return MessageFormat.format(messageFormat, param);
	}
	 private static String decodeString(char[] ac)
	    {
	        for(int i = 0; i < ac.length; i++)
	        {
	            int key;
	            switch(i % 5)
	            {
	                case 0:
	                    key = 103;
	                    break;
	                case 1:
	                    key = 9;
	                    break;
	                case 2:
	                    key = 59;
	                    break;
	                case 3:
	                    key = 108;
	                    break;
	                default:
	                    key = 82;
	                    break;
	            }
	            ac[i] = (char)(ac[i] ^ key);
	        }
	        return (new String(ac)).intern();
		}
	 private static char[] decodeChars(String s)
	    {
	        char ac[] = s.toCharArray();
	        if(ac.length < 2)
	            if(ac.length != 0)
	                ac[0] = (char)((ac[0] & 0xff00) | ac[0] ^ 82);
	        return ac;
	    }

}
