package com.valtarex.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The log writes to the console and to its file as its configuration selects. */
class LoggerTest
{
	/** The log file: its hidden name is empty, so it is named by the unset directory. */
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
	void turnedOnItWritesTheHeaderAndEachLineToConsoleAndFile() throws Exception
	{
		Logger.configure(configuration("true"));
		Logger.info("Tag", "an info line");
		Logger.error("Tag", "an error line");
		Logger.reset();
		String text = new String(console.toByteArray(), StandardCharsets.UTF_8);
		String file = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
		for (String written : new String[] { text, file })
		{
			assertTrue(written.indexOf("an info line") > written.indexOf(System.lineSeparator()), written);
			assertTrue(written.contains("AN ERROR LINE"), written);
		}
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
