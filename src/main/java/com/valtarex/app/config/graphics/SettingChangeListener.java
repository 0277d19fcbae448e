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
	final GraphicsConfig this$0;
	private static final String propertyKey = "".intern();

	/** 
	 * Initialisiert eine neue Instanz der Klasse {@link SettingChangeListener}
	 * 
	 * @param this$0 Objekt der äußeren Klasse
	 */
	SettingChangeListener(GraphicsConfig this$0)
	{
		this.this$0 = this$0;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equalsIgnoreCase(propertyKey))
		{
			this$0.scalingMode = GraphicsConfig.getConfig(this$0).getScalingMode();
		}
	}
}
