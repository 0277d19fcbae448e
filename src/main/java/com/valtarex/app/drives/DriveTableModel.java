/*
 * Adapts a list of DriveRow objects to a Swing table model with six fixed columns, mapping each
 * column index to one DriveRow getter. setRows swaps the whole list and fires a data-changed event
 * so the table redraws.
 */
package com.valtarex.app.drives;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The drive table's rows; column 5, the path, serves as the tooltip of column 1 and is not shown.
 */
public class DriveTableModel extends AbstractTableModel
{
    private static final String[] columnNames = { "Drive", "Mapped to", "Access", "Duration", "Transferred", "Path" };

    /**
     * The caller's list is kept, not copied, so changes made to it without setRows are not
     * signalled to the table.
     */
    private List<DriveRow> rows;

    public DriveTableModel(List<DriveRow> rows)
    {
        this.rows = rows;
    }

    public void setRows(List<DriveRow> rows)
    {
        this.rows = rows;
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column)
    {
        DriveRow driveRow = rows.get(row);
        switch (column)
        {
            case 0:
                return driveRow.getDriveName();
            case 1:
                return driveRow.getMappedTo();
            case 2:
                return driveRow.getAccess();
            case 3:
                return driveRow.getDuration();
            case 4:
                return driveRow.getTransferred();
            // Every index past 4 falls to the path, so column 5, and any larger index, returns it.
            default:
                return driveRow.getPath();
        }
    }
}
