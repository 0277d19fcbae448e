/*
 * Lets test threads drive and inspect Swing by running tasks synchronously on the event thread.
 * waitForWindow polls the open windows through onEdt, answer builds on it to reply to an option
 * pane, and find searches a component tree depth-first.
 */
package com.valtarex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Helpers for the Swing tests. */
public class Swing
{
	public static <T> T onEdt(Callable<T> task) throws Exception
	{
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		// get returns the task's result or rethrows its failure wrapped in an ExecutionException.
		return future.get();
	}

	public static void onEdt(final Runnable task) throws Exception
	{
		SwingUtilities.invokeAndWait(task);
	}

	/** Waits up to ten seconds for a visible window of this type. */
	public static <T extends Window> T waitForWindow(final Class<T> type) throws Exception
	{
		// 200 polls spaced 50 ms apart give the ten seconds.
		for (int i = 0; i < 200; i++)
		{
			Window found = onEdt(new Callable<Window>()
			{
				public Window call()
				{
					for (Window window : Window.getWindows())
					{
						// When plain JDialog is asked for, only dialogs that hold a JOptionPane
						// count, so other open dialogs are skipped; a subclass asked for by its
						// own type is not filtered this way.
						if (type.isInstance(window) && window.isShowing()
								&& (type != JDialog.class || find((JDialog) window, JOptionPane.class) != null))
						{
							return window;
						}
					}
					return null;
				}
			});
			if (found != null)
			{
				return type.cast(found);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	/** Waits for a message or confirm dialog, answers it and returns its option pane. */
	public static JOptionPane answer(final Object value) throws Exception
	{
		final JDialog dialog = waitForWindow(JDialog.class);
		return onEdt(new Callable<JOptionPane>()
		{
			public JOptionPane call()
			{
				JOptionPane pane = find(dialog, JOptionPane.class);
				// The value set here, such as JOptionPane.NO_OPTION, becomes the pane's answer
				// before the dialog goes away.
				pane.setValue(value);
				dialog.dispose();
				return pane;
			}
		});
	}

	public static <T extends Component> T find(Component root, Class<T> type)
	{
		// Pre-order: the root is returned before any child, and the first match in child order
		// wins.
		if (type.isInstance(root))
		{
			return type.cast(root);
		}
		if (root instanceof Container)
		{
			for (Component child : ((Container) root).getComponents())
			{
				T found = find(child, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
