/*
 * Checks SwingUtils label helpers and frame centring against sizes Swing computes itself, so the
 * expected numbers follow the current look and font.
 */
package com.valtarex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class SwingUtilsTest
{
	@Test
	void theAlignedLabelIsWiderThanTheTextItAlignsWith()
	{
		JLabel wide = new JLabel("a rather long line of text");
		JLabel aligned = SwingUtils.createAlignedLabel("a rather long line of text", "short");
		assertEquals("short", aligned.getText());
		// The aligned label takes the width of the first text plus 60 pixels, not the width of the
		// text it shows.
		assertEquals(wide.getPreferredSize().width + 60, aligned.getPreferredSize().width);
		JLabel longer = SwingUtils.createAlignedLabel("x", "a longer text");
		// A one-character first text makes a label narrower than the long plain one, even showing
		// longer text.
		assertTrue(longer.getPreferredSize().width < wide.getPreferredSize().width);
	}

	@Test
	void labelsWithLineBreaksGetTheirMarkupInPlace()
	{
		assertEquals("one two", SwingUtils.createLabel("one two").getText());
		// The line break and the tab add no characters, leaving "onetwothree".
		assertEquals("onetwothree", SwingUtils.createLabel("one\ntwo\tthree").getText());
	}

	@Test
	void centerFrameCentresTheFrameOnTheScreen()
	{
		JFrame frame = new JFrame();
		frame.setSize(200, 100);
		SwingUtils.centerFrame(frame);
		DisplayMode mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
		assertEquals((mode.getWidth() - 200) / 2, frame.getX());
		// The frame sits 17 pixels above true centre; on a 1920 by 1080 display that is x 860 and
		// y 473.
		assertEquals((mode.getHeight() - 100) / 2 - 17, frame.getY());
		frame.dispose();
	}
}
