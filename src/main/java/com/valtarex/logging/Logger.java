/*
 * Writes log lines to the console and to a file. All state is static and is set up by configure
 * from Properties, either passed in or read from a configuration file. configure first calls
 * reset, which closes the previous file writer and turns both outputs off. It then reads levels,
 * format and filters, opens writers and writes a banner of settings and system values. info, error
 * and logException check the outputs, the level and the tag/message filters before writeEntry
 * builds a line from the format switches and prints it to each open writer.
 */
package com.valtarex.logging;

import com.valtarex.client.common.ClientFlags;
import com.valtarex.util.Platform;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Logger
{
	/**
	 * Every string the code uses is built at class load by passing a literal through toMaskedChars
	 * and then fromMaskedChars. Entries are picked by index, so inserting or removing one shifts
	 * every later index used below.
	 */
	private static final String[] messages = {
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")),
			fromMaskedChars(toMaskedChars("")), fromMaskedChars(toMaskedChars("")) };

	/**
	 * Name of the configuration file, which loadProperties joins to the directory it is given.
	 */
	private static String configFileName = fromMaskedChars(toMaskedChars(""));

	// the working directory until a configuration file is read
	private static String configDirectory = "";

	/**
	 * Console and file switches, set by configure and reset; each log call returns early while
	 * targets.isActive() is false.
	 */
	private static OutputTargets targets = new OutputTargets();

	/**
	 * Date, time, thread and tag switches plus the tag width read by writeEntry. The object lives
	 * for the whole run, so a setting left unset by configure keeps its last value.
	 */
	private static LogFormat format = new LogFormat();

	private static LogLevel level = new LogLevel();

	/**
	 * Mode and class/message filter texts used by isFiltered.
	 */
	private static LogFilter filter = new LogFilter();

	/**
	 * Wraps System.out; reset drops this reference without closing it, so the standard stream
	 * stays usable.
	 */
	private static PrintWriter consoleWriter = null;

	/**
	 * Null while file output is off or the file could not be opened; writeEntry then skips the
	 * file.
	 */
	private static PrintWriter fileWriter = null;

	/**
	 * Created once by configure. SimpleDateFormat is not thread-safe, so writeEntry locks each
	 * formatter while formatting.
	 */
	private static SimpleDateFormat dateFormat = null;

	private static SimpleDateFormat timeFormat = null;

	/**
	 * Replaced only when the property holds a valid expression, so otherwise the one compiled
	 * earlier stays.
	 */
	private static Pattern filterPattern = null;

	private static SimpleDateFormat stampFormat = new SimpleDateFormat(messages[66]);

	/**
	 * When nonzero, configure turns found format keywords back off and picks the separator-rooted
	 * directory on Windows, and reset flips ClientFlags.state.
	 */
	public static int toggleCount = 0;

	/**
	 * A null config means it is read from a file. Any exception in the body is swallowed, leaving
	 * whatever was set up to that point.
	 */
	public static void configure(Properties config)
	{
		// Read once, so every branch of this call sees the same value.
		int flag = toggleCount;
		try
		{
			// Must come first: the writers below are only opened while null, and reset is what
			// nulls them.
			reset();

			if (config == null)
			{
				try
				{
					// load configuration properties from file
					if (Platform.isWindows())
					{
						// On Windows the directory comes from messages[52]; elsewhere, and on
						// Windows with a nonzero flag, it is rooted at the file separator.
						configDirectory = messages[52] + File.separator;
						if (flag != 0)
						{
							configDirectory = File.separator + messages[35] + File.separator;
						}
					}
					else
					{
						configDirectory = File.separator + messages[35] + File.separator;
					}

					config = loadProperties(config, configDirectory);
				}
				catch (FileNotFoundException ex1)
				{
					// In case that we couldn't find any configuration but it was expected
					if (Platform.isWindows())
					{
						// Retries with just the separator as the directory when the file is
						// absent. A second absence escapes to the outer catch and leaves output
						// off.
						configDirectory = "" + File.separator;
						if (flag != 0)
						{
							configDirectory = "" + File.separator;
						}
					}
					else
					{
						configDirectory = "" + File.separator;
					}

					config = loadProperties(config, configDirectory);
				}
				catch (IOException ex2)
				{
					// FileNotFoundException is caught first because it is a subclass of
					// IOException. Any other read failure ends configure with the outputs that
					// reset turned off.
					return;
				}
				catch (Exception ex3)
				{
					return;
				}
			}

			// Output targets
			Boolean console = new Boolean(config.getProperty(messages[55], messages[26]).trim());
			// new Boolean(s) is true only for "true" in any case after trimming, so any other text
			// gives false.
			targets.setConsoleEnabled(console.booleanValue());

			Boolean file = new Boolean(config.getProperty(messages[17], messages[26]).trim());
			Boolean append = new Boolean(config.getProperty(messages[39], messages[23]).trim());
			// append decides whether the log file keeps its earlier content when it is opened
			// below.
			targets.setFileOutput(file.booleanValue(), append.booleanValue());

			// Log level
			Boolean info = new Boolean(config.getProperty(messages[21], messages[26]).trim());
			level.setInfoEnabled(info.booleanValue());

			Boolean error = new Boolean(config.getProperty(messages[29], messages[26]).trim());
			level.setErrorEnabled(error.booleanValue());

			Boolean trace = new Boolean(config.getProperty(messages[41], messages[26]).trim());
			level.setStackTraces(trace.booleanValue());

			// Logging ON/OFF
			Boolean loggingOn = new Boolean(config.getProperty(messages[40], messages[26]).trim());
			LoggingSwitch.setEnabled(loggingOn);

			// Log Format
			// Keyword parsing
			String formatKeywords = config.getProperty(messages[6], messages[47]).trim();

			// Get specified width of the tag column
			String tagWidth = config.getProperty(messages[9], "").trim();

			try
			{
				// A missing or non-numeric width throws here and is ignored, keeping the width
				// from an earlier call or the format's initial one.
				format.setTagWidth(Integer.parseInt(tagWidth));
			}
			catch (Exception ex)
			{
				// ignore
			}

			// Parse the properties line for known tokens and apply

			// Date
			if (formatKeywords.indexOf(messages[27]) != -1)
			{
				// Keywords are found by substring search, so their order and separators in the
				// property do not matter.
				format.setShowDate(true);
				if (flag != 0)
				{
					format.setShowDate(false);
				}
			}
			else
			{
				format.setShowDate(false);
			}

			// Time
			if (formatKeywords.indexOf(messages[58]) != -1)
			{
				format.setShowTime(true);
				if (flag != 0)
				{
					format.setShowTime(false);
				}
			}
			else
			{
				format.setShowTime(false);
			}

			// Show Thread name
			if (formatKeywords.indexOf(messages[19]) != -1)
			{
				format.setShowThread(true);
				if (flag != 0)
				{
					format.setShowThread(false);
				}
			}
			else
			{
				format.setShowThread(false);
			}

			// Show tag
			if (formatKeywords.indexOf(messages[5]) != -1)
			{
				format.setShowTag(true);
				if (flag != 0)
				{
					format.setShowTag(false);
				}
			}
			else
			{
				format.setShowTag(false);
			}

			// Filters
			boolean filtering = false;
			boolean excluding = false;

			// The mode text is compared ignoring case: messages[54] selects including,
			// messages[61] excluding, and any other text turns filtering off.
			String filterMode = config.getProperty(messages[37], messages[18]).trim();

			if (filterMode.equalsIgnoreCase(messages[54]))
			{
				filtering = true;
				excluding = false;
				if (flag != 0)
				{
					if (filterMode.equalsIgnoreCase(messages[61]))
					{
						filtering = true;
						excluding = true;
					}
				}
			}
			else if (filterMode.equalsIgnoreCase(messages[61]))
			{
				filtering = true;
				excluding = true;
			}

			filter.setFilterMode(filtering, excluding);

			// retrieve class name filters
			filter.setClassFilter(config.getProperty(messages[12], "").trim());

			// retrieve method name filters
			filter.setMessageFilter(config.getProperty(messages[59], "").trim());

			// Setup the regular expressions filter
			String pattern = config.getProperty(messages[34]);
			try
			{
				if (pattern != null)
				{
					// A syntax error keeps the previous expression and is reported through
					// writeLine.
					filterPattern = Pattern.compile(pattern);
				}
			}
			catch (PatternSyntaxException pex)
			{
				writeLine(messages[31] + pex);
			}

			// Open console output writer
			if (console && consoleWriter == null)
			{
				OutputStreamWriter outs = new OutputStreamWriter(System.out);
				BufferedWriter bufw = new BufferedWriter(outs);
				// Autoflush makes each println reach the console at once.
				consoleWriter = new PrintWriter(bufw, true); // autoflush
			}

			// Open file output writer
			if (file && fileWriter == null)
			{
				try
				{
					// The file goes into configDirectory; when config was passed in, that is the
					// directory of the last file read, or the working directory.
					String fileName = configDirectory + messages[44];
					FileOutputStream fios = new FileOutputStream(fileName, append.booleanValue());
					BufferedOutputStream bufs = new BufferedOutputStream(fios);
					fileWriter = new PrintWriter(bufs, true); // autoflush
				}
				catch (Exception ex)
				{
					// Logging goes on to the console alone, since writeEntry skips a null
					// fileWriter; file turns false so the banner reports it.
					fileWriter = null;
					file = Boolean.FALSE;
				}
			}

			// Date formatter
			if (dateFormat == null)
			{
				// Made with the default locale and reused by later configure calls.
				dateFormat = new SimpleDateFormat(messages[13], Locale.getDefault());
			}

			// Time formatter
			if (timeFormat == null)
			{
				timeFormat = new SimpleDateFormat(messages[22], Locale.getDefault());
			}

			// Write startup data after opening outputTargets
			writeLine(messages[45]);
			// Banner lines go through writeLine, so they appear only while info output is on. They
			// take the same date, time, thread and tag layout as other entries and skip the
			// filters.
			Date now = new Date();
			writeLine("");
			writeLine(messages[14] + productName);
			writeLine("");
			writeLine(messages[62] + dateFormat.format(now));
			writeLine(messages[45]);

			writeLine(messages[10]);
			writeLine(messages[46]);
			// Each line pairs a label with a system property whose key comes from the table.
			writeLine(messages[20] + System.getProperty(messages[8]));
			writeLine(messages[56] + System.getProperty(messages[60]));
			writeLine(messages[43] + System.getProperty(messages[32]));
			writeLine(messages[28] + System.getProperty(messages[48]));
			writeLine(messages[50] + System.getProperty(messages[53]));
			writeLine("");

			writeLine(messages[36]);
			writeLine(messages[46]);
			writeLine(messages[51] + console.toString());
			writeLine(messages[57] + file.toString());
			writeLine(messages[11] + append.toString());
			writeLine(messages[63] + info.toString());
			writeLine(messages[38] + error.toString());
			writeLine(messages[7] + trace.toString());
			writeLine(messages[42] + filter.isFiltering());
			if (filter.isFiltering())
			{
				// Filter details are listed only while filtering is on; messages[24] names
				// excluding and messages[30] including.
				String type = filter.isExcluding() ? messages[24] : messages[30];
				writeLine(messages[15] + type);
				writeLine(messages[33] + filter.getClassFilter());
				writeLine(messages[49] + filter.getMessageFilter());
			}
			// Reports the current expression, which may be one kept from an earlier call.
			String expr = (filterPattern == null ? "" : filterPattern.pattern());
			writeLine(messages[25] + expr);
			writeLine(messages[45]);
			writeLine(messages[16]);
			writeLine(messages[45]);

		}
		catch (Exception iopex)
		{
			// helpless
		}
	}

	/**
	 * Opens dirName plus configFileName, which throws FileNotFoundException when the file is
	 * absent, and returns a new Properties. finally closes the stream even when load fails.
	 */
	private static Properties loadProperties(Properties config, String dirName) throws FileNotFoundException, IOException
	{
		FileInputStream configInput = null;
		String fileName = dirName + configFileName;

		File fi = new File(fileName);

		configInput = new FileInputStream(fi);

		// Read configuration information
		Properties props = new Properties();
		try
		{
			props.load(configInput);
		}
		finally
		{
			configInput.close();
		}

		return props;
	}

	/**
	 * Writes a closing entry with the date, closes the file writer, drops the console writer and
	 * turns both outputs off.
	 */
	public static void reset()
	{
		int flag = toggleCount;
		try
		{
			// Close down any of the streams
			writeLine(messages[45]);
			Date now = new Date();
			writeLine(messages[65] + dateFormat.format(now));
			writeLine(messages[45]);
			writeLine("");

			if (fileWriter != null)
			{
				fileWriter.close();
				fileWriter = null;
			}
			if (consoleWriter != null)
			{
				// We will not close stdout
				consoleWriter = null;
			}
			targets.setConsoleEnabled(false);
			targets.setFileOutput(false, false);

		}
		catch (Exception ex)
		{
			// No problem
		}

		// Repeated outside the try so output ends even when the closing entry throws. It does
		// throw before the first configure, because dateFormat is still null then.
		targets.setConsoleEnabled(false);
		targets.setFileOutput(false, false);

		// Each reset with a nonzero toggleCount flips ClientFlags.state, so two such resets
		// restore it.
		if (flag != 0)
		{
			ClientFlags.state = !ClientFlags.state;
		}
	}

	/**
	 * Builds one line and prints it to every writer that is open and enabled; any exception is
	 * swallowed so logging never throws to the caller. With logException the diagnostic layout is
	 * used, and with stack traces on, the trace follows as a separate print.
	 */
	private static void writeEntry(String tag, String message, boolean logException, Throwable ex)
	{
		try
		{
			// Banner lines reach here without the caller checks, so the active and info tests are
			// repeated; diagnostic entries skip the info test.
			if (!targets.isActive()) { return; }
			if (!logException && !level.isInfoEnabled()) { return; }
			if (tag == null || message == null) { return; }
			Date now = new Date();
			StringBuffer outBuffer = new StringBuffer();
			if (format.isShowDate())
			{
				// Locked because the one formatter is shared by every thread that logs.
				synchronized (dateFormat)
				{
					outBuffer.append(dateFormat.format(now));
				}
				outBuffer.append(" ");
			}
			if (format.isShowTime())
			{

				synchronized (timeFormat)
				{
					outBuffer.append(timeFormat.format(now));
				}
				outBuffer.append(" ");
			}
			if (format.isShowThread())
			{
				outBuffer.append(Thread.currentThread().getName());
				outBuffer.append(" ");
			}

			if (format.isShowTag())
			{
				int w = format.getTagWidth();
				// A width of 5 or less leaves the tag untouched. Above that, a longer tag is cut
				// to w - 2 characters and given messages[3], and a shorter one is padded with
				// spaces; with w = 8, "Net" becomes "Net" plus five spaces.
				if (w > 5)
				{
					if (tag.length() > w)
					{
						String s = tag.substring(0, w - 2);
						s = s + messages[3];
						tag = s;
					}
					if (tag.length() < w)
					{
						while (tag.length() < w)
						{
							tag = tag + " ";
						}
					}
				}
				outBuffer.append("");
				outBuffer.append(tag);
				outBuffer.append(messages[1]);
			}

			// Add stamp before the message if it is a diagnostic entry
			String stackTrace = "";
			if (logException)
			{
				outBuffer.append(messages[2]);
				// Diagnostic text is uppercased, then escaped, and set between messages[2] and
				// messages[4].
				outBuffer.append(escapeText(message.toUpperCase()));
				outBuffer.append(messages[4]);
				if (level.isStackTraces())
				{
					// Add full stack trace
					StringWriter expout = new StringWriter();
					PrintWriter expw = new PrintWriter(expout);
					if (ex == null)
					{
						// With no throwable, as when error calls in, a new Throwable records the
						// trace of this call so one is still printed.
						ex = new Throwable();
					}
					ex.printStackTrace(expw);
					stackTrace = messages[2] + expout.toString() + messages[4];
				}
			}
			else
			{
				outBuffer.append(messages[0]);
				outBuffer.append(escapeText(message));
			}

			// write to targets
			if (consoleWriter != null && targets.isConsoleEnabled())
			{
				// The line and its trace are printed with separate println calls, in the same way
				// on both writers.
				consoleWriter.println(outBuffer.toString());
				if (stackTrace.length() > 0)
				{
					consoleWriter.println(stackTrace);
				}
			}

			if (fileWriter != null && targets.isFileEnabled())
			{
				fileWriter.println(outBuffer.toString());
				if (stackTrace.length() > 0)
				{
					fileWriter.println(stackTrace);
				}
			}
		}
		catch (Exception ex2)
		{
			// helpless
		}
	}

	/**
	 * Checks the outputs, the info level and the filters before any formatting, so a suppressed
	 * entry costs no string building.
	 */
	public static void info(String tag, String message)
	{
		if (!targets.isActive()) { return; }
		if (!level.isInfoEnabled()) { return; }
		if (isFiltered(tag, message)) { return; }
		writeEntry(tag, message, false, null);
	}

	/**
	 * Same as logException without a throwable.
	 */
	public static void error(String tag, String message)
	{
		logException(tag, message, null);
	}

	/**
	 * Gated by the error switch, not the info one.
	 */
	public static void logException(String tag, String message, Throwable ex)
	{
		if (!targets.isActive()) { return; }
		if (!level.isErrorEnabled()) { return; }
		if (isFiltered(tag, message)) { return; }
		writeEntry(tag, message, true, ex);
	}

	/**
	 * Empty tag, info layout and no filtering; used for the configure and reset banners.
	 */
	private static void writeLine(String msg)
	{
		writeEntry("", msg, false, null);
	}

	/**
	 * Returns true when the entry must be dropped. The filters are trimmed, uppercased substrings
	 * matched against the trimmed, uppercased tag and message. Excluding drops an entry when every
	 * set filter matches; including drops it when any set filter misses; with neither set, nothing
	 * is dropped. For example, when including with class filter "net", tag "NetView" gives
	 * "NETVIEW", which contains "NET", so the entry is kept.
	 */
	private static boolean isFiltered(String tag, String message)
	{
		if (!filter.isFiltering()) { return false; }
		String tagFilter = filter.getClassFilter().trim().toUpperCase();
		String messageFilter = filter.getMessageFilter().trim().toUpperCase();
		boolean excluding = filter.isExcluding();
		if (excluding)
		{
			if (tagFilter.length() > 0 && messageFilter.length() > 0)
			{
				// exclusive mode on both
				if (tag.trim().toUpperCase().indexOf(tagFilter) != -1 && message.trim().toUpperCase().indexOf(messageFilter) != -1)
				{
					return true; // must be filtered if excluded
				}
				else
				{
					return false;
				}
			}
			else
			{
				// one or none is set
				if (tagFilter.length() > 0)
				{
					if (tag.trim().toUpperCase().indexOf(tagFilter) != -1)
					{
						return true; // must be filtered if excluded
					}
					else
					{
						return false;
					}
				}
				else
				{
					if (messageFilter.length() > 0)
					{
						if (message.trim().toUpperCase().indexOf(messageFilter) != -1)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					else
					{
						return false;
					}
				}
			}
		}
		else
		{
			if (tagFilter.length() > 0 && messageFilter.length() > 0)
			{
				// inclusive mode on both
				if (tag.trim().toUpperCase().indexOf(tagFilter) != -1 && message.trim().toUpperCase().indexOf(messageFilter) != -1)
				{
					return false;
				}
				else
				{
					return true; // must be filtered if not included
				}
			}
			else
			{
				// one or none is set
				if (tagFilter.length() > 0)
				{
					if (tag.trim().toUpperCase().indexOf(tagFilter) != -1)
					{
						return false;
					}
					else
					{
						return true; // must be filtered if not included
					}
				}
				else
				{
					if (messageFilter.length() > 0)
					{
						if (message.trim().toUpperCase().indexOf(messageFilter) != -1)
						{
							return false;
						}
						else
						{
							return true;
						}
					}
					else
					{
						return false;
					}
				}
			}
		}
	}

	/**
	 * Keeps printable ASCII 32 to 126. Each other char becomes messages[64] plus the uppercase hex
	 * of its low byte: a tab (9) gives "9" and U+00E9 gives "E9". The high byte is dropped, so
	 * U+0141 gives "41".
	 */
	private static String escapeText(String text)
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			int cv = text.charAt(i);

			if (cv >= 32 && cv < 127)
			{
				result.append(text.charAt(i));
			}
			else
			{
				String hex = Integer.toHexString(cv & 0x000000FF);
				if (hex.length() == 1)
				{
					hex = "" + hex;
				}
				result.append(messages[64]);
				result.append(hex.toUpperCase());
				result.append("");
			}
		}
		return result.toString();
	}

	/**
	 * Ignores the error switch and the filters, so it reports only whether info entries can be
	 * written.
	 */
	public static boolean isEnabled()
	{
		if (!targets.isActive()) { return false; }
		if (!level.isInfoEnabled()) { return false; }
		return true;
	}

	/**
	 * Set during class load after the fields above; only configure's banner reads it.
	 */
	static String productName = fromMaskedChars(toMaskedChars(""));

	/**
	 * Returns the string's chars; a one-char string also has its char XORed with 0x0054 before
	 * fromMaskedChars applies the position masks.
	 */
	private static char[] toMaskedChars(String str)
	{
		char[] result = str.toCharArray();
		// single characters carry an extra mask
		if (result.length == 1)
		{
			result[0] ^= 0x0054;
		}
		return result;
	}

	/**
	 * Works in place, XORing each char with a value picked by its index modulo 5; index 7 gives 7
	 * % 5 = 2 and mask 106. The result is interned, so equal entries share one String.
	 */
	private static String fromMaskedChars(char[] u)
	{
		// undo the position-dependent XOR mask
		for (int i = 0; i < u.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 51;
					break;
				default:
					mask = 84;
					break;
			}
			u[i] ^= mask;
		}
		return new String(u).intern();
	}
}
