package com.valtarex.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class SwingUtils {
    private static final String[] strings;

    /**
     * Decode the obfuscated string values
     */
    static {
        String decodedStrings[] = new String[4];
        decodedStrings[0] = decodeString("".toCharArray()).intern();
        decodedStrings[1] = decodeString("".toCharArray()).intern();
        decodedStrings[2] = decodeString("".toCharArray()).intern();
        decodedStrings[3] = decodeString(
                "".toCharArray())
        .intern();
        strings = decodedStrings;
    }
    
    private static String decodeString(char[] ac)
    {
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 114;
                    break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
	}

	/**
	 * Center a JFrame in the middle of the display screen
	 * @param frame the frame to position
	 */
	public static void centerFrame(JFrame frame)
	{
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode dm = device.getDisplayMode();

		int width = frame.getSize().width;
		int height = frame.getSize().height;

		int dy = -17;

		frame.setLocation((dm.getWidth() - width) / 2, (dm.getHeight() - height) / 2 + dy);
	}

	/**
	 * Create a JLabel aligned with the width of another label
	 * @param newText text of the label to align with
	 * @param alignText text of the label to create
	 * @return the created label
	 */
	public static JLabel createAlignedLabel(String newText, String alignText)
	{
		JLabel newLabel   = new JLabel(newText);
		JLabel alignLabel = createLabel(alignText);

		Dimension l1Dim = newLabel.getPreferredSize();
		Dimension l2Dim = alignLabel.getPreferredSize();

		// if l2 is narrower, widen it past l1
		if (l2Dim.getWidth() < l1Dim.getWidth())
		{
			l2Dim.setSize((l1Dim.getWidth() + 60), l2Dim.getHeight());
			alignLabel.setPreferredSize(l2Dim);
			alignLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		}

		return alignLabel;
	}

	/**
	 * Create a JLabel which substitutes \n and \t with replacement markup
	 *
	 * @param text the label text
	 * @return the created label
	 */
	public static JLabel createLabel(String text)
	{
		JLabel lbl;

		if (text.contains("\n") || text.contains("\t"))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(strings[3]);
			sb.append(text);
			sb.append(strings[1]);

			String replacedText = sb.toString();

			replacedText = replacedText.replace("\n", strings[0]);
			replacedText = replacedText.replace("\t", strings[2]);

			lbl = new JLabel(replacedText);
		}
		else
		{
			lbl = new JLabel(text);
		}

		return lbl;
	}
}
