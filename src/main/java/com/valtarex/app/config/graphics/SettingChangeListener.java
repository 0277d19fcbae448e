package com.valtarex.app.config.graphics;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** 
 * Horcht auf Einstellungveränderungen die sich auf die Grafikausgabe auswirken und 
 * übernimmt den neuen Skalierungsmodus.
 * 
 */
class SettingChangeListener implements PropertyChangeListener
{
	final GraphicsConfig graphicsConfig;
	private static final String propertyKey = "".intern();

	/** 
	 * Initialisiert eine neue Instanz der Klasse {@link SettingChangeListener}
	 * 
	 * @param graphicsConfig Objekt der äußeren Klasse
	 */
	SettingChangeListener(GraphicsConfig graphicsConfig)
	{
		this.graphicsConfig = graphicsConfig;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equalsIgnoreCase(propertyKey))
		{
			graphicsConfig.scalingMode = GraphicsConfig.getConfig(graphicsConfig).getScalingMode();
		}
	}
}
