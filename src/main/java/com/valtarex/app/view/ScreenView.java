/*
 * Paints the remote screen from tiles that arrive in a ValueBuffer. accept copies the tiles for
 * the event thread, and paintComponent lays them out row by row, scaled when the config asks to
 * fit the window. setConfig must run before the first paint.
 */
package com.valtarex.app.view;

import com.valtarex.client.api.event.DataConsumer;
import com.valtarex.client.api.event.ValueBuffer;
import com.valtarex.client.session.ImageRegion;
import com.valtarex.session.view.model.View;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Shows the picture of the remote screen that the device hands over as {@link ImageRegion}
 * tiles, scaled to the view when it fits the window.
 */
public class ScreenView extends JComponent implements DataConsumer, View
{
	private ViewConfig config;
	private Object[] tiles = new Object[0];

	public void setConfig(ViewConfig config)
	{
		this.config = config;
		Dimension screen = config.getScreenSize();
		// Without a known screen size the preferred size falls back to 640 by 480.
		setPreferredSize(screen != null ? screen : new Dimension(640, 480));
	}

	public void accept(final ValueBuffer buffer)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Copies only the first getCount() values, and swaps the array in on the event
				// thread, so a paint always sees one complete array.
				Object[] values = new Object[buffer.getCount()];
				System.arraycopy(buffer.getValues(), 0, values, 0, values.length);
				tiles = values;
				repaint();
			}
		});
	}

	public Component getComponent()
	{
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Dimension screen = config.getScreenSize();
		if (screen == null)
		{
			return;
		}
		double zoomX = 1.0;
		double zoomY = 1.0;
		if (config.isFitToWindow())
		{
			// With fit to window, a 1280-wide screen in a 640-wide view gives zoomX 0.5.
			zoomX = (double) getWidth() / screen.width;
			zoomY = (double) getHeight() / screen.height;
		}
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < tiles.length; i++)
		{
			ImageRegion tile = (ImageRegion) tiles[i];
			// Tiles fill rows from left to right. A row ends when x reaches the screen width, and
			// the next row starts lower by the height of the current row's first tile.
			if (x == 0)
			{
				rowHeight = tile.getHeight();
			}
			tile.draw(g, x, y, 0, 0, zoomX, zoomY);
			x += tile.getWidth();
			if (x >= screen.width)
			{
				x = 0;
				y += rowHeight;
			}
		}
	}
}
