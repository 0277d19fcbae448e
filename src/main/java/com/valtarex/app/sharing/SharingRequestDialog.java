package com.valtarex.app.sharing;

import com.valtarex.app.config.AppSettings;
import com.valtarex.protocol.sharing.SharingResponse;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Asks the user whether another user may share the session, counting down the seconds left to
 * answer; without an answer in time the answer is {@link SharingResponse#TIMEOUT}.
 */
public class SharingRequestDialog extends JDialog
{
	final JButton acceptButton = new JButton("Accept");
	final JButton rejectButton = new JButton("Reject");
	private final JLabel messageLabel = new JLabel();
	private final AppSettings context;
	private SharingResponse response = SharingResponse.TIMEOUT;
	private String userName;
	private int countdown;

	public SharingRequestDialog(AppSettings context)
	{
		super((Frame) null, "Share request", true);
		this.context = context;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(acceptButton);
		buttons.add(rejectButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		acceptButton.addActionListener(new ShareActionListener(this));
		rejectButton.addActionListener(new ShareActionListener(this));
	}

	/**
	 * Shows the request and waits for the answer.
	 *
	 * @param userName the user who asks
	 * @param seconds  the seconds the user has to answer
	 */
	public SharingResponse showRequest(String userName, int seconds)
	{
		this.userName = userName;
		countdown = seconds;
		refresh(this);
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				SwingUtilities.invokeLater(new ShareRunnable(SharingRequestDialog.this));
			}
		}, 1000, 1000);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		timer.cancel();
		return response;
	}

	/** Closes the request; its answer stays as it is. */
	public void closeRequest()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				dispose();
			}
		});
	}

	/** Shows the seconds left, or closes the request when none are. */
	static void refresh(SharingRequestDialog dialog)
	{
		if (dialog.countdown < 1)
		{
			dialog.dispose();
			return;
		}
		dialog.messageLabel.setText(dialog.userName + " asks to share this session (" + dialog.countdown + " s)");
		dialog.countdown--;
	}

	static void handleAction(SharingRequestDialog dialog, ActionEvent event)
	{
		dialog.response = event.getSource() == dialog.acceptButton ? SharingResponse.ACCEPT : SharingResponse.REJECT;
		dialog.dispose();
	}
}
