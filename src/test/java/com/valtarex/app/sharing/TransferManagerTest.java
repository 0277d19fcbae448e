/*
 * Calls the listener the application registered on TestDevice directly from the test thread to
 * fake sharing events, finds the dialogs those events open, and checks the responses the device
 * records as id and response. The waits only poll; the assertions after them decide the outcome.
 */
package com.valtarex.app.sharing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.Swing;
import com.valtarex.TestDevice;
import com.valtarex.app.MainApplication;
import com.valtarex.protocol.sharing.SharingMode;
import com.valtarex.protocol.sharing.SharingType;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The device's sharing events reach their dialogs, and the user's answers reach the device. */
class TransferManagerTest
{
	private final TestDevice device = new TestDevice();
	private MainApplication app;

	@BeforeEach
	void start() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				app = new MainApplication(device);
			}
		});
	}

	/**
	 * Polls up to 100 times at 50 ms, five seconds in all, and returns without failing if fewer
	 * responses have arrived.
	 */
	private void waitForResponses(int count) throws InterruptedException
	{
		for (int i = 0; i < 100 && device.responses.size() < count; i++)
		{
			Thread.sleep(50);
		}
	}

	private void click(final javax.swing.JButton button) throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				button.doClick();
			}
		});
	}

	@Test
	void theUsersChoiceReachesTheDevice() throws Exception
	{
		// The last argument is 30 here and 1 in the timeout test, where leaving the dialog
		// unanswered leads to TIMEOUT.
		device.listener.sharingRequested("user1", 7, 30);
		click(Swing.waitForWindow(SharingRequestDialog.class).rejectButton);
		waitForResponses(1);
		assertEquals(Arrays.asList("7 REJECT"), device.responses);
	}

	@Test
	void withoutAnAnswerTheRequestTimesOut() throws Exception
	{
		// With no click, the dialog answers TIMEOUT by itself within the five-second wait and
		// closes.
		device.listener.sharingRequested("user1", 8, 1);
		SharingRequestDialog dialog = Swing.waitForWindow(SharingRequestDialog.class);
		waitForResponses(1);
		assertEquals(Arrays.asList("8 TIMEOUT"), device.responses);
		assertFalse(dialog.isShowing());
	}

	@Test
	void aCancelledRequestCloses() throws Exception
	{
		device.listener.sharingRequested("user1", 9, 30);
		SharingRequestDialog dialog = Swing.waitForWindow(SharingRequestDialog.class);
		device.listener.sharingRequestCancelled(9);
		// No response is asserted; the wait only gives the dialog up to five seconds to close.
		waitForResponses(1);
		assertFalse(dialog.isShowing());
	}

	@Test
	void theNotificationCountsDownToExpiredAndStopCloses() throws Exception
	{
		device.listener.sharingStarted(3, SharingType.SHARED, "user2", "host", false, 1, SharingMode.ACTIVE);
		SharingNotificationDialog dialog = Swing.waitForWindow(SharingNotificationDialog.class);
		// Up to 60 polls of 50 ms, three seconds, for the start button to be disabled once the
		// countdown of 1 has run out.
		for (int i = 0; i < 60 && dialog.startButton.isEnabled(); i++)
		{
			Thread.sleep(50);
		}
		assertFalse(dialog.startButton.isEnabled());
		click(dialog.stopButton);
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				// the dialog closes in a task of its own, which runs before this one
			}
		});
		// Stop on the notification sends REJECT to the device for sharing 3.
		assertEquals(Arrays.asList("3 REJECT"), device.responses);
		assertFalse(dialog.isShowing());
	}

	@Test
	void stopFromTheDeviceClosesTheNotification() throws Exception
	{
		device.listener.sharingStarted(4, SharingType.SHARED, "user2", "host", false, 30, SharingMode.PASSIVE);
		SharingNotificationDialog dialog = Swing.waitForWindow(SharingNotificationDialog.class);
		device.listener.sharingStopped(4);
		// A fixed 300 ms for the dialog to close; a stop coming from the device must close the
		// notification without sending any response.
		Thread.sleep(300);
		assertFalse(dialog.isShowing());
		assertTrue(device.responses.isEmpty());
	}
}
