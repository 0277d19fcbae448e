/*
 * Checks ImageRegion drawing: a two-pixel red and blue row is loaded and drawn onto a blank ARGB
 * image, where unpainted pixels read 0. The first test draws it scaled at an offset; the second
 * draws it from a source corner at full scale, next to a BufferedTile configured with the same
 * arguments.
 */
package com.valtarex.client.session;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtarex.session.view.BufferedTile;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageRegionTest
{
	@Test
	void drawsItsPixelsScaledAtItsPlace()
	{
		int red = 0xffff0000;
		int blue = 0xff0000ff;
		ImageRegion region = new ImageRegion();
		// Arguments are as in the other load call: a 2 by 1 picture with red then blue.
		region.load(2, 1, 0, 0, 2, 1, new int[] { red, blue }, 2);
		BufferedImage target = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = target.createGraphics();
		// The place (1, 2) is scaled too: times (2, 3) it lands at (2, 6); each pixel becomes 2
		// wide and 3 high, so red fills x 2–3, blue x 4–5, rows 6 to 8.
		region.draw(g, 1, 2, 0, 0, 2.0, 3.0);
		g.dispose();
		// Just outside each edge, at (1, 5), (6, 6) and (4, 9), nothing is drawn.
		assertEquals(0, target.getRGB(1, 5));
		assertEquals(red, target.getRGB(2, 6));
		assertEquals(red, target.getRGB(3, 8));
		assertEquals(blue, target.getRGB(4, 6));
		assertEquals(blue, target.getRGB(5, 8));
		assertEquals(0, target.getRGB(6, 6));
		assertEquals(0, target.getRGB(4, 9));
	}

	/** From a corner inside the picture, the tile and its twin draw what lies right of it at full scale. */
	@Test
	void drawsFromASourceCornerUnshrunk()
	{
		int red = 0xffff0000;
		int blue = 0xff0000ff;
		ImageRegion region = new ImageRegion();
		region.load(2, 1, 0, 0, 2, 1, new int[] { red, blue }, 2);
		BufferedTile tile = new BufferedTile();
		tile.configure(2, 1, 0, 0, 2, 1, new int[] { red, blue }, 2);
		BufferedImage target = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = target.createGraphics();
		// Drawing from source corner (1, 0) leaves only the blue pixel, which lands at (0, 0); the
		// tile does the same one row lower, and column 1 stays empty in both rows.
		region.draw(g, 0, 0, 1, 0, 1.0, 1.0);
		tile.draw(g, 0, 1, 1, 0, 1.0, 1.0);
		g.dispose();
		for (int y = 0; y < 2; y++)
		{
			assertEquals(blue, target.getRGB(0, y));
			assertEquals(0, target.getRGB(1, y));
		}
	}
}
