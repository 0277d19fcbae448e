/*
 * Forwards mouse activity from one attached AWT component to the remote side as mouse messages
 * through RemoteInput.sendMouse. Construct the handler first, then call attach to register it as
 * listener; nothing is received before that. Every handler and both send methods return early
 * while the shared scaling state is disabled. That scaling state also holds the pressed-button
 * mask, zoom and scale factors, so all events share one mask across calls. Coordinates are mapped
 * either proportionally from view size to screen size or by per-axis scale factors, then sent.
 */
package com.valtarex.app.config.graphics;

import com.valtarex.app.AppContext;
import com.valtarex.app.config.AppSettings;
import com.valtarex.app.view.MouseEventType;
import com.valtarex.app.view.ViewConfig;
import com.valtarex.remote.input.RemoteInput;
import com.valtarex.util.Environment;
import com.valtarex.util.Settings;
import com.valtarex.logging.Logger;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** 
 * Ein {@link MouseListener}, {@link MouseMotionListener} und 
 * {@link MouseWheelListener} verarbeitet serialisiert Mausaktivitäten auf 
 * der Java Desktop. Mittels {@link #attach(Component, boolean)} wird eine 
 * Quelle für die Ereignisse, d.h. ein {@link Component}, bereitgestellt,
 * auß welcher die Ereignisse zugeordnet werden sollen. 
 * 
 */
public class MouseInputHandler implements MouseListener, MouseMotionListener, MouseWheelListener
{
	/** der aktuell enthaltene Quelle der Maus Ereignisse. */
	protected Component component;
	private RemoteInput remoteInput;
	private ViewConfig config = null;
	private AppContext session = null;
	/**
	 * Read by requestLocalFocus to pick the main view instead of the secondary one, and by
	 * ScaleState.notifyListeners, which stops after the first listener while it is set.
	 */
	public static boolean swapButtons;
	/**
	 * Indexes 0 and 1 are only passed to Logger.info; index 2 is read as a boolean setting and
	 * index 3 is the key the last mouse point is stored under.
	 */
	private static final String lookupKeys[] = {
	"".intern(),
			"".intern(),
			"".intern(),
			"".intern(),
			};
	
	/** 
	 * Initialisiert eine neue Instanz von {@link MouseInputHandler}.
	 * 
	 * @param session Sitzung, aus der Eingabekanal und Konfiguration übernommen werden
	 */
	public MouseInputHandler(AppContext session, Component component, boolean scrollWheelInitiallyEnabled)
	{
		// The channel and view config are fetched once here; if getRemoteInput returns null, both
		// send methods silently send nothing.
		this.session = session;
		this.remoteInput = session.getRemoteInput();
		this.config = session.getViewConfig();
	}

	/** 
	 * Setzt die Quelle für Mausaktivitäten.
	 * 
	 * @param component {@link Component} als Quelle für Mausaktivitäten
	 */
	public void attach(Component component, boolean scrollWheelInitiallyEnabled)
	{
		// Each call adds the listeners again without removing earlier ones, and wheel events
		// arrive only when the flag is true.
		this.component = component;
		this.component.addMouseListener(this);
		this.component.addMouseMotionListener(this);
		if (scrollWheelInitiallyEnabled)
		{
			this.component.addMouseWheelListener(this);
		}
	}

	/** 
	 *  Implementierung notwendig für {@link MouseListener}.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	/** 
	 * Implementierung notwendig für {@link MouseMotionListener}.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if (!config.getScaling().isEnabled())
		{
			return;
		}
		// Drags send no button change: sendMoveEvent reuses the stored mask, so the held buttons
		// set by the earlier press are carried along.
		requestLocalFocus();
		sendMoveEvent(MouseEventType.MOUSE_DRAGGED, e.getX(), e.getY());
	}

	/** 
	 * Implementierung notwendig für {@link MouseListener}.
	 */
	public void mouseEntered(MouseEvent e)
	{
		if (remoteInput != null)
		{
		}
		// No enabled check here because sendMoveEvent performs it itself.
		sendMoveEvent(MouseEventType.MOUSE_ENTERED, e.getX(), e.getY());
	}

	/** 
	 * Implementierung notwendig für {@link MouseListener}.
	 */
	public void mouseExited(MouseEvent e)
	{
		sendMoveEvent(MouseEventType.MOUSE_EXITED, e.getX(), e.getY());

		// When the boolean setting at index 2 is true, the exit point is stored under index 3, the
		// same as on every move.
		if (Settings.getBoolean(lookupKeys[2], false))
		{
			Settings.putPoint(lookupKeys[3], e.getPoint());
		}
	}

	/** 
	 * Implementierung notwendig für {@link MouseMotionListener}.
	 */
	public void mouseMoved(MouseEvent e)
	{

		if (!config.getScaling().isEnabled())
		{
			return;
		}
		// Any exception from sending or storing is swallowed so AWT event dispatch keeps running.
		try
		{
			sendMoveEvent(MouseEventType.MOUSE_MOVED, e.getX(), e.getY());

			if (Settings.getBoolean(lookupKeys[2], false))
			{
				Settings.putPoint(lookupKeys[3], e.getPoint());
			}

		} catch (Exception ex)
		{
		}
	}

	/** 
	 * Implementierung notwendig für {@link MouseListener}.
	 */
	public void mousePressed(MouseEvent e)
	{
		if (!config.getScaling().isEnabled())
		{
			return;
		}
		requestLocalFocus();

		try
		{
			int button = e.getButton();
			int x = e.getX();
			int y = e.getY();
			// Only the button that changed is flagged true; sendButtonEvent turns it into a mask
			// bit.
			sendButtonEvent(MouseEventType.MOUSE_PRESSED, x, y, (button == MouseEvent.BUTTON1), (button == MouseEvent.BUTTON2), (button == MouseEvent.BUTTON3), 0);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 *  Implementierung notwendig für {@link MouseListener}. 
	 */
	public void mouseReleased(MouseEvent e)
	{
		if (!config.getScaling().isEnabled())
		{
			return;
		}

		try
		{
			int button = e.getButton();
			int x = e.getX();
			int y = e.getY();
			sendButtonEvent(MouseEventType.MOUSE_RELEASED, x, y, (button == MouseEvent.BUTTON1), (button == MouseEvent.BUTTON2), (button == MouseEvent.BUTTON3), 0);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Implementierung notwendig für {@link MouseWheelListener}.
	 */
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if (!config.getScaling().isEnabled())
		{
			return;
		}

		try
		{
			int button = e.getButton();
			int x = e.getX();
			int y = e.getY();
			// AWT reports negative rotation for turning up, away from the user, so the sent value
			// is positive for that direction.
			int wheelRotation = -e.getWheelRotation();

			sendButtonEvent(MouseEventType.MOUSE_WHEEL_MOVED, x, y, (button == MouseEvent.BUTTON1), (button == MouseEvent.BUTTON2), (button == MouseEvent.BUTTON3), wheelRotation);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sendet ein ButtonEvent an die DKM
	 * 
	 * @param type Art des Ereignisses
	 * @param x Potsition im Desktop
	 * @param y Potsition im Desktop
	 * @param b1 linke taste gedrückt
	 * @param b2 mittlere taste gedrückt
	 * @param b3 rechte taste gedrückt
	 * @param wheel Drehungen mausrad
	 */
	public void sendButtonEvent(MouseEventType type, int x, int y, boolean b1, boolean b2, boolean b3, int wheel)
	{

		if (!config.getScaling().isEnabled())
		{
			return;
		}

		if (remoteInput != null)
		{
			// Press sets and release clears bits in the shared mask: left 0x01, right 0x02, middle
			// 0x04, so BUTTON2 maps to 0x04 and BUTTON3 to 0x02. Example: left held gives 0x01,
			// pressing right gives 0x03, releasing left leaves 0x02. Wheel events change no bits.
			int buttons = config.getScaling().getButtons();

			if (type == MouseEventType.MOUSE_PRESSED)
			{
				if (b1)
					buttons |= 0x01;
				if (b2)
					buttons |= 0x04;
				if (b3)
					buttons |= 0x02;
			}

			if (type == MouseEventType.MOUSE_RELEASED)
			{
				if (b1)
					buttons &= ~0x01;
				if (b2)
					buttons &= ~0x04;
				if (b3)
					buttons &= ~0x02;
			}

			// Stored back so later move and drag events carry the held buttons.
			config.getScaling().setButtons(buttons);

			// The coordinate is first clamped to 0 through the view size, then scaled to the
			// screen size. The integer division happens before the zoom multiply. Example: view
			// 800x600, screen 1600x1200, zoom 1.0, x=400 gives 400*1600/800 = 800; x=800 gives
			// 1600, clamped below to 1599.
			if (config.isFitToWindow() && !Environment.isLegacyMode())
			{
				if (config == null || config.getViewSize() == null || config.getScreenSize() == null)
				{
					return;
				}

				// With a value of 1 the divisions and multiplications by it leave the bounds and
				// results unchanged.
				int scalePoint = 1;
				int remoteWidth = config.getViewSize().width;
				int remoteHeight = config.getViewSize().height;

				if (x < 0)
				{
					x = 0;
				} else if (x > remoteWidth / scalePoint)
				{
					x = remoteWidth / scalePoint;
				}
				if (y < 0)
				{
					y = 0;
				} else if (y > remoteHeight / scalePoint)
				{
					y = remoteHeight / scalePoint;
				}

				int localWidth = config.getScreenSize().width;
				int localHeight = config.getScreenSize().height;

				// A view width of zero or less skips scaling, so the clamped value is sent as is.
				if (remoteWidth > 0)
				{

					x =
							(int) (x * localWidth * scalePoint / remoteWidth * config.getScaling().getZoom());
				}
				if (remoteHeight > 0)
				{
					y =
							(int) (y * localHeight * scalePoint / remoteHeight * config.getScaling().getZoom());
				}

				if (x >= localWidth)
				{
					x = localWidth - 1;
				}
				if (y >= localHeight)
				{
					y = localHeight - 1;
				}

			} else
			{
				// Scale factor and zoom are applied per axis and truncated toward zero. Example:
				// x=100, scaleX 1.5, zoom 2.0 gives 300. The upper clamp to the screen size
				// happens only in fit-to-window mode.
				x =
						(int) (x * config.getScaling().getScaleX() * config.getScaling().getZoom());
				y =
						(int) (y * config.getScaling().getScaleY() * config.getScaling().getZoom());
				if (config.isFitToWindow() && config != null)
				{
					if (config.getScreenSize() != null)
					{
						int remoteWidth = config.getScreenSize().width;
						int remoteHeight = config.getScreenSize().height;
						if (x >= remoteWidth)
						{
							x = remoteWidth - 1;
						}
						if (y >= remoteHeight)
						{
							y = remoteHeight - 1;
						}
					}
				}
			}
			// Only presses notify the scale listeners, before the message is sent; each listener
			// returning true adds a 10 ms sleep on this thread.
			if (type == MouseEventType.MOUSE_PRESSED)
			{
				config.getScaling().notifyListeners();
			}
			// This is the only path that passes a wheel value; sendMoveEvent always sends 0.
			remoteInput.sendMouse(x, y, buttons, wheel);
		}
	}

	/**
	 * Sendet ein Bewegungsereignis an die DKM
	 * 
	 * @param type Art des Ereignisses
	 * @param x Potsition im Desktop
	 * @param y Potsition im Desktop
	 */
	public void sendMoveEvent(MouseEventType type, int x, int y)
	{

		if (!config.getScaling().isEnabled())
		{
			return;
		}

		if (remoteInput != null)
		{
			// The mask is read but never changed here, so moves report whatever buttons the last
			// press or release left set.
			int buttons = config.getScaling().getButtons();
			if (config.isFitToWindow() && !Environment.isLegacyMode())
			{
				if (config == null || config.getViewSize() == null || config.getScreenSize() == null)
				{
					return;
				}

				int scalePoint = 1;
				int remoteWidth = config.getViewSize().width;
				int remoteHeight = config.getViewSize().height;

				if (x < 0)
				{
					x = 0;
				} else if (x > remoteWidth / scalePoint)
				{
					x = remoteWidth / scalePoint;
				}
				if (y < 0)
				{
					y = 0;
				} else if (y > remoteHeight / scalePoint)
				{
					y = remoteHeight / scalePoint;
				}
				int localWidth = config.getScreenSize().width;
				int localHeight = config.getScreenSize().height;

				if (remoteWidth > 0)
				{
					x =
							(int) (x * localWidth * scalePoint / remoteWidth * config.getScaling().getZoom());
				}

				if (remoteHeight > 0)
				{
					y =
							(int) (y * localHeight * scalePoint / remoteHeight * config.getScaling().getZoom());
				}
				if (x >= localWidth)
				{
					x = localWidth - 1;
				}
				if (y >= localHeight)
				{
					y = localHeight - 1;
				}
			} else
			{
				x =
						(int) (x * config.getScaling().getScaleX() * config.getScaling().getZoom());
				y =
						(int) (y * config.getScaling().getScaleY() * config.getScaling().getZoom());
				if (config.isFitToWindow() && config != null)
				{
					if (config.getScreenSize() != null)
					{
						int remoteWidth = config.getScreenSize().width;
						int remoteHeight = config.getScreenSize().height;
						if (x >= remoteWidth)
						{
							x = remoteWidth - 1;
						}
						if (y >= remoteHeight)
						{
							y = remoteHeight - 1;
						}
					}
				}
			}
			remoteInput.sendMouse(x, y, buttons, 0);
		}
	}

	private void requestLocalFocus()
	{
		// Focus is requested only while the input lock is open. The session must also be an
		// AppSettings, otherwise the cast throws ClassCastException.
		if (!config.getInputLock().isLocked())
		{
			Component focusableObject = null;
			// With the setting at index 2 true, the secondary view is chosen, or the main view
			// when swapButtons is set; otherwise it is always the main view.
			if (Settings.getBoolean(lookupKeys[2], false))
			{
				focusableObject = ((AppSettings) session).getSecondaryView().getComponent();
				if (swapButtons)
				{
					focusableObject = ((AppSettings) session).getMainView().getComponent();
				}
			} else
			{
				focusableObject = ((AppSettings) session).getMainView().getComponent();
			}
			// Logs before every focus request, so each press and each drag step writes one entry.
			Logger.info(lookupKeys[0],
					lookupKeys[1]);
			focusableObject.requestFocus();
		}
	}
	
}
