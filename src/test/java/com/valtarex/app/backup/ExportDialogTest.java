/*
 * Drives the export dialog from the main window's menu against a temporary folder of three files,
 * then reads the ISO 9660 image back with an independent reader. Each test gets a dialog opened in
 * setup, fills its paths and starts it through start, watches the progress bar to tell when it is
 * done, and replies to message dialogs with Swing.answer. close runs after every test and whenever
 * open replaces the dialog. One test also checks the separate create-image dialog's rule for where
 * a target may lie.
 */
package com.valtarex.app.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.stephenc.javaisotools.loopfs.iso9660.Iso9660FileEntry;
import com.github.stephenc.javaisotools.loopfs.iso9660.Iso9660FileSystem;
import com.valtarex.Swing;
import com.valtarex.TestDevice;
import com.valtarex.app.MainApplication;
import com.valtarex.app.image.CreateImageDialog;
import com.valtarex.app.image.creation.ImageCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The create-image item of the main window writes an ISO 9660 image of a folder. */
class ExportDialogTest
{
	/**
	 * JUnit supplies a fresh folder for every test and removes it afterwards.
	 */
	@TempDir
	File temp;
	private File source;
	private ExportDialog dialog;
	private MainApplication app;

	@BeforeEach
	void folder() throws Exception
	{
		source = new File(temp, "data");
		write(new File(source, "readme.txt"), "hello");
		write(new File(source, "docs/guide/part1.txt"), "first part");
		write(new File(source, "docs/notes.txt"), "some notes");
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				app = new MainApplication(new TestDevice());
			}
		});
		open();
	}

	/** Opens the dialog from the menu, as the user does, closing the one open before. */
	private void open() throws Exception
	{
		// Closing first means waitForWindow finds the new dialog rather than the one still showing
		// from before.
		if (dialog != null)
		{
			close();
		}
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				app.getMainWindowMenu().getCreateImageMenuItem().doClick();
			}
		});
		dialog = Swing.waitForWindow(ExportDialog.class);
	}

	private static void write(File file, String text) throws IOException
	{
		// Missing parent folders are created, so nested paths such as docs/guide/part1.txt work.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private void start(final String from, final File to) throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				dialog.setSourcePath(from);
				// A null target reaches the dialog as an empty path.
				dialog.setDestPath(to == null ? "" : to.getPath());
			}
		});
		// startExport is queued with invokeLater rather than invokeAndWait because it may show a
		// modal dialog; waiting for it here would block the very thread that has to answer that
		// dialog.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				dialog.startExport();
			}
		});
	}

	private boolean exporting() throws Exception
	{
		return Swing.onEdt(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// A visible progress bar is taken as the sign that an export is running.
				return Swing.find(dialog, JProgressBar.class).isVisible();
			}
		});
	}

	private void waitForTheEnd() throws Exception
	{
		// The first pause lets the export show its progress bar; then up to 200 polls of 50 ms
		// give it ten seconds to finish.
		Thread.sleep(200);
		for (int i = 0; i < 200 && exporting(); i++)
		{
			Thread.sleep(50);
		}
		assertFalse(exporting());
	}

	private static Map<String, String> read(File image) throws IOException
	{
		// Keyed by path in a TreeMap, so the comparison does not depend on the order of entries in
		// the image; folders are skipped, leaving only files and their text.
		Map<String, String> content = new TreeMap<String, String>();
		Iso9660FileSystem iso = new Iso9660FileSystem(image, true);
		for (Iso9660FileEntry entry : iso)
		{
			if (!entry.isDirectory())
			{
				InputStream in = iso.getInputStream(entry);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				for (int b = in.read(); b != -1; b = in.read())
				{
					bytes.write(b);
				}
				content.put(entry.getPath(), bytes.toString("UTF-8"));
			}
		}
		iso.close();
		return content;
	}

	@AfterEach
	void close() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				dialog.close(1);
			}
		});
	}

	@Test
	void startWritesAnImageOfTheFolder() throws Exception
	{
		File image = new File(temp, "data.iso");
		start(source.getPath(), image);
		waitForTheEnd();
		Map<String, String> expected = new TreeMap<String, String>();
		expected.put("readme.txt", "hello");
		expected.put("docs/guide/part1.txt", "first part");
		expected.put("docs/notes.txt", "some notes");
		assertEquals(expected, read(image));
		// find is depth-first, so this checks the first button in the dialog, which after a
		// finished export carries CloseAction.
		assertTrue(Swing.find(dialog, JButton.class).getAction() instanceof CloseAction);
	}

	@Test
	void checksRefuseWhatCannotBeWritten() throws Exception
	{
		File image = new File(temp, "data.iso");
		// Four refusals, each followed by a fresh dialog: no target gives an information message,
		// an empty source an error, a file as source a message of its path plus a newline, and a
		// target inside the source an information message.
		start(source.getPath(), null);
		assertEquals(JOptionPane.INFORMATION_MESSAGE, Swing.answer(null).getMessageType());
		open();
		start("", image);
		assertEquals(JOptionPane.ERROR_MESSAGE, Swing.answer(null).getMessageType());
		open();
		File file = new File(source, "readme.txt");
		start(file.getPath(), image);
		assertEquals(file.getPath() + "\n", Swing.answer(null).getMessage());
		open();
		start(source.getPath(), new File(source, "docs/inside.iso"));
		assertEquals(JOptionPane.INFORMATION_MESSAGE, Swing.answer(null).getMessageType());
		assertFalse(exporting());
		// None of the refused starts may leave a file behind.
		assertFalse(image.exists());
		assertFalse(new File(source, "docs/inside.iso").exists());
	}

	/**
	 * The create-image dialog of the other part makes the same checks: a folder whose name begins
	 * with the source's name lies beside it, not inside it.
	 */
	@Test
	void theCreateImageDialogAcceptsATargetBesideTheSource() throws Exception
	{
		// The source is temp/data and the target folder temp/database begins with the same four
		// letters, so a plain prefix test on the path would wrongly place the target inside the
		// source.
		final File image = new File(temp, "database/data.iso");
		final String[] asked = new String[1];
		final ImageCreator creator = new ImageCreator()
		{
			public void createImage(MainApplication app, String from, String dir, String name)
			{
				asked[0] = dir;
			}
		};
		// The dialog is built and driven in one queued event-thread task, and the stub creator
		// only records the folder it is handed.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				CreateImageDialog other = new CreateImageDialog(app, creator, new JFrame(), 0);
				other.setSourcePath(source.getPath());
				other.setTargetPath(image.getPath());
				other.startCreate();
				other.finish(1);
			}
		});
		// An empty task run through invokeAndWait returns only after the task queued above has
		// run, so asked[0] is set by the time it is read.
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
			}
		});
		assertEquals(image.getParent(), asked[0]);
	}

	@Test
	void anExistingTargetIsReplacedOnlyWhenTheUserSaysYes() throws Exception
	{
		File image = new File(temp, "old.iso");
		// "old" is three bytes, so a length of 3 later shows that answering NO left the file
		// untouched.
		write(image, "old");
		start(source.getPath(), image);
		assertEquals(JOptionPane.YES_NO_OPTION, Swing.answer(JOptionPane.NO_OPTION).getOptionType());
		assertFalse(exporting());
		assertEquals(3, image.length());
		open();
		start(source.getPath(), image);
		Swing.answer(JOptionPane.YES_OPTION);
		waitForTheEnd();
		// Three entries: answering YES replaced the old content with the folder's three files.
		assertEquals(3, read(image).size());
	}

	@Test
	void cancelStopsTheExportAndLeavesNoImage() throws Exception
	{
		final File image = new File(temp, "cancelled.iso");
		RandomAccessFile large = new RandomAccessFile(new File(source, "large.bin"), "rw");
		// 16 << 20 is 16,777,216 bytes, enough to keep the export running when the click lands.
		large.setLength(16 << 20);
		large.close();
		// The start and the click share one event-thread task, so the first button is pressed
		// right after the export begins.
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				dialog.setSourcePath(source.getPath());
				dialog.setDestPath(image.getPath());
				dialog.startExport();
				Swing.find(dialog, JButton.class).doClick(0);
			}
		});
		// One second for the cancel to close the dialog and leave no image.
		Thread.sleep(1000);
		assertFalse(dialog.isShowing());
		assertFalse(image.exists());
	}
}
