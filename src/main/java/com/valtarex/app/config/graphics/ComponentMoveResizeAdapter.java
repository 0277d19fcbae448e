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
	final GraphicsConfig this$0;

	/** 
	 * Initialisiert eine neue Instanz von {@link ComponentMoveResizeAdapter}
	 * 
	 * @param this$0 {@link GraphicsConfig} die diesen {@link ComponentAdapter} verwendet;
	 */
	public ComponentMoveResizeAdapter(GraphicsConfig this$0)
	{
		this.this$0 = this$0;
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		this$0.layoutChanged = true;
		GraphicsConfig.updateLayout(this$0);
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		this$0.layoutChanged = true;
		GraphicsConfig.updateLayout(this$0);
	}
}
