/*
 * Non-modal notice that another user shares the session, with a countdown and Start and Stop
 * buttons. showNotification fills in the message, shows the dialog and schedules ProgressTimerTask
 * every second on a daemon timer. The static helpers let that task and the button listeners read
 * and change the countdown, the label text and the result. Start and Stop record a result and send
 * ACCEPT or REJECT for the stored request id to the context's sharing client. They then cancel the
 * timer and dispose of the dialog on the event thread, while result 2 stops the timer, shows the
 * expired text and disables Start.
 */
package com.valtarex.app.sharing;

import com.valtarex.app.config.AppSettings;
import com.valtarex.protocol.sharing.SharingMode;
import com.valtarex.protocol.sharing.SharingResponse;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Tells the user that another user shares the session, counting down each second; Start and Stop
 * answer the device, and when the countdown ends the sharing is marked expired.
 */
public class SharingNotificationDialog extends JDialog
{
	final AppSettings context;
	int countdown;
	final JButton startButton = new JButton("Start");
	final JButton stopButton = new JButton("Stop");
	private final JLabel messageLabel = new JLabel();
	/**
	 * A daemon timer, so it does not keep the JVM alive; once cancelled, a java.util.Timer accepts
	 * no new tasks, so each dialog can run one countdown.
	 */
	private final Timer timer = new Timer(true);
	private String message;
	private boolean textPending;
	private int requestId;
	private int result;

	public SharingNotificationDialog(AppSettings context)
	{
		// Has no owner frame, so setLocationRelativeTo(null) centres the dialog on the screen.
		super((Frame) null, "Sharing", false);
		this.context = context;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(startButton);
		buttons.add(stopButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		startButton.addActionListener(new StartActionListener(this));
		stopButton.addActionListener(new StopActionListener(this));
	}

	/**
	 * Shows the notification and starts its countdown.
	 *
	 * @param seconds the seconds to count down
	 */
	public void showNotification(int requestId, String userName, String address, int seconds, SharingMode mode,
			boolean exclusive)
	{
		this.requestId = requestId;
		message = userName + " (" + address + ") shares this session, " + mode;
		countdown = seconds;
		messageLabel.setText(getPendingText(this));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		// The first tick comes one second after showing, and then one every second.
		timer.schedule(new ProgressTimerTask(this), 1000, 1000);
	}

	public void closeNotification()
	{
		timer.cancel();
		// Disposal is posted to the event thread, so this can be called from threads other than
		// the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				dispose();
			}
		});
	}

	/** The message with the seconds left; pending when the label does not show it yet. */
	static String getPendingText(SharingNotificationDialog dialog)
	{
		// Negative counts show as 0. Example: with message M, a countdown of 30 gives "M (30 s)"
		// and a countdown of -1 gives "M (0 s)".
		String text = dialog.message + " (" + Math.max(dialog.countdown, 0) + " s)";
		// textPending is true while the label still shows something other than the new text,
		// telling the caller the label needs updating.
		dialog.textPending = !text.equals(dialog.messageLabel.getText());
		return text;
	}

	static boolean isTextPending(SharingNotificationDialog dialog)
	{
		return dialog.textPending;
	}

	static void setTextPending(SharingNotificationDialog dialog, boolean pending)
	{
		dialog.textPending = pending;
	}

	static JLabel getMessageLabel(SharingNotificationDialog dialog)
	{
		return dialog.messageLabel;
	}

	/** 1: started, 0: stopped, 2: expired. */
	static void setResult(SharingNotificationDialog dialog, int result)
	{
		dialog.result = result;
		// Only the expired result changes the dialog here; in answer, the Start and Stop results
		// are followed by closeNotification.
		if (result == 2)
		{
			dialog.timer.cancel();
			dialog.messageLabel.setText(dialog.message + " (expired)");
			dialog.startButton.setEnabled(false);
		}
	}

	static void onStart(SharingNotificationDialog dialog, ActionEvent event)
	{
		answer(dialog, SharingResponse.ACCEPT, 1);
	}

	static void onStop(SharingNotificationDialog dialog, ActionEvent event)
	{
		answer(dialog, SharingResponse.REJECT, 0);
	}

	private static void answer(SharingNotificationDialog dialog, SharingResponse response, int result)
	{
		// The result is recorded before the response is sent and the dialog closed.
		setResult(dialog, result);
		dialog.context.getSharingClient().sendResponse(dialog.requestId, response);
		dialog.closeNotification();
	}
}
