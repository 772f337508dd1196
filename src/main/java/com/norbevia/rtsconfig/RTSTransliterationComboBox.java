package com.norbevia.rtsconfig;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Doubles as the table cell editor for the replacement column; it listens to its own selections so
 * that picking an item ends the edit.
 */
public class RTSTransliterationComboBox extends JComboBox implements ActionListener, TableCellEditor {
    
    private final static ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());

    private Font font = null;
    private RTSTransliterationData data = null;
    private CellEditorListener listener = null;

    /**
     * Shortens a stored codepoint for the list: without glyphs it keeps the text before the first
     * space, and with glyphs it appends the character for a value with no space. With glyphs on, a
     * value that holds a space is shown whole, as the table shows it.
     */
    private String prepareForDisplay(String val) {
	    
	    int pos = -1;
	    Integer value;
	    String text = val;
	    
	    pos = val.indexOf(" ");
	    
	    if(data.showGlyphs) {  
	        if(pos == -1) {
	            // Skips the first two characters, for example "U+0041" decodes as 0x0041 and shows
	            // as "U+0041  ( A )".
	            value = Integer.decode("0x" + val.substring(2));
	            text = val + "  ( " + (char)value.intValue() + " )";
	        }
	    } else if(pos > 0)
	        text = val.substring(0, pos);
	    else
	        text = val;
	    
	    return text;
	    
	}

    /**
     * Create a new instance.
     */
    public RTSTransliterationComboBox(RTSTransliterationData data, Font font) {
	this.data = data;
	this.font = font;
	// Registered here, so every addItem and setSelectedIndex call made while filling the list also
	// fires stopCellEditing once a listener is set.
	this.addActionListener(this);
    }

    /**
     * Register the cell editor listener.
     * 
     * @param listener The cell editor listener.
     *
     */
    public void addCellEditorListener(CellEditorListener listener) {
	// Holds one listener only; a later registration replaces the earlier one.
	this.listener = listener;
    }
    
    /**
     * This tells the listeners the editor has canceled editing
     * 
     */
    public void cancelCellEditing() {
	if(listener != null)
	    listener.editingCanceled(new ChangeEvent(this));
    }

    /**
     * Return a Component used as the editor for the specified cell.
     * This component will be used only for the duration of the editing session.
     *
     * @param table - The JTable that is asking the editor for the component
     * @param value - The value of the cell to be edited
     * @param isSelected - Whether the cell is to be rendered with highlighting
     * @param row - The row of the cell to edit
     * @param col - The column of the cell to be edited
     * @return The editor.
     *
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
						 boolean isSelected,
						 int row, int col) {
	String displayVal;
	int idx, pos;
	Vector rowInfo;

	this.setFont(font);

	this.setBackground(table.getBackground());

	// Row data alternates source and replacement values, so only the even indexes are offered as
	// choices.
	rowInfo = data.getRow(row);

	// First item offers no substitution
	this.addItem("<" + msgs.getString("NO_SUBSTITUTION") + ">");

	// Index 0 of the list is the no-substitution entry, so list position pos runs one ahead of
	// each source pair.
	for(idx = 0, pos = 1; idx < rowInfo.size() - 1; idx+=2, pos++) {
	    displayVal = prepareForDisplay((String)rowInfo.elementAt(idx));
	    this.addItem(displayVal);
	    // Compared with the display form, because the table passes in the displayed cell value and
	    // not the stored one.
	    if(displayVal.equalsIgnoreCase((String)value))
		this.setSelectedIndex(pos);
	}

	return this;

    }


    /**
     * Whether the cell is editable.
     *
     * @param eventObject - The event causing the invocation of the editor
     * @return Flag to indicate whether the cell is editable.
     *
     */
    public boolean isCellEditable(EventObject eventObject) {
	return true;
    }


    /**
     * Remove a cell editor listener.
     *
     * @param listener The cell editor listener.
     *
     */
    public void removeCellEditorListener(CellEditorListener listener) {
	// Clears the listener whatever is passed in.
	this.listener = null;
    }


    /**
     * Get the editor value.
     *
     * @return The editor value.
     *
     */
    public Object getCellEditorValue() {
	return getSelectedItem();
    }


    /**
     * This tells the listeners the editor has ended editing
     *
     * @return Flag to indicate whether editing has stopped.
     *
     */
    public boolean stopCellEditing() {
	if(listener != null)
	    listener.editingStopped(new ChangeEvent(this));
	return true;
    }


    /**
     * Whether the cell is selected.
     *
     * @param eventObject - The event causing the invocation.
     * @return Flag to indicate whether the cell is selected.
     *
     */
    public boolean shouldSelectCell(EventObject eventObject) {
	
	return true;

    }

    public void actionPerformed(ActionEvent actionEvent) {
	this.stopCellEditing();
    }

}
