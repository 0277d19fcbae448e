/*
 * Builds the main window's menu bar. The File menu has items that call the application's
 * openExportDialog and exit, and the View menu has a scale-to-window check box that drives
 * GraphicsConfig.
 */
package com.valtarex.app;

import com.valtarex.app.config.graphics.GraphicsConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar of the main window: creating an image, leaving the program and scaling the view
 * to the window.
 */
public class MainWindowMenu extends JMenuBar
{
	private final JMenuItem createImageMenuItem = new JMenuItem("Create image...");

	public MainWindowMenu(final MainApplication app, final GraphicsConfig graphics)
	{
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(createImageMenuItem);
		createImageMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				app.openExportDialog();
			}
		});
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				app.exit();
			}
		});
		fileMenu.add(exitItem);
		add(fileMenu);

		JMenu viewMenu = new JMenu("View");
		final JCheckBoxMenuItem scaleItem = new JCheckBoxMenuItem("Scale to window");
		scaleItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Turning scaling on goes straight to GraphicsConfig, while turning it off goes
				// through the state handler with the view config's current scaling mode.
				if (scaleItem.isSelected())
				{
					graphics.setScalingActive(true);
				}
				else
				{
					graphics.getStateHandler().deactivate(app.getViewConfig().getScalingMode());
				}
			}
		});
		viewMenu.add(scaleItem);
		add(viewMenu);
	}

	/**
	 * Returns the same item that opens the export dialog.
	 */
	public JMenuItem getCreateImageMenuItem()
	{
		return createImageMenuItem;
	}
}
