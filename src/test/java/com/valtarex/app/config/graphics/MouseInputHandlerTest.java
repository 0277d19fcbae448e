/*
 * Sends synthetic mouse, wheel and resize events to the main window's view on the event thread,
 * then reads back the last report TestDevice recorded. The device screen is 800 by 600, so in
 * scale-to-window mode a view point is multiplied by screen size over view size and clamped to the
 * screen; plain scaling passes it through unchanged.
 */
package com.valtarex.app.config.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.valtarex.Swing;
import com.valtarex.TestDevice;
import com.valtarex.app.MainApplication;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mouse over the view of the main window reaches the device. */
class MouseInputHandlerTest
{
	private final TestDevice device = new TestDevice();
	private MainApplication app;
	private Component view;

	@BeforeEach
	void start() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				app = new MainApplication(device);
				view = app.getPrimaryView().getComponent();
				// The view starts at the device's own size, so coordinates begin one to one.
				view.setSize(800, 600);
			}
		});
	}

	private int[] send(final int id, final int x, final int y, final int button) throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				// The report is read as soon as dispatch returns, so the handler must have sent it
				// by then.
				view.dispatchEvent(new MouseEvent(view, id, 0, 0, x, y, 1, false, button));
			}
		});
		return device.lastMouse();
	}

	private int[] move(int x, int y) throws Exception
	{
		return send(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON);
	}

	private void resize(final int width, final int height) throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				view.setSize(width, height);
				// The resize event is dispatched at once, so the new size is in effect before the
				// next move.
				view.dispatchEvent(new ComponentEvent(view, ComponentEvent.COMPONENT_RESIZED));
			}
		});
	}

	private void scaleToWindow() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				// The first item of the second menu, used by these tests as the scale-to-window
				// switch.
				app.getMainWindowMenu().getMenu(1).getItem(0).doClick();
			}
		});
	}

	@Test
	void pressAndReleaseReachTheDeviceAsButtonMasks() throws Exception
	{
		// Buttons form a mask: left 0x01, middle 0x04, right 0x02; pressing right while middle is
		// held gives 0x06, and releasing middle then leaves 0x02.
		assertArrayEquals(new int[] { 10, 20, 0x01, 0 }, send(MouseEvent.MOUSE_PRESSED, 10, 20, MouseEvent.BUTTON1));
		assertArrayEquals(new int[] { 10, 20, 0, 0 }, send(MouseEvent.MOUSE_RELEASED, 10, 20, MouseEvent.BUTTON1));
		assertArrayEquals(new int[] { 10, 20, 0x04, 0 }, send(MouseEvent.MOUSE_PRESSED, 10, 20, MouseEvent.BUTTON2));
		assertArrayEquals(new int[] { 10, 20, 0x06, 0 }, send(MouseEvent.MOUSE_PRESSED, 10, 20, MouseEvent.BUTTON3));
		assertArrayEquals(new int[] { 10, 20, 0x02, 0 }, send(MouseEvent.MOUSE_RELEASED, 10, 20, MouseEvent.BUTTON2));
		assertArrayEquals(new int[] { 10, 20, 0, 0 }, send(MouseEvent.MOUSE_RELEASED, 10, 20, MouseEvent.BUTTON3));
	}

	@Test
	void theWheelSendsItsTurn() throws Exception
	{
		Swing.onEdt(new Runnable()
		{
			public void run()
			{
				view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 6, 0, false,
						MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2));
			}
		});
		// A wheel rotation of 2 reaches the device as -2; the scroll amount of 3 has no effect on
		// the report.
		assertArrayEquals(new int[] { 5, 6, 0, -2 }, device.lastMouse());
	}

	@Test
	void plainScalingPassesThePointUnclamped() throws Exception
	{
		resize(400, 300);
		assertArrayEquals(new int[] { 200, 150, 0, 0 }, move(200, 150));
		// Without scale-to-window, a 400 by 300 view passes points as they are, even 900,700,
		// which lies past the 800 by 600 screen.
		assertArrayEquals(new int[] { 900, 700, 0, 0 }, move(900, 700));
	}

	@Test
	void scaleToWindowMapsTheViewOntoTheScreenAndClamps() throws Exception
	{
		scaleToWindow();
		resize(400, 300);
		// Scale 800/400 = 2: 200,150 becomes 400,300; 450,320 would give 900,640 and is clamped to
		// 799,599; -5,-5 clamps to 0,0.
		assertArrayEquals(new int[] { 400, 300, 0, 0 }, move(200, 150));
		assertArrayEquals(new int[] { 799, 599, 0, 0 }, move(450, 320));
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, move(-5, -5));
	}

	@Test
	void resizingTheWindowChangesTheScale() throws Exception
	{
		scaleToWindow();
		resize(400, 300);
		assertArrayEquals(new int[] { 100, 100, 0, 0 }, move(50, 50));
		// At 1600 by 1200 the scale is 0.5, so 50,50 now becomes 25,25 where it was 100,100.
		resize(1600, 1200);
		assertArrayEquals(new int[] { 25, 25, 0, 0 }, move(50, 50));
	}
}
