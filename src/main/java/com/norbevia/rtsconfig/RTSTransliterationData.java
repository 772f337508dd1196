/*
 * Holds transliteration substitutions as a two-column Swing table model that is read from and
 * written back to an rtsconfig XML substitution section. Each stored row is a Vector of
 * alternating codepoint and replacement strings. Column 0 shows every codepoint of the row and
 * column 1 shows its first replacement. sort builds an index map that getValueAt, getRow and
 * setValueAt pass view rows through, while save keeps stored order. The showGlyphs flag, also read
 * by the combo box editor, switches every display path between bare codepoints and codepoints
 * followed by their character.
 */
package com.norbevia.rtsconfig;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class RTSTransliterationData extends AbstractTableModel {
    
    // Message resources for localization
    private final static ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());
    
    /**
     * Label shown in place of a stored U+FFFD replacement; load and save convert between the two.
     */
    private final static String noSubstitution = "<" + msgs.getString("NO_SUBSTITUTION") + ">";
    private final static String substitutionChar = "U+FFFD";
    
    private int rowCount = 0;
    /**
     * View-to-storage row index, built by sort and cleared by load; null means rows appear in
     * stored order.
     */
    private int map[] = null;
    private Vector rows = new Vector();
    private boolean dataChanged = false;
    protected boolean showGlyphs = false;
    
    /**
     * Pairs a stored row index with its display text; a false ascending flag swaps the operands,
     * so Arrays.sort, which is stable for objects, orders descending while ties keep stored order.
     */
    private class SortValue implements Comparable {

	int row;
	boolean ascending;
	
	String columnValue;
	
	public int compareTo(Object obj) {

	    if(ascending)
		return columnValue.compareTo(((SortValue)obj).columnValue);
	    else
		return ((SortValue)obj).columnValue.compareTo(columnValue);
	    
	}
	
    }
    
    /**
     * Sort key for one stored element; for col 0 this is only the first codepoint, not the joined
     * list that getValueAt shows. With glyphs, U+0041 loses its two-character prefix, 0x0041
     * decodes to 65, and the text becomes U+0041  ( A ).
     */
    private String getDisplayValueAt(int row, int col, boolean useMap) {
	
	int pos = -1;
	String text = null;
	
	if(useMap && map != null)
	    row = map[row];
	
	Vector rowData = (Vector)rows.elementAt(row);
	text = (String)rowData.elementAt(col);
	if(!text.equalsIgnoreCase(noSubstitution)) {
	    pos = text.indexOf(" ");
	    if(showGlyphs) {
		if(pos == -1) {
		    Integer value = Integer.decode("0x" + text.substring(2));
		    text = text + "  ( " + (char)value.intValue() + " )";
		}
	    } else if(pos > 0)
		text = text.substring(0, pos);
	}
	return text;
	
    }
    
    RTSTransliterationData() {
    }

    public boolean containsGlyphs() {
	
	return showGlyphs;
	
    }
    
    public boolean dataChanged() {
	
	return dataChanged;
	
    }
    
    public int find(String findValue) {
	
	return -1;
	
    }
    
    public int getColumnCount() {

	return 2;

    }

    public String getColumnName(int col) {
	String name = null;

	switch(col) {
	    case 0:
		name = msgs.getString("SUBSTITUTE_FROM");
		break;
	    case 1:
		name = msgs.getString("SUBSTITUTE_TO");
		break;
	}
	return name;
    }

    /**
     * Returns the stored Vector itself after mapping the view row, so changes a caller makes to it
     * alter the model.
     */
    public Vector getRow(int row) {

	if(map != null)
	    row = map[row];

	return (Vector)rows.elementAt(row);

    }

    public int getRowCount() {

	return rowCount;

    }

    public Object getValueAt(int row, int col) {

	int pos = -1;
	String data = new String(), text;

	if(map != null)
	    row = map[row];

	Vector rowData = (Vector)rows.elementAt(row);
	
	// A negative column is read as its absolute value.
	if(col < 0) col = -col;
	if(col == 0) {
	    // Joins the codepoints at even indexes, giving for example U+0041 , U+0042 for two pairs
	    // without glyphs.
	    for(int idx = 0; idx < rowData.size() - 1; idx+=2) {
		if(idx > 0) data += " , ";
		text = (String)rowData.elementAt(idx);
		pos = text.indexOf(" ");
		if(showGlyphs) {
		    if(pos == -1) {
			Integer value = Integer.decode("0x" + text.substring(2));
			data += text + "  ( " + (char)value.intValue() + " )";
		    } else
			data += text;
		} else if(pos > 0)
		    data += text.substring(0, pos);
		else
		    data += text;
	    }
	} else {
	    // Only the replacement at index 1 is shown, although setValueAt writes the same value into
	    // every pair.
	    data = (String)rowData.elementAt(col);
	    if(!data.equalsIgnoreCase(noSubstitution)) {
		pos = data.indexOf(" ");
		if(showGlyphs) {
		    if(pos == -1) {
			Integer value = Integer.decode("0x" + data.substring(2));
			data += "  ( " + (char)value.intValue() + " )";
		    }
		} else if(pos > 0)
		    data = data.substring(0, pos);
	    }
	}
	return data;

    }

    public boolean isCellEditable(int row, int col) {

	boolean canEdit = false;

	if(col == 1) canEdit = true;

	return canEdit;

    }

    public void load(Document document) {
	
	Attribute attr;
	Vector row;
	String val;
	
	try {
	    // Resetting the map here means a reload also drops any earlier sort order.
	    rowCount = 0;
	    dataChanged = false;
	    map = null;
	    rows.removeAllElements();
	    // Each child of the substitution element becomes one row. A failure, such as a missing
	    // node or attribute, goes on to the caller, and the model keeps the rows read so far.
	    Element entries = (Element)document.selectSingleNode("//rtsconfig/substitution");
	    for(Iterator it = entries.elementIterator(); it.hasNext(); ) {
		row = new Vector();
		Element entry = (Element)it.next();
		List list = entry.selectNodes("./codepoint");
		int idx;
		for(idx = 0; idx < list.size(); idx++) {
		    Element item = (Element)list.get(idx);
		    attr = item.attribute("value");
		    row.addElement(attr.getValue());
		    attr = item.attribute("replaceWith");
		    val = attr.getValue();
		    // Note the replacement character unicode value is different than the user will see.
		    if(val.equalsIgnoreCase(substitutionChar))
			val = noSubstitution;
		    row.addElement(val);
		}
		// Runs only for an entry with no codepoint, giving it one empty pair so both columns have
		// elements to read.
		for(idx = list.size(); idx < 1; idx++) {
		    row.addElement(new String());
		    row.addElement(new String());
		}
		rows.addElement(row);
		rowCount++;
	    }
	} catch(Exception e) { throw e; }
	
    }
    
    /**
     * Writes rows in stored order whatever the sort, numbers entries from 1, cuts values at their
     * first space and writes the no-substitution label back as U+FFFD.
     */
    public void save(BufferedWriter out) throws IOException {

	out.write("\t<substitution>");
	out.newLine();
	for(int row = 0; row < rowCount; row++) {
	    out.write("\t\t<entry id=\"" + (row + 1) + "\">");
	    out.newLine();
	    Vector rowData = (Vector)rows.elementAt(row);
	    for(int col = 0; col < rowData.size(); col+=2) {
		out.write("\t\t\t<codepoint");
		String val1 = (String)rowData.elementAt(col);
		int pos = val1.indexOf(" ");
		if(pos > 0) val1 = val1.substring(0, pos);
		out.write(" value=\"" + val1 + "\"");
		String val2 = (String)rowData.elementAt(col + 1);
		if(val2.equalsIgnoreCase(noSubstitution)) {
		    val2 = substitutionChar;
		} else {
		    pos = val2.indexOf(" ");
		    if(pos > 0) val2 = val2.substring(0, pos);
		}
		out.write(" replaceWith=\"" + val2 + "\"/>");
		out.newLine();
	    }
	    out.write("\t\t</entry>");
	    out.newLine();
	}
	out.write("\t</substitution>");
	out.newLine();

    }

    public void setDataChanged(boolean dataChanged) {
	
	this.dataChanged = dataChanged;
	
    }
    
    public void setValueAt(Object value, int row, int col) {

	String unicodeValue = null;
	boolean changed = false;

	if(map != null)
	    row = map[row];

	Vector rowData = (Vector)rows.elementAt(row);

	// Each replacement slot that differs, ignoring case, takes the value, so one edit applies to
	// every codepoint of the row.
	for(int idx = 1; idx < rowData.size(); idx+=2)
	    if(!((String)rowData.elementAt(idx)).equalsIgnoreCase((String)value)) {
		dataChanged = true;
		changed = true;
		rowData.setElementAt(value, idx);
	    }
	
	// Only a call that changed the row is logged, whatever earlier edits did.
	if(changed)
	    RTSLogger.getInstance().substitutionDataChange((String)rowData.elementAt(0), (String)value);
	
    }

    public void showGlyphs(boolean val) {

	showGlyphs = val;

    }
    
    public void sort(int column, boolean ascending) {

	SortValue[] sortValues = new SortValue[rowCount];

	for(int row = 0; row < rowCount; row++) {
	    sortValues[row] = new SortValue();
	    sortValues[row].row = row;
	    sortValues[row].ascending = ascending;
	    sortValues[row].columnValue = getDisplayValueAt(row, column, false);
	}
	
	// map[v] becomes the stored row shown at view row v; for stored keys C, A and B sorted
	// ascending, map is 1, 2, 0.
	Arrays.sort(sortValues);
	
	map = new int[rowCount];
	for(int row = 0; row < rowCount; row++) {
	    map[row] = sortValues[row].row;
	}

    }
    
}
