package com.valtarex.app.config.graphics;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** 
 * Ein {@link ComponentAdapter}, welcher die Methoden {@link #componentResized(ComponentEvent)} und {@link #componentMoved(ComponentEvent)}
 * verwendet um {@link GraphicsConfig#layoutChanged} auf <code>true</code> zu setzen.
 * 
 */
public class ComponentMoveResizeAdapter extends ComponentAdapter
{
	final GraphicsConfig graphicsConfig;

	/** 
	 * Initialisiert eine neue Instanz von {@link ComponentMoveResizeAdapter}
	 * 
	 * @param graphicsConfig {@link GraphicsConfig} die diesen {@link ComponentAdapter} verwendet;
	 */
	public ComponentMoveResizeAdapter(GraphicsConfig graphicsConfig)
	{
		this.graphicsConfig = graphicsConfig;
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		graphicsConfig.layoutChanged = true;
		GraphicsConfig.updateLayout(graphicsConfig);
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		graphicsConfig.layoutChanged = true;
		GraphicsConfig.updateLayout(graphicsConfig);
	}
}
