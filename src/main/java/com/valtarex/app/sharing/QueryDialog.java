/*
 * Modal yes-or-no dialog: ask blocks in setVisible until a button handler disposes the dialog,
 * then returns whether the pressed button was Yes.
 */
package com.valtarex.app.sharing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks the user a yes-or-no question.
 */
class QueryDialog extends JDialog
{
	private final JButton yesButton = new JButton("Yes");
	/**
	 * Stays false unless Yes is pressed, so closing the window any other way counts as no.
	 */
	private boolean accepted;

	QueryDialog(Frame owner, String question)
	{
		super(owner, true);
		getContentPane().add(new JLabel(question), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton noButton = new JButton("No");
		buttons.add(yesButton);
		buttons.add(noButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		yesButton.addActionListener(new QueryActionListener(this));
		noButton.addActionListener(new QueryActionListener(this));
		pack();
	}

	/** Shows the question and returns true when the user says yes. */
	boolean ask()
	{
		// Because the dialog is modal, setVisible returns only after it is disposed, so accepted
		// holds the answer when it is read.
		setVisible(true);
		return accepted;
	}

	static void handleAction(QueryDialog dialog, ActionEvent event)
	{
		// Decided by comparing the event source with the Yes button, so any other source counts as
		// no.
		dialog.accepted = event.getSource() == dialog.yesButton;
		dialog.dispose();
	}
}
