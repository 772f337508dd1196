package com.norbevia.rtsconfig;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The <code>RTSConfigDataSorter</code> class acts as the {@link javax.swing.table.TableModel}
 * handler for the <code>RTSConversionData</code> and <code>RTSTransliterationData</code> table models,
 * and will also progamatically invoked by other program modules.
 *
 */

public class RTSConfigDataSorter extends AbstractTableModel
{
    private TableModel model = null;

    /**
     * Sorting is delegated to the wrapped model, and other model types are left unsorted but still
     * refreshed.
     */
    final void sort(int column, boolean ascending)
    {
        if (model instanceof RTSConversionData)
        {
            ((RTSConversionData)model).sort(column, ascending);
        }
        else if (model instanceof RTSTransliterationData)
        {
            ((RTSTransliterationData)model).sort(column, ascending);
        }

        // The header event lets the starred column title repaint, and the second event reloads all
        // rows.
        fireTableChanged( new TableModelEvent(this, TableModelEvent.HEADER_ROW) );
        fireTableChanged( new TableModelEvent(this));
    }

    /**
     * Constructor for the <code>RTSConfigDataSorter</code> class.
     *
     * @param model is the <code>TableModel</code> to manage.
     *
     */

    RTSConfigDataSorter( TableModel model )
    {
        this.model = model;
    }

    /**
     * This method is use to add the listener for column selection.
     *
     * @param table is the <code>JTable</code> to be managed.
     *
     */

    public void addColumnSelectListener( JTable table )
    {
        MouseAdapter mouseListener = new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                TableColumnModel columnModel = table.getColumnModel();
                int column = columnModel.getColumnIndexAtX(e.getX());
                column = table.convertColumnIndexToModel(column);

                // The header index is converted to model order, and -1 means a click outside any
                // column.
                if (e.getClickCount() == 1 && column != -1)
                {
                    // A plain click sorts ascending and a shift-click sorts descending.
                    sort(column, !e.isShiftDown());
                    TableColumn columnHeader = columnModel.getColumn(column);
                    // sort's header event has rebuilt the columns from the model's names, so only
                    // the clicked column carries the "  *".
                    columnHeader.setHeaderValue(new StringBuffer((String)(columnHeader.getHeaderValue())).append("  *").toString());
                }
            }
        };

        JTableHeader th = table.getTableHeader();
        th.addMouseListener(mouseListener);
        TableColumn columnHeader = table.getColumnModel().getColumn(0);
        // The first column gets a marker at setup time.
        columnHeader.setHeaderValue(new StringBuffer((String)(columnHeader.getHeaderValue())).append("  *").toString());
    }

    /**
     * This method is used for searching through the <code>RTSConfigDataSorter</code> class.
     *
     * @param findValue is the <code>String<code> that contains the text to be searched for in the current active tab.
     *
     */

    public int find(String findValue)
    {
        // Returns 0 when the model is neither known type, otherwise the wrapped model's result.
        int row = 0;

        if (model instanceof RTSConversionData)
        {
            row = ((RTSConversionData)model).find(findValue);
        }
        else if (model instanceof RTSTransliterationData)
        {
            row = ((RTSTransliterationData)model).find(findValue);
        }

        return row;
    }

    /**
     * The method is used to get a table's data value
     *
     * @param row is the row of the currently selected cell
     *
     * @param column is the column of the currently selected cell
     *
     * @return the <code>Object</code> contained in the indicated cell
     *
     */

    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(row, column);
    }

    /**
     * This method is used to identify the number of rows in the <code>RTSConfigDataSorter</code> class.
     * @return  The number of rows in the <code>RTSConfigDataSorter</code> class.
     */

    public int getRowCount()
    {
        return model.getRowCount();
    }

    /**
     * This method is used to identify the number of columns in the <code>RTSConfigDataSorter</code> class.
     * @return The number of columns in the <code>RTSConfigDataSorter</code> class.
     */

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    /**
     * This method is used to get a column's name
     *
     * @param column is the column in question
     *
     * @return The name of a <code>RTSConfigDataSorter</code> class column.
     */

    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    /**
     * This method is used to get a column's class type
     *
     * @param column is the column in question
     *
     * @return A <code>Class</code> representation of the indicated column's class type.
     */

    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    /**
     * This method is used to indicate whether a <code>RTSConfigDataSorter</code> table cell is editable.
     *
     * @param row is the row in question
     *
     * @param column is the column in question
     *
     * @return <code>true</code> if the indicated cell is editable, <code>false</code> otherwise.
     */

    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(row, column);
    }

    /**
     * The method is used to set a table's data value
     *
     * @param value is the new value for the designated cell
     *
     * @param row is the row of the designated cell
     *
     * @param column is the column of the designated cell
     *
     */

    public void setValueAt( Object value, int row, int column )
    {
        model.setValueAt( value, row, column );
    }
}
