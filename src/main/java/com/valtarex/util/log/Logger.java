package com.valtarex.util.log;

import com.valtarex.core.debug.DebugFlags;
import com.valtarex.logging.LogFilter;
import com.valtarex.logging.LogFormat;
import com.valtarex.logging.LogLevel;
import com.valtarex.logging.LoggingSwitch;
import com.valtarex.logging.OutputTargets;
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

/**
 *<p>
 *<b>Description:</b><br>
 *  This class provides basic logging functionality with the ability to
 *  control and adjust the information logged at runtime.
 */
public class Logger {

   /** This string is displayed in the start header of the log. */
   static String version = fromChars(toChars(""));

   /** The name of the properties file. */
   private static String fileName = fromChars(toChars(""));

   /** The directory of the properties file and the log file (the working directory until one is read). */
   private static String logDir = "";

   /** This object contains the state of the log output (active or not). */
   private static OutputTargets sinks = new OutputTargets();

   /** This object contains formatting control flags. */
   private static LogFormat formatFlags = new LogFormat();

   /** This object contains level flags (Info, Error, StackTrace). */
   private static LogLevel levels = new LogLevel();

   /** This contains the filter information. */
   private static LogFilter filter = new LogFilter();

   /** Console output writer. */
   private static PrintWriter consoleWriter = null;

   /** Log file output writer. */
   private static PrintWriter fileWriter = null;

   /** Used to format the time stamps. */
   private static SimpleDateFormat dateTimeFormat = null;

   /** Used to format the time stamps. */
   private static SimpleDateFormat timeFormat = null;

   /** Regular expression pattern read from the properties. */
   private static Pattern filterPattern = null;

    private static final String[] strs = {
 //-- 0
	fromChars(toChars("")),
 //-- 1
	fromChars(toChars("")),
 //-- 2
	fromChars(toChars("")),
 //-- 3
	fromChars(toChars("")),
 //-- 4
	fromChars(toChars("")),
 //-- 5
	fromChars(toChars("")),
 //-- 6
	fromChars(toChars("")),
 //-- 7
	fromChars(toChars("")),
 //-- 8
	fromChars(toChars("")),
 //-- 9
	fromChars(toChars("")),
 //-- 10
	fromChars(toChars("")),
 //-- 11
	fromChars(toChars("")),
 //-- 12
	fromChars(toChars("")),
 //-- 13
	fromChars(toChars("")),
 //-- 14
	fromChars(toChars("")),
 //-- 15
	fromChars(toChars("")),
 //-- 16
	fromChars(toChars("")),
 //-- 17
	fromChars(toChars("")),
 //-- 18
	fromChars(toChars("")),
 //-- 19
	fromChars(toChars("")),
 //-- 20
	fromChars(toChars("")),
 //-- 21
	fromChars(toChars("")),
 //-- 22
	fromChars(toChars("")),
 //-- 23
	fromChars(toChars("")),
 //-- 24
	fromChars(toChars("")),
 //-- 25
	fromChars(toChars("")),
 //-- 26
	fromChars(toChars("")),
 //-- 27
	fromChars(toChars("")),
 //-- 28
	fromChars(toChars("")),
 //-- 29
	fromChars(toChars("")),
 //-- 30
	fromChars(toChars("")),
 //-- 31
	fromChars(toChars("")),
 //-- 32
	fromChars(toChars("")),
 //-- 33
	fromChars(toChars("")),
 //-- 34
	fromChars(toChars("")),
 //-- 35
	fromChars(toChars("")),
 //-- 36
	fromChars(toChars("")),
 //-- 37
	fromChars(toChars("")),
 //-- 38
	fromChars(toChars("")),
 //-- 39
	fromChars(toChars("")),
 //-- 40
	fromChars(toChars("")),
 //-- 41
	fromChars(toChars("")),
 //-- 42
	fromChars(toChars("")),
 //-- 43
	fromChars(toChars("")),
 //-- 44
	fromChars(toChars("")),
 //-- 45
	fromChars(toChars("")),
 //-- 46
	fromChars(toChars("")),
 //-- 47
	fromChars(toChars("")),
 //-- 48
	fromChars(toChars("")),
 //-- 49
	fromChars(toChars("")),
 //-- 50
	fromChars(toChars("")),
 //-- 51
	fromChars(toChars("")),
 //-- 52
	fromChars(toChars("")),
 //-- 53
	fromChars(toChars("")),
 //-- 54
	fromChars(toChars("")),
 //-- 55
	fromChars(toChars("")),
 //-- 56
	fromChars(toChars("")),
 //-- 57
	fromChars(toChars("")),
 //-- 58
	fromChars(toChars("")),
 //-- 59
	fromChars(toChars("")),
 //-- 60
	fromChars(toChars("")),
 //-- 61
	fromChars(toChars("")),
 //-- 62
	fromChars(toChars("")),
 //-- 63
	fromChars(toChars("")),
 //-- 64
	fromChars(toChars("")),
 //-- 65
	fromChars(toChars("")),
 //-- 66
	fromChars(toChars(""))
    };

   //---------------------------------------------------------------------------
   //---------------------------------------------------------------------------
   //---------------------------------------------------------------------------

   private static SimpleDateFormat unusedFormat = new SimpleDateFormat(strs[66]);

   /**
    * Mode flag. When non-zero, some settings are switched off again or take
    * another branch.
    */
   public static int mode = 0;

   //---------------------------------------------------------------------------
   //---------------------------------------------------------------------------
   //---------------------------------------------------------------------------

   /**
    * Starts the logger.
    * 
    * @param props  Properties object that specifies how the logger is setup.
    */
   public static void start(Properties props) {
      int mode = Logger.mode;
      try {
         // Make sure the logger is stopped first.
         stop();
         // If props is null, try to load properties file.
         if (props == null) {
            try {
               // Decide which directory to use.
               if (Platform.isWindows() && mode == 0)
                  logDir = strs[15] + File.separator;
               else
                  logDir = File.separator + strs[37] + File.separator;
               // Try to load the properties file.
               props = loadProperties(props, logDir);
            } catch(FileNotFoundException ignore) {
               // Decide which directory to use.
               if (Platform.isWindows() && mode == 0)
                  logDir = "" + File.separator;
               else
                  logDir = "" + File.separator;
               // Try to load the properties file.
               props = loadProperties(props, logDir);
            } catch(IOException ignore) {
               return;
            } catch(Exception ignore) {
               return;
            }
         }
         // Attempt to retrieve all the expected values. If a value can't be
         // found, use the values from the defaults.
         Boolean console = new Boolean(props.getProperty(
            strs[4], strs[50]).trim());
         sinks.setConsoleEnabled(console.booleanValue());
         Boolean file = new Boolean(props.getProperty(
            strs[12], strs[50]).trim());
         Boolean append = new Boolean(props.getProperty(
            strs[19], strs[42]).trim());
         sinks.setFileOutput(file.booleanValue(), append.booleanValue());

         Boolean info = new Boolean(props.getProperty(
            strs[23], strs[50]).trim());
         levels.setInfoEnabled(info.booleanValue());

         Boolean error = new Boolean(props.getProperty(
            strs[52], strs[50]).trim());
         levels.setErrorEnabled(error.booleanValue());

         Boolean trace = new Boolean(props.getProperty(
            strs[28], strs[50]).trim());
         levels.setStackTraces(trace.booleanValue());

         LoggingSwitch.setEnabled(new Boolean(props.getProperty(
            strs[38], strs[50]).trim()));

         String flags = props.getProperty(strs[6], strs[32]).trim();

         String cols = props.getProperty(strs[56], "").trim();
         try {
            formatFlags.setTagWidth(Integer.parseInt(cols));
         } catch(Exception ignore) {
         }

         if (flags.indexOf(strs[43]) != -1) {
            formatFlags.setShowDate(true);
            if (mode != 0)
               formatFlags.setShowDate(false);
         } else
            formatFlags.setShowDate(false);

         if (flags.indexOf(strs[58]) != -1) {
            formatFlags.setShowTime(true);
            if (mode != 0)
               formatFlags.setShowTime(false);
         } else
            formatFlags.setShowTime(false);

         if (flags.indexOf(strs[14]) != -1) {
            formatFlags.setShowThread(true);
            if (mode != 0)
               formatFlags.setShowThread(false);
         } else
            formatFlags.setShowThread(false);

         if (flags.indexOf(strs[31]) != -1) {
            formatFlags.setShowTag(true);
            if (mode != 0)
               formatFlags.setShowTag(false);
         } else
            formatFlags.setShowTag(false);

         boolean filterActive = false;
         boolean filterInclude = false;

         String filterMode = props.getProperty(strs[24], strs[7]).trim();
         if (filterMode.equalsIgnoreCase(strs[45])) {
            filterActive = true;
            filterInclude = false;
         }
         // The second mode is only checked if the first did not match.
         if ((!filterActive || mode != 0)
            && filterMode.equalsIgnoreCase(strs[27])) {
            filterActive = true;
            filterInclude = true;
         }
         filter.setFilterMode(filterActive, !filterInclude);
         filter.setClassFilter(props.getProperty(strs[20],
            "").trim());
         filter.setMessageFilter(props.getProperty(strs[26],
            "").trim());

         String pattern = props.getProperty(strs[30]);
         try {
            if (pattern != null)
               filterPattern = Pattern.compile(pattern);
         } catch(PatternSyntaxException pse) {
            line(strs[35] + pse);
         }

         // Update the logger status objects.
         if (console.booleanValue() && consoleWriter == null) {
            OutputStreamWriter osw = null;
            osw = new OutputStreamWriter(System.out);
            BufferedWriter bw = new BufferedWriter(osw);
            consoleWriter = new PrintWriter(bw, true);
         }

         // Attempt to open the log file if necessary.
         if (file.booleanValue() && fileWriter == null) {
            try {
               String fname = logDir + strs[47];
               FileOutputStream fos = null;
               fos = new FileOutputStream(fname, append.booleanValue());
               BufferedOutputStream bos = new BufferedOutputStream(fos);
               fileWriter = new PrintWriter(bos, true);

            // Log could not be opened so set the file writer to null.
            } catch(Exception e) {
               fileWriter = null;
               file = Boolean.FALSE;
            }
         }

         // Set up the time stamp formats.
         if (dateTimeFormat == null)
            dateTimeFormat = new SimpleDateFormat(strs[29],
               Locale.getDefault());
         if (timeFormat == null)
            timeFormat = new SimpleDateFormat(strs[33], Locale.getDefault());

         // Write the log header.
         line(strs[5]);
         Date date = new Date();
         line("");
         line(strs[1] + version);
         line("");
         line(strs[51] + dateTimeFormat.format(date));
         line(strs[5]);
         line(strs[0]);
         line(strs[39]);
         line(strs[21] + System.getProperty(strs[41]));
         line(strs[9] + System.getProperty(strs[54]));
         line(strs[16] + System.getProperty(strs[17]));
         line(strs[8] + System.getProperty(strs[57]));
         line(strs[36] + System.getProperty(strs[55]));
         line("");

         // Write the log configuration information.
         line(strs[53]);
         line(strs[39]);
         line(strs[44] + console.toString());
         line(strs[10] + file.toString());
         line(strs[13] + append.toString());
         line(strs[18] + info.toString());
         line(strs[3] + error.toString());
         line(strs[2] + trace.toString());
         line(strs[22] + filter.isFiltering());
         if (filter.isFiltering()) {
            String f = (filter.isExcluding() ? strs[40]
               : strs[49]);
            line(strs[46] + f);
            line(strs[25] + filter.getClassFilter());
            line(strs[34] + filter.getMessageFilter());
         }
         line(strs[48] + (filterPattern == null
            ? "" : filterPattern.pattern()));
         line(strs[5]);
         line(strs[11]);
         line(strs[5]);
      } catch(Exception ignore) {
      }
   }

   //---------------------------------------------------------------------------

   /**
    * Loads a new Properties object from the properties file in the given
    * directory.
    * 
    * @param props    Not used; a new Properties object is returned.
    * @param logDir   The directory that contains the properties file.
    * @return         The loaded properties.
    */
   private static Properties loadProperties(Properties props, String logDir)
   throws FileNotFoundException, IOException {
      File file = null;
      FileInputStream fis = null;

      // Open the file.
      String fileName = logDir + Logger.fileName;
      file = new File(fileName);
      fis = new FileInputStream(file);
      props = new Properties();
      try {
         // Load the properties.
         props.load(fis);
      } finally {
         // Close the file.
         fis.close();
      }

      return props;
   }

   //---------------------------------------------------------------------------

   /**
    * Stops the logger.
    */
   public static void stop() {
      int mode = Logger.mode;
      try {
         line(strs[5]);
         Date date = new Date();
         line(strs[65] + dateTimeFormat.format(date));
         line(strs[5]);
         line("");
         // Close the log file.
         if (fileWriter != null) {
            fileWriter.close();
            fileWriter = null;
         }
         if (consoleWriter != null)
            consoleWriter = null;
         sinks.setConsoleEnabled(false);
         sinks.setFileOutput(false, false);
      } catch(Exception ignore) {
      }
      sinks.setConsoleEnabled(false);
      sinks.setFileOutput(false, false);
      if (mode != 0)
         DebugFlags.state = !DebugFlags.state;
   }

   //---------------------------------------------------------------------------

   /** 
    * Write the log message to the outputs.
    * 
    * @param tag     The class name that generated the log.
    * @param msg     The message to output.
    * @param isError If the error flag was true.
    * @param trace   A Throwable trace to display with the error (may be null).
    */
   private static void write(String tag, String msg, boolean isError,
   Throwable trace) {
      try {
         // Make sure the logger is started.
         if (!sinks.isActive())
            return;

         // Make sure the info level is enabled for what is not an error.
         if (!isError && !levels.isInfoEnabled())
            return;

         // Ensure that neither the tag or message is null.
         if (tag == null || msg == null)
            return;

         // Create a date object to stamp the log output with.
         Date date = new Date();
         // The formater.
         StringBuffer out = new StringBuffer();

         // Write the date.
         if (formatFlags.isShowDate()) {
            synchronized (dateTimeFormat) {
               out.append(dateTimeFormat.format(date));
            }
            out.append(" ");
         }
         // Write the time.
         if (formatFlags.isShowTime()) {
            synchronized (timeFormat) {
               out.append(timeFormat.format(date));
            }
            out.append(" ");
         }
         // Write the thread.
         if (formatFlags.isShowThread()) {
            Thread thread = Thread.currentThread();
            out.append(thread.getName());
            out.append(" ");
         }
         // Write the tag.
         if (formatFlags.isShowTag()) {
            int cols = formatFlags.getTagWidth();
            // Truncate or pad the tag to the configured width.
            if (cols > 5) {
               if (tag.length() > cols)
                  tag = tag.substring(0, cols - 2) + strs[61];
               if (tag.length() < cols)
                  while (tag.length() < cols)
                     tag += " ";
            }
            out.append("");
            out.append(tag);
            out.append(strs[63]);
         }

         String at = "";
         // Write the message.
         if (isError) {
            out.append(strs[60]);
            out.append(escape(msg.toUpperCase()));
            out.append(strs[59]);
            if (levels.isStackTraces()) {
               StringWriter sw = new StringWriter();
               PrintWriter pw = new PrintWriter(sw);
               if (trace == null)
                  trace = new Throwable();
               trace.printStackTrace(pw);
               at = strs[60] + sw.toString() + strs[59];
            }
         } else {
            out.append(strs[62]);
            out.append(escape(msg));
         }
         // Send the log message to the console if requested.
         if (consoleWriter != null && sinks.isConsoleEnabled()) {
            consoleWriter.println(out.toString());
            if (at.length() > 0)
               consoleWriter.println(at);
         }
         // Send the log message to the log file if requested.
         if (fileWriter != null && sinks.isFileEnabled()) {
            fileWriter.println(out.toString());
            if (at.length() > 0)
               fileWriter.println(at);
         }
      } catch(Exception ignore) {
      }
   }

   //---------------------------------------------------------------------------

   /**
    * Write an information message to the log output.
    *
    * @param tag - The class name that generated the log.
    * @param msg - The message to output.
    */
   public static void info(String tag, String msg) {
      // Make sure the logger is started.
      if (!sinks.isActive())
         return;

      // Make sure the info level is enabled.
      if (!levels.isInfoEnabled())
         return;
      // Apply the filters.
      if (isFiltered(tag, msg))
         return;

      // Write the message.
      write(tag, msg, false, null);
   }

   //---------------------------------------------------------------------------

   /**
    * Write an error message to the log output.
    *
    * @param tag   - The class name that generated the log.
    * @param msg   - The message to output.
    * @param trace - Output a stack trace with the message (if not null)
    */
   public static void error(String tag, String msg, Throwable trace) {
      // Make sure the logger is started.
      if (!sinks.isActive())
         return;

      // Make sure the error level is enabled.
      if (!levels.isErrorEnabled())
         return;
      // Apply the filters.
      if (isFiltered(tag, msg))
         return;

      // Write the message.
      write(tag, msg, true, trace);
   }

   //---------------------------------------------------------------------------

   /**
    * Writes an error message to the log output without a Throwable.
    *
    * @param tag - The class name that generated the log.
    * @param msg - The message to output.
    */
   public static void log(String tag, String msg) {
      error(tag, msg, null);
   }

   //---------------------------------------------------------------------------

   /**
    * Writes a debug message to the log output when tracing is enabled.
    *
    * @param tag - The class name that generated the log.
    * @param msg - The message to output.
    */
   public static void debug(String tag, String msg) {
      if (!sinks.isActive())
         return;
      if (!levels.isStackTraces())
         return;
      if (isFiltered(tag, msg))
         return;
      write(tag, msg, false, null);
   }

   //---------------------------------------------------------------------------

   /**
    * A convenience function to output a line with an empty tag.
    * This function is used at the header and footer of the log.
    */
   private static void line(String msg) {
      write("", msg, false, null);
   }

   //---------------------------------------------------------------------------

   /**
    * Apply filters on the log message.
    * 
    * @param tag   The tag name (e.g. generally the class name)
    * @param msg   The log message.
    */
   private static boolean isFiltered(String tag, String msg) {
      // Is filtering active?
      if (!filter.isFiltering())
         return false;

      // Get the filter values.
      String tagFilter = filter.getClassFilter().trim().toUpperCase();
      String msgFilter = filter.getMessageFilter().trim().toUpperCase();
      boolean inclusive = !filter.isExcluding();

      // Do the tag and message contain the filter texts?
      boolean tagMatch = (tagFilter.length() > 0
         && tag.trim().toUpperCase().indexOf(tagFilter) != -1);
      boolean messageMatch = (msgFilter.length() > 0
         && msg.trim().toUpperCase().indexOf(msgFilter) != -1);

      if (!inclusive) {
         if (tagFilter.length() > 0 && msgFilter.length() > 0) {
            if (tagMatch && messageMatch)
               return true;
            else
               return false;
         } else
         if (tagFilter.length() > 0) {
            if (tagMatch)
               return true;
            else
               return false;
         } else
         if (msgFilter.length() > 0) {
            if (messageMatch)
               return true;
            else
               return false;
         } else
            return false;
      } else {
         if (tagFilter.length() > 0 && msgFilter.length() > 0) {
            if (tagMatch && messageMatch)
               return false;
            else
               return true;
         } else
         if (tagFilter.length() > 0) {
            if (tagMatch)
               return false;
            else
               return true;
         } else
         if (msgFilter.length() > 0) {
            if (messageMatch)
               return false;
            else
               return true;
         } else
            return false;
      }
   }

   //---------------------------------------------------------------------------

   /** 
    * Escapes the input. Characters from 32 to 126 are kept; all others are
    * replaced by a prefix and the hex value of their low byte.
    *
    * @param input   The string that is to be escaped.
    * @return        The escaped text.
    */
   private static String escape(String input) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < input.length(); i++) {
         int c = input.charAt(i);
         if (c >= 32 && c < 127)
            sb.append(input.charAt(i));
         else {
            String str = Integer.toHexString(c & 0xff);
            if (str.length() == 1)
               str = "" + str;
            sb.append(strs[64]);
            sb.append(str.toUpperCase());
            sb.append("");
         }
      }
      return sb.toString();
   }

   //---------------------------------------------------------------------------

   /**
    * Returns true if the logger is started and the info level is enabled, or
    * false otherwise. Can be called before building log messages to avoid
    * work when nothing would be logged.
    */
   public static boolean isEnabled() {
      return (sinks.isActive() && levels.isInfoEnabled());
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only single-character strings get the extra key.
      if (chars.length == 1)
         chars[0] ^= 10;
      return chars;
   }

   private static String fromChars(char[] c) {
      int index = 0;
      while (index < c.length) {
         switch (index % 5) {
            case 0:
               c[index] ^= 112;
               break;
            case 1:
               c[index] ^= 67;
               break;
            case 2:
               c[index] ^= 113;
               break;
            case 3:
               c[index] ^= 45;
               break;
            case 4:
               c[index] ^= 10;
               break;
         }
         index++;
      }

      return new String(c).intern();
   }

}
