/*
 * Builds the main window of the remote console around a screen view and a drive panel. It answers
 * the AppContext and AppSettings questions of its views and dialogs from fields that the
 * constructor builds once. The constructor ties the view config to the screen view and attaches
 * mouse input. It links the remote session and the drive panel to each other, and only when there
 * is a device does it feed the screen and create a transfer manager. Both closing the window and
 * the Exit item go through exit, which saves the preferences before the process ends.
 */
package com.valtarex.app;

import com.valtarex.api.data.UserInfo;
import com.valtarex.app.backup.ExportDialog;
import com.valtarex.app.backup.core.ExportRunner;
import com.valtarex.app.config.AppSettings;
import com.valtarex.app.config.graphics.GraphicsConfig;
import com.valtarex.app.config.graphics.MouseInputHandler;
import com.valtarex.app.prefs.AppPreferences;
import com.valtarex.app.sharing.TransferManager;
import com.valtarex.app.view.ScreenView;
import com.valtarex.app.view.ViewConfig;
import com.valtarex.app.virtualmedia.DriveMapPanel;
import com.valtarex.app.virtualmedia.RemoteSession;
import com.valtarex.logging.Logger;
import com.valtarex.protocol.sharing.SharingClient;
import com.valtarex.protocol.sharing.SharingEventSource;
import com.valtarex.remote.RemoteDevice;
import com.valtarex.remote.input.RemoteInput;
import com.valtarex.session.view.model.View;
import com.valtarex.util.SwingUtils;
import com.valtarex.vm.VmSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The remote console viewer: the picture of the remote screen, the drives lent to the remote
 * machine and the dialogs of the device's sharing events, in one main window.
 */
public class MainApplication extends AppSettings
{
	private final RemoteDevice device;
	private final JFrame frame = new JFrame("Remote console");
	private final ScreenView screenView = new ScreenView();
	private final AppPreferences preferences;
	private final ViewConfig viewConfig;
	private final RemoteSession session;
	private final DriveMapPanel drivePanel;
	private final MainWindowMenu menu;
	/**
	 * Wraps the drive panel as a View for getSecondaryView; getComponent reads drivePanel only
	 * when called, which is after the constructor has set it.
	 */
	private final View driveView = new View()
	{
		public Component getComponent()
		{
			return drivePanel;
		}
	};
	private boolean expired;

	/**
	 * @param device the remote device, null to run with nothing connected
	 */
	public MainApplication(RemoteDevice device)
	{
		this.device = device;
		preferences = new AppPreferences(this);
		// With no device the screen size is null, and GraphicsConfig.updateLayout then keeps a
		// one-to-one scale.
		viewConfig = new ViewConfig(screenView, device == null ? null : device.getScreenSize());
		screenView.setConfig(viewConfig);
		GraphicsConfig graphics = new GraphicsConfig(viewConfig, screenView);
		new MouseInputHandler(this, screenView, true).attach(screenView, true);
		// The session and the panel refer to each other: the panel is built from the session and
		// then handed back to it with setPanel.
		session = new RemoteSession(device, frame);
		drivePanel = new DriveMapPanel(session, true, false);
		session.setPanel(drivePanel);
		menu = new MainWindowMenu(this, graphics);

		frame.setJMenuBar(menu);
		frame.getContentPane().add(screenView, BorderLayout.CENTER);
		frame.getContentPane().add(drivePanel, BorderLayout.SOUTH);
		// Closing is left to the listener below, so that exit saves the preferences and ends the
		// process instead of Swing acting alone.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		// Without a device nothing feeds the screen view and no transfer manager is made.
		if (device != null)
		{
			device.setScreenConsumer(screenView);
			new TransferManager(this);
		}
	}

	public void show()
	{
		frame.pack();
		SwingUtils.centerFrame(frame);
		frame.setVisible(true);
	}

	/** Saves the preferences and ends the program. */
	public void exit()
	{
		// Preferences are saved first, because System.exit ends the JVM and nothing after it runs.
		preferences.save();
		frame.dispose();
		System.exit(0);
	}

	/** Opens the dialog that writes an image of a folder, unless one is open. */
	public void openExportDialog()
	{
		// The VmSupport flag set just below keeps a second export dialog from opening while one is
		// in use.
		if (VmSupport.isActive())
		{
			return;
		}
		VmSupport.setActive(true);
		session.setBusy(true);
		// Runner and dialog are linked both ways: the dialog is built with the runner, then the
		// runner is given the dialog, which runExport needs before it calls into it.
		ExportRunner runner = new ExportRunner();
		ExportDialog dialog = new ExportDialog(this, runner, frame, 0);
		runner.setDialog(dialog);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	public MainWindowMenu getMainWindowMenu()
	{
		return menu;
	}

	/** The program has no full-screen window; its menu is the main window's. */
	public MainWindowMenu getFullScreenWindowMenu()
	{
		return menu;
	}

	/** The program has no single-cursor menu item, so there is nothing to enable. */
	public void enableSingleCursorMenuItem(boolean enabled)
	{
	}

	/**
	 * RemoteDevice serves as the remote input, the sharing event source and the sharing client, so
	 * these three getters return the same object, or null without a device.
	 */
	public RemoteInput getRemoteInput()
	{
		return device;
	}

	public ViewConfig getViewConfig()
	{
		return viewConfig;
	}

	public View getPrimaryView()
	{
		return screenView;
	}

	public View getSecondaryView()
	{
		return driveView;
	}

	public RemoteSession getController()
	{
		return session;
	}

	/**
	 * Makes a new UserInfo on each call, named from the JVM's user.name property.
	 */
	public UserInfo getUser()
	{
		return new UserInfo(System.getProperty("user.name"));
	}

	public SharingEventSource getSharingEvents()
	{
		return device;
	}

	public SharingClient getSharingClient()
	{
		return device;
	}

	public void prepareForDialog()
	{
		frame.toFront();
	}

	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}

	public static void main(String[] args)
	{
		Logger.configure(null);
		// The device is looked up on the calling thread, and only building and showing the window
		// is passed to the event thread.
		final RemoteDevice device = RemoteDevice.find();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new MainApplication(device).show();
			}
		});
	}
}
