/*
 * Writes an ISO 9660 image of a source folder, with Rock Ridge and Joliet extensions, to a target
 * file on a worker thread, and reports back on the event thread. setDialog must be called before
 * runExport, which gives the dialog a cancel listener and calls start. The worker streams the
 * image through ProgressHandler, which counts bytes against the folder's total size to post
 * percentages and throws once cancelled is set. The hooks progress, finished and failed are
 * protected so that a subclass can point them at another dialog.
 */
package com.valtarex.app.backup.core;

import com.github.stephenc.javaisotools.iso9660.ISO9660RootDirectory;
import com.github.stephenc.javaisotools.iso9660.impl.CreateISO;
import com.github.stephenc.javaisotools.iso9660.impl.ISO9660Config;
import com.github.stephenc.javaisotools.iso9660.impl.ISOImageFileHandler;
import com.github.stephenc.javaisotools.joliet.impl.JolietConfig;
import com.github.stephenc.javaisotools.rockridge.impl.RockRidgeConfig;
import com.github.stephenc.javaisotools.sabre.DataReference;
import com.github.stephenc.javaisotools.sabre.Element;
import com.github.stephenc.javaisotools.sabre.Fixup;
import com.github.stephenc.javaisotools.sabre.HandlerException;
import com.github.stephenc.javaisotools.sabre.StreamHandler;
import com.valtarex.app.AppContext;
import com.valtarex.app.backup.ExportDialog;
import com.valtarex.logging.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Writes an ISO 9660 image of a folder off the event thread, showing the progress in the export
 * dialog and finishing it when done. The listener it hands the dialog cancels the export.
 */
public class ExportRunner
{
	private ExportDialog dialog;
	/**
	 * Volatile because the event thread sets it from the cancel listener while the worker thread
	 * reads it in ProgressHandler.data and in start's catch block.
	 */
	private volatile boolean cancelled;

	public void setDialog(ExportDialog dialog)
	{
		this.dialog = dialog;
	}

	public void runExport(AppContext app, String source, String dir, String name)
	{
		dialog.setActionListener(cancelListener());
		// The target is the file called name inside dir.
		start(new File(source), new File(dir, name));
	}

	/** Shows the progress, in percent. */
	protected void progress(int percent)
	{
		dialog.setProgress(percent);
	}

	protected void finished()
	{
		dialog.finish();
	}

	protected void failed(Exception e)
	{
		// Runs on the event thread: it shows the exception's message, then closes the dialog with
		// code 1.
		JOptionPane.showMessageDialog(dialog, e.getMessage(), dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
		dialog.close(1);
	}

	/** The listener that cancels the running export. */
	protected ActionListener cancelListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelled = true;
			}
		};
	}

	/**
	 * Writes the image of the source folder to the target file in a thread of its own; a
	 * cancelled or failed export leaves no target behind.
	 */
	protected void start(final File source, final File target)
	{
		// Reset before each run, so a cancel from an earlier export does not stop this one.
		cancelled = false;
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					writeImage(source, target);
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							finished();
						}
					});
				}
				catch (final Exception e)
				{
					// Every exception, including the HandlerException thrown on cancel, deletes
					// the partly written target.
					target.delete();
					// Concatenating with "" turns a null message into the text "null".
					Logger.logException(ExportRunner.class.getName(), "" + e.getMessage(), e);
					// Once cancelled is set the exception is only logged, and no error dialog is
					// shown.
					if (!cancelled)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								failed(e);
							}
						});
					}
				}
			}
		}).start();
	}

	private void writeImage(File source, File target) throws Exception
	{
		ISO9660RootDirectory root = new ISO9660RootDirectory();
		root.addContentsRecursively(source);
		ISO9660Config iso9660Config = new ISO9660Config();
		iso9660Config.allowASCII(false);
		iso9660Config.setInterchangeLevel(1);
		iso9660Config.restrictDirDepthTo8(true);
		iso9660Config.forceDotDelimiter(true);
		RockRidgeConfig rockRidgeConfig = new RockRidgeConfig();
		rockRidgeConfig.setMkisofsCompatibility(false);
		rockRidgeConfig.hideMovedDirectoriesStore(true);
		rockRidgeConfig.forcePortableFilenameCharacterSet(true);
		JolietConfig jolietConfig = new JolietConfig();
		jolietConfig.forceDotDelimiter(true);
		// The progress total is the sum of the file sizes under source; the image's real size
		// differs from it, which is why ProgressHandler caps the percent.
		StreamHandler handler = new ProgressHandler(new ISOImageFileHandler(target), sizeOf(source));
		new CreateISO(handler, root).process(iso9660Config, rockRidgeConfig, jolietConfig, null);
	}

	private static long sizeOf(File file)
	{
		// Sums file lengths recursively; listFiles returns null for a directory it cannot read,
		// and such a directory counts as 0.
		if (!file.isDirectory())
		{
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			size += sizeOf(children[i]);
		}
		return size;
	}

	/**
	 * Passes the image on to the file, counting the bytes for the progress and stopping when the
	 * export is cancelled.
	 */
	private class ProgressHandler implements StreamHandler
	{
		private final StreamHandler target;
		private final long total;
		private long written;
		private int shown;

		ProgressHandler(StreamHandler target, long total)
		{
			this.target = target;
			this.total = total;
		}

		public void data(DataReference reference) throws HandlerException
		{
			// Checked before each data block, so a cancel takes effect at the next block and the
			// exception unwinds CreateISO into start's catch.
			if (cancelled)
			{
				throw new HandlerException("cancelled");
			}
			target.data(reference);
			written += reference.getLength();
			// Gives 1 plus written times 100 over total plus 1, capped at 99, so it never shows 0
			// or 100 while writing, and the +1 avoids division by zero for an empty folder.
			// Example: total 999 and written 500 give 1 + 50000 / 1000 = 51.
			final int percent = (int) Math.min(99, 1 + written * 100 / (total + 1));
			// Because written only grows, the percent only rises, and only changes are posted to
			// the event thread.
			if (percent != shown)
			{
				shown = percent;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						progress(percent);
					}
				});
			}
		}

		public void startDocument() throws HandlerException
		{
			target.startDocument();
		}

		public void endDocument() throws HandlerException
		{
			target.endDocument();
		}

		public void startElement(Element element) throws HandlerException
		{
			target.startElement(element);
		}

		public void endElement() throws HandlerException
		{
			target.endElement();
		}

		public Fixup fixup(DataReference reference) throws HandlerException
		{
			return target.fixup(reference);
		}

		public long mark() throws HandlerException
		{
			return target.mark();
		}
	}
}
