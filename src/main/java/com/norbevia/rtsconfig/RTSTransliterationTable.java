/*
 * Shows the transliteration model in a JTable that edits column 1 through a new combo box for each
 * edit, built with the table's current font.
 */
package com.norbevia.rtsconfig;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RTSTransliterationTable extends JTable {
    
    // No initializer: JTable's constructor sets the look and feel's font through setFont first.
    private Font font;
    private TableCellEditor comboEditor = null;
    private RTSTransliterationData data = null;
    
    public RTSTransliterationTable(RTSTransliterationData data) {
	
	super();
	
	this.data = data;
	
    }
    
    public void cancelEdit() {
	
	if(comboEditor != null) {
	    comboEditor.cancelCellEditing();
	    comboEditor = null;
	}
	
    }
    
    /**
     * Keeps the combo editor so cancelEdit can cancel it; other columns use the default editor and
     * clear it.
     */
    public TableCellEditor getCellEditor(int row, int col) {
	
	TableCellEditor editor = null;
	
	if(col == 1) {
	    editor = new RTSTransliterationComboBox(data, font);
	    comboEditor = editor;
	} else {
	    editor = super.getCellEditor(row, col);
	    comboEditor = null;
	}
	
	return editor;
	
    }
    
    /**
     * Also records the font for combo boxes created later.
     */
    public void setFont(Font font) {
	
	super.setFont(font);
	
	this.font = font;
	
    }
    
}
