/*
 * Loads every compiled class found under the classes folder of the working directory, each in its
 * own daemon thread that is given five seconds, so a static initialiser that throws or hangs is
 * recorded instead of stopping the run; the test then fails, listing every recorded class.
 */
package com.valtarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Every class of both parts loads: its static initialiser runs without an error or a hang. */
class AllClassesLoadTest
{
	private static void collect(File dir, String prefix, List<String> names)
	{
		// The folder must exist, since listFiles gives null for a missing one and this loop would
		// then throw.
		for (File file : dir.listFiles())
		{
			if (file.isDirectory())
			{
				// The prefix grows by one package segment per folder level, so classes/a/b/C.class
				// becomes a.b.C.
				collect(file, prefix + file.getName() + ".", names);
			}
			else if (file.getName().endsWith(".class"))
			{
				names.add(prefix + file.getName().replaceAll("\\.class$", ""));
			}
		}
	}

	@Test
	void everyClassInitialises() throws Exception
	{
		List<String> names = new ArrayList<String>();
		collect(new File("classes"), "", names);
		// Guards against a wrong folder that yields few or no classes and would pass with nothing
		// checked.
		assertTrue(names.size() > 150);
		final List<String> failed = new ArrayList<String>();
		for (final String name : names)
		{
			Thread loader = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						Class.forName(name, true, AllClassesLoadTest.class.getClassLoader());
					}
					catch (Throwable e)
					{
						failed.add(name + ": " + e);
					}
				}
			});
			// Daemon, so a loader stuck in an initialiser cannot keep the JVM alive after the test
			// ends.
			loader.setDaemon(true);
			loader.start();
			loader.join(5000);
			if (loader.isAlive())
			{
				failed.add(name + ": hangs");
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
