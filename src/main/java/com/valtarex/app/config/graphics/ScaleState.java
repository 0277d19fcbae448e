package com.valtarex.app.config.graphics;

import java.util.ArrayList;

/** 
 * Diese Klassen verwaltet die Skalierungsfaktoren für die Bildschirmdarstellungen.
 *
 */
public class ScaleState implements ScaleControl
{
	/** Die Liste von {@link ScaleListener}-Objekten, welche von
	 * {@link #notifyListeners()} benachrichtigt werden*/
	protected ArrayList listeners;
	/** Gemeinsamer Skalierungsfaktor, zuletzt über {@link #setScale(double)} gesetzt*/
	double scaleFactor;
	/** Horizontaler Skalierungsfaktor*/
	double scaleX;
	/** Vertikaler Skalierungsfaktor*/
	double scaleY;
	/** Zoomfaktor*/
	private double zoom;
	/** Maske der gedrückten Maustasten*/
	private int buttons;
	private boolean enabled;

	/**
	 * Initialisiert ein neues ScaleState Objekt
	 */
	public ScaleState()
	{
		scaleFactor = 1.0;
		scaleX = 1.0;
		scaleY = 1.0;
		zoom = 1.0;
		listeners = new ArrayList();
		enabled = true;
	}

	/**
	 * schaltet das Senden der Mausereignisse ein/aus
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Gibt der Aktivierungsstatus aktuell zurück
	 * 
	 * @return liefert true zurück wenn Mausereignisse gesendet werden sollen
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Setzt die Maske der gedrückten Maustasten.
	 * 
	 * @param buttons
	 *            neue Maske (links=0x01; rechts=0x02; mitte=0x04)
	 */
	public void setButtons(int buttons)
	{
		this.buttons = buttons;
	}

	/**
	 * Liefert die aktuelle Maske der gedrückten Maustasten.
	 * 
	 * @return aktuelle Maske (links=0x01; rechts=0x02; mitte=0x04)
	 */
	public int getButtons()
	{
		return buttons;
	}

	/**
	 * Fügt ein Objekt hinzu, welches von {@link #notifyListeners()} benachrichtigt wird.
	 * 
	 * @param listener {@link ScaleListener} welches informiert werden möchte
	 */
	public void addListener(ScaleListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Setzt den Zoomfaktor.
	 * 
	 * @param zoom Der einzustellende Zoomfaktor
	 */
	public void setZoom(double zoom)
	{
		this.zoom = zoom;
	}

	/**
	 * Gibt der aktuelle Zoomfaktor zurück
	 * @return Der aktuellen Zoomfaktor.
	 */
	public double getZoom()
	{
		return zoom;
	}

	/**
	 * Setzt die Skalierungsfaktoren
	 * 
	 * @param scale
	 *            als double
	 */
	public void setScale(double scale)
	{
		scaleFactor = scale;

		scaleX = scale;
		scaleY = scale;
	}

	/**
	 * Setzt die Skalierungsfaktoren für die x und y Achse
	 * 
	 * @param scaleX
	 *            Der x Faktor
	 * @param scaleY
	 *            Der y Faktor
	 */
	public void setScaleXY(double scaleX, double scaleY)
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Liefert der horizontale Skalierungsfaktor.
	 * 
	 * @return Der horizontale Skalierungsfaktor
	 */
	public double getScaleX()
	{
		return scaleX;
	}

	/**
	 * Liefert der vertikale Skalierungsfaktor.
	 * 
	 * @return Der vertikale Skalierungsfaktor
	 */
	public double getScaleY()
	{
		return scaleY;
	}

	/**
	 * Benachrichtigt die in listeners enthaltenen Objekte. Meldet ein Objekt
	 * <code>true</code> zurück, wird jeweils kurz (10 ms) gewartet.
	 */
	public void notifyListeners()
	{
		boolean swapButtons = MouseInputHandler.swapButtons;
		for (int i = 0; i < listeners.size(); i++)
		{
			if (((ScaleListener) listeners.get(i)).scaleChanged())
			{
				try
				{
					Thread.sleep(10);
				} catch (Exception e)
				{
				}
			}
			if (swapButtons)
			{
				break;
			}
		}
	}
}
