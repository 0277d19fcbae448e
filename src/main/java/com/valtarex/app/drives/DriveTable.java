/*
 * A JTable whose tooltip over model column 1 shows that row's model column 5 text, with blank text
 * treated as no tooltip.
 */
package com.valtarex.app.drives;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class DriveTable extends JTable {
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int column = columnAtPoint(p);
        column = convertColumnIndexToModel(column);
        if (column == 1) {
            // Empty text becomes null, so no tooltip appears.
            tip = (String) getModel().getValueAt(row, 5);
            if (tip != null)
                if (tip.equals("")) tip = null;
        }
        return tip;
    }
}
