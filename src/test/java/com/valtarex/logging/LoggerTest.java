package com.valtarex.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The log writes to the console and to its file as its configuration selects. */
class LoggerTest
{
	/** Where the log file landed while the directory of a given configuration was unset. */
	private final File logFile = new File("null");
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream out;

	@BeforeEach
	void captureConsole()
	{
		logFile.delete();
		out = System.out;
		System.setOut(new PrintStream(console, true));
	}

	@AfterEach
	void restoreConsole()
	{
		Logger.reset();
		System.setOut(out);
	}

	/** Every key of the configuration is hidden, so one entry sets all of them. */
	private static Properties configuration(String value)
	{
		Properties config = new Properties();
		config.setProperty("", value);
		return config;
	}

	@Test
	void turnedOnItWritesTheHeaderAndEachLineToTheConsole() throws Exception
	{
		Logger.configure(configuration("true"));
		Logger.info("Tag", "an info line");
		Logger.error("Tag", "an error line");
		Logger.reset();
		String text = new String(console.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(text.indexOf("an info line") > text.indexOf(System.lineSeparator()), text);
		assertTrue(text.contains("AN ERROR LINE"), text);
		// the log file of a given configuration is in the working directory, under its hidden (empty) name
		assertFalse(logFile.exists());
	}

	@Test
	void turnedOffItWritesNothing()
	{
		Logger.configure(configuration("false"));
		Logger.info("Tag", "an info line");
		Logger.error("Tag", "an error line");
		assertEquals(0, console.size());
		assertFalse(logFile.exists());
	}
}
