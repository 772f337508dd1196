package com.norbevia.rtsconfig;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RTSConversionTable extends JTable {
   // No initializer: JTable's constructor sets the look and feel's font through setFont first.
   private Font font;
   private RTSConversionData data = null;
   public RTSConversionTable(RTSConversionData d) {
   	 super();
   	 data = d;
   }	
   /**
    * Every column after the first gets a fresh radio button editor that shares the table's data
    * and current font.
    */
   public TableCellEditor getCellEditor(int row, int column) {
   	TableCellEditor editor = null;
   	if (column>0) {
   	  RTSConversionRadioButton rb = new RTSConversionRadioButton(data, font);
      rb.setFont(font);
      // Holds the cell's value before the edit, so the editor's isCellEditable sees a selected option.
      rb.setSelected(((Boolean)getValueAt(row, column)).booleanValue());
   	  editor = rb;
   	}
   	else {
   	  editor = super.getCellEditor(row, column);   	
   	}
   	return editor;
   }

   /**
    * A new renderer is built on each call, so one cell's setText or setSelected never carries over
    * to another.
    */
   public TableCellRenderer getCellRenderer(int row, int column)	{
   	TableCellRenderer renderer = null;
   	if (column>0) 
   	  renderer = new RTSConversionRadioButton(data, font);
   	else
   	  renderer = super.getCellRenderer(row, column);
   	return renderer;
   }
   /**
    * The font is remembered so that editors and renderers created later use it too.
    */
   public void setFont(Font f) {
   	 super.setFont(f);
   	 font = f;
   }
}
