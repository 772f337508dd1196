/*
 * Renders and edits JTable cells as radio buttons whose text comes from the shared
 * RTSConversionData row. The label is read at index col*2-1, so column 1 uses element 1 and column
 * 2 uses element 3. The cell value is a Boolean for the checked state. Clicking the button fires
 * actionPerformed, which stops editing and notifies the single registered CellEditorListener, so
 * the table can store getCellEditorValue.
 */
package com.norbevia.rtsconfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RTSConversionRadioButton extends JRadioButton
   implements ActionListener, TableCellEditor, TableCellRenderer {
   /**
    * Font passed in by the table; it is applied to whichever component is returned, including the
    * blank JLabel.
    */
   private Font font = null;
   private RTSConversionData data = null;
   private CellEditorListener listener = null;
   public RTSConversionRadioButton(RTSConversionData d, Font f) {
   	super();
    data = d;
    font = f;
    addActionListener(this);	   	
   }
   public Component getTableCellRendererComponent(JTable t, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
   	Color bgnd = null;
   	Component comp = this;
   	if (isSelected)
   	  bgnd = t.getSelectionBackground();
   	else
   	  bgnd = t.getBackground();
   	    Vector v = data.getRow(row);
   	    String label = (String)v.elementAt(col*2-1);
   	    // An empty label means the cell has no option, so a blank JLabel is returned in place of
   	    // the button and the Boolean value is not read.
   	    if (label.length()>0) {
           setText(label);
           setSelected(((Boolean)obj).booleanValue());
    	}
    	else {
    	  comp = new JLabel();
        }
    	comp.setFont(font);
    	comp.setBackground(bgnd);
   	  return comp;
   }
   public void addCellEditorListener(CellEditorListener l) {
      // Only one listener is kept; a later call replaces the earlier one.
      listener = l;   	
   }
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
   	  Color b = null;
   	  if (isSelected)
   	    b = table.getSelectionBackground();
   	  else
   	    b = table.getBackground();
   	    Vector v = data.getRow(row);
   	    String label = (String)v.elementAt(column*2-1);
   	    setText(label);
        setSelected(((Boolean)value).booleanValue());
   	  setFont(font);
   	  setBackground(b);
      return this;   	  
   }
   public void cancelCellEditing() {
   	ChangeEvent ev = new ChangeEvent(this);
    listener.editingCanceled(ev);   	
   }
   public boolean isCellEditable(EventObject anEvent) {
   	// A button that is already checked cannot start an edit, so clicking a checked option leaves
   	// the cell unchanged.
   	if (isSelected())
   	 return false;
   	else
   	 return true;
   }
   public void removeCellEditorListener(CellEditorListener l) {
   	 listener = null;
   }
   public Object getCellEditorValue() {
     return new Boolean(isSelected());
   }
   public boolean stopCellEditing() {
    ChangeEvent ev = new ChangeEvent(this);
    listener.editingStopped(ev);
   	return true;
   }
   public boolean shouldSelectCell(EventObject anEvent) {
   	return true;
   }
   public void actionPerformed(ActionEvent ae) {
   	stopCellEditing();
   }

}
