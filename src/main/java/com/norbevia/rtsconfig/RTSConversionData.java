/*
 * Table model that holds Unicode-to-native character conversion entries. Each entry has up to
 * three candidate native values, at most one of them marked selected, plus a list of integer
 * references. load fills the rows and references from the conversion element of a dom4j document,
 * the table reads and edits them through the AbstractTableModel methods, and save writes them back
 * as indented XML. sort builds a map from displayed row to stored row, and every public row
 * accessor passes its row through that map, so callers work in displayed order. Columns 1 to 3
 * show Boolean selection flags, while the native strings are read through negative column numbers
 * or getRow.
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

public class RTSConversionData extends AbstractTableModel
  {

  /**
   * Pairs a stored row index with its display text so Arrays.sort can order rows. Descending order
   * comes from swapping the operands of the String comparison, which is case-sensitive.
   */
  private class SortValue implements Comparable
    {
      int row;
      boolean ascending;
      String columnValue;

      public int compareTo (Object o)
        {
          if (ascending)
            return columnValue.compareTo (((SortValue) o).columnValue);
          else
            return ((SortValue) o).columnValue.compareTo (columnValue);
        }
    }

  private static final ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs",Locale.getDefault());
  /**
   * Number of entries read by load; rows and references are indexed from 0 to rowCount-1 in stored
   * order.
   */
  private int rowCount = 0;
  /**
   * Null until sort runs; after that, map[displayedRow] gives the stored row.
   */
  private int[] map = null;
  // Each row holds the unicode value followed by three (native value, selected flag) pairs
  private Vector rows = new Vector ();
  /**
   * One Vector of Integer reference ids per row, kept parallel to rows.
   */
  private Vector references = new Vector ();
  private boolean showGlyphs = false;
  private boolean dataChanged = false;

  /**
   * Returns text rather than the cell object: column 0 gives the Unicode value, and columns 1 to 3
   * give the native strings at indexes 1, 3 and 5, not the Boolean flags. mapped says whether row
   * is a displayed row to translate through map or already a stored row; sort passes false because
   * it is building map itself.
   */
  private String getDisplayValueAt (int row, int column, boolean mapped)
    {
      String value = null;

      if (mapped && map != null)
        row = map[row];

      Vector currentRow = (Vector) rows.elementAt (row);

      if (column == 0)
        {
          value = (String) currentRow.elementAt (0);

          int index = value.indexOf (" ");

          // With glyphs on, a value that has no space gets its character appended: the text after
          // its first two characters is read as hex, so a remainder of 3042 shows the value
          // followed by "  ( ", the character U+3042 and " )".
          if (showGlyphs)
            {
              if (index == -1)
                {
                  Integer glyph = Integer.decode ("0x" + value.substring (2));
                  value = value + "  ( " + (char) glyph.intValue () + " )";
                }
            }
          else
            {
              // With glyphs off, everything from the first space on is dropped, so an annotated
              // value shows only its code.
              if (index > 0)
                value = value.substring (0, index);
            }
        }
      else
        value = (String) currentRow.elementAt ((column * 2) - 1);

      return value;
    }

  /**
   * Writes one native element for the string at column and the flag stored just after it. Empty
   * strings, including 0x0000 values that load emptied, produce no element.
   */
  private void saveNativeEntry (BufferedWriter out, Vector row, int column) throws IOException
    {
      String value = (String) row.elementAt (column);

      if (value.length () == 0)
        return;

      out.write ("\t\t\t<native");
      boolean selected = ((Boolean) row.elementAt (column + 1)).booleanValue ();

      if (selected)
        out.write (" selected=\"true\"");

      out.write (">" + (String) row.elementAt (column) + "</native>");
      out.newLine ();
    }

  RTSConversionData ()
    {
    }

  public boolean containsGlyphs ()
    {
      return showGlyphs;
    }

  public boolean dataChanged ()
    {
      return dataChanged;
    }

  /**
   * Searches in displayed order, comparing each cell's text up to its first space against value
   * without regard to case and skipping empty cells. Returns the displayed row of the first match,
   * or -1. Because display text is used, columns 1 to 3 match native strings, and the Unicode
   * column matches without any glyph suffix.
   */
  public int find (String value)
    {
      boolean found = false;
      int row, column;

      for (row = 0; row < rowCount; ++row)
        {
          for (column = 0; column < getColumnCount (); ++column)
            {
              String cellValue = getDisplayValueAt (row, column, true);
              int index = cellValue.indexOf (" ");

              if (index > 0)
                cellValue = cellValue.substring (0, index);

              if (cellValue.length () > 0)
                {
                  if (cellValue.equalsIgnoreCase (value))
                    {
                      found = true;
                      break;
                    }
                }
            }

          if (found)
            {
              break;
            }
        }

      if (!found)
        row = -1;

      return row;
    }

  public int getColumnCount ()
    {
      return 4;
    }

  public String getColumnName (int column)
    {
      String columnName = null;

      switch (column)
        {
          case 0:
            columnName = msgs.getString("UNICODE");
            break;
          case 1:
            columnName = msgs.getString("SHIFTJIS1");
            break;
          case 2:
            columnName = msgs.getString("SHIFTJIS2");
            break;
          case 3:
            columnName = msgs.getString("SHIFTJIS3");
            break;
        }

      return columnName;
    }

  /**
   * Returns the stored Vector itself, so changes made to it alter the model without setting
   * dataChanged.
   */
  public Vector getReference (int row)
    {
      if (map != null)
        row = map[row];

      return (Vector) references.elementAt (row);
    }

  public Vector getRow (int row)
    {
      if (map != null)
        row = map[row];

      return (Vector) rows.elementAt (row);
    }

  public int getRowCount ()
    {
      return rowCount;
    }

  /**
   * Columns 0 to 3 return the Unicode text and the three Boolean flags at indexes 2, 4 and 6. A
   * negative column -n returns native string n instead; for example, -2 reads index 3. Column 0
   * gets the same glyph and space handling as getDisplayValueAt.
   */
  public Object getValueAt (int row, int column)
    {
      Object value = null;

      if (map != null)
        row = map[row];

      Vector currentRow = (Vector) rows.elementAt (row);

      if (column < 0)
        {
          value = currentRow.elementAt ((-column * 2) - 1);
        }
      else
        {
          if (column == 0)
            {
              String v = (String) currentRow.elementAt (column * 2);
              int index = v.indexOf (" ");

              if (showGlyphs)
                {
                  if (index == -1)
                    {
                      Integer glyph = Integer.decode ("0x" + v.substring (2));
                      v = v + "  ( " + (char) glyph.intValue () + " )";
                    }
                }
              else
                {
                  if (index > 0)
                    v = v.substring (0, index);
                }

              value = v;
            }
          else
            value = currentRow.elementAt (column * 2);
        }

      return value;
    }

  /**
   * Column 0 is never editable. Columns 1 and 2 are editable only while their flag is clear and
   * their native string is non-empty, and column 3 whenever its native string is non-empty.
   */
  public boolean isCellEditable (int row, int column)
    {
      boolean isIt = false;

      // getValueAt and getRow apply the sort map themselves
      switch (column)
        {
          case 1:
            if (!((Boolean) getValueAt (row, 1)).booleanValue () && ((String) getValueAt (row, -1)).length () > 0)
              isIt = true;
            break;
          case 2:
            if (!((Boolean) getValueAt (row, 2)).booleanValue () && ((String) getValueAt (row, -2)).length () > 0)
              isIt = true;
            break;
          case 3:
            String test = (String) getRow (row).elementAt (5);

            if (test.length () > 0)
              isIt = true;
            break;
        }

      return isIt;
    }

  /**
   * Clears all data first, then turns each child of the rtsconfig/conversion element into a row. A
   * native value of 0x0000, in any letter case, becomes an empty string. A selected attribute
   * counts as true unless it equals false ignoring case, so selected="yes" marks the value. Rows
   * with fewer than three native elements are padded with empty, unselected pairs so indexes 1 to
   * 6 always exist.
   */
  public void load (Document doc)
    {
      try
        {
          rowCount = 0;
          dataChanged = false;
          map = null;
          rows.removeAllElements ();
          references.removeAllElements ();
          Element root = (Element) doc.selectSingleNode ("//rtsconfig/conversion");
          Iterator iter = root.elementIterator ();

          while (iter.hasNext ())
            {
              Element entry = (Element) iter.next ();

              Vector row = new Vector ();
              String value = entry.element ("unicode").getText ();
              row.addElement (value);

              List nativeList = entry.selectNodes ("./native");

              int i;

              for (i = 0; i < nativeList.size (); ++i)
                {
                  Element nativeStringElement = (Element) nativeList.get (i);
                  value = nativeStringElement.getText ();

                  if (value.equalsIgnoreCase ("0x0000"))
                    value = new String ();

                  row.addElement (value);

                  Attribute attribute = nativeStringElement.attribute ("selected");

                  if (attribute != null && !attribute.getValue ().equalsIgnoreCase ("false"))
                    row.addElement (new Boolean ("true"));
                  else
                    row.addElement (new Boolean ("false"));
                }

              for (i = nativeList.size (); i < 3; ++i)
                {
                  row.addElement (new String ());
                  row.addElement (new Boolean ("false"));
                }

              rows.addElement (row);

              Vector referenceList = new Vector ();
              Element referencesElement = (Element) entry.element ("references");
              // Each reference text must parse as an integer. A missing references element or a
              // non-numeric reference throws an exception, which ends the load with the rows
              // counted so far and goes on to the caller.
              nativeList = referencesElement.selectNodes ("./reference");

              for (i = 0; i < nativeList.size (); ++i)
                {
                  Element referenceElement = (Element) nativeList.get (i);
                  referenceList.addElement (new Integer (referenceElement.getText ()));
                }

              references.addElement (referenceList);
              ++rowCount;
            }
        }
      catch (Exception e)
        {
          throw e;
        }
    }

  /**
   * Writes rows in stored order, not sorted order, numbering entry ids from 1. Each Unicode value
   * is cut at its first space, and the selected attribute is written only for selected values.
   */
  public void save (BufferedWriter out) throws IOException
    {
      out.write ("\t<conversion>");
      out.newLine ();

      int row;

      for (row = 0; row < rowCount; ++row)
        {
          out.write ("\t\t<entry id=\"" + (row + 1) + "\">");
          out.newLine ();

          Vector currentRow = (Vector) rows.elementAt (row);
          String value = (String) currentRow.elementAt (0);
          int index = value.indexOf (" ");

          if (index > 0)
            value = value.substring (0, index);

          out.write ("\t\t\t<unicode>" + value + "</unicode>");
          out.newLine ();
          saveNativeEntry (out, currentRow, 1);
          saveNativeEntry (out, currentRow, 3);
          saveNativeEntry (out, currentRow, 5);
          out.write ("\t\t\t<references>");
          out.newLine ();

          Vector referenceList = (Vector) references.elementAt (row);

          int i;

          for (i = 0; i < referenceList.size (); ++i)
            {
              Integer refId = (Integer) referenceList.elementAt (i);
              out.write ("\t\t\t\t<reference>" + refId.toString () + "</reference>");
              out.newLine ();
            }

          out.write ("\t\t\t</references>");
          out.newLine ();
          out.write ("\t\t</entry>");
          out.newLine ();
        }

      out.write ("\t</conversion>");
      out.newLine ();
    }

  public void setDataChanged (boolean dataChanged)
    {
      this.dataChanged = dataChanged;
    }

  /**
   * Marks the model changed and logs on every call, even when nothing is altered. Setting a flag
   * column to true selects that native value and clears the other two, so at most one stays
   * selected. Setting false leaves the flags as they are and logs a null native value.
   */
  public void setValueAt (Object value, int row, int column)
    {
      String nativeValue = null;

      if (map != null)
        row = map[row];

      Vector currentRow = (Vector) rows.elementAt (row);
      dataChanged = true;

      switch (column)
        {
          case 0:
            currentRow.setElementAt (value, 0);
            break;
          case 1:
            if (((Boolean) value).booleanValue ())
              {
                nativeValue = (String) currentRow.elementAt (1);
                currentRow.setElementAt (new Boolean (true), 2);
                currentRow.setElementAt (new Boolean (false), 4);
                currentRow.setElementAt (new Boolean (false), 6);
              }
            break;
          case 2:
            if (((Boolean) value).booleanValue ())
              {
                nativeValue = (String) currentRow.elementAt (3);
                currentRow.setElementAt (new Boolean (false), 2);
                currentRow.setElementAt (new Boolean (true), 4);
                currentRow.setElementAt (new Boolean (false), 6);
              }
            break;
          case 3:
            if (((Boolean) value).booleanValue ())
              {
                nativeValue = (String) currentRow.elementAt (5);
                currentRow.setElementAt (new Boolean (false), 2);
                currentRow.setElementAt (new Boolean (false), 4);
                currentRow.setElementAt (new Boolean (true), 6);
              }
            break;
        }

      RTSLogger.getInstance ().conversionDataChange ((String) currentRow.elementAt (0), nativeValue);
    }

  public void showGlyphs (boolean value)
    {
      showGlyphs = value;
    }

  /**
   * Sorts stored rows by the display text of column and records the result in map. For example,
   * Unicode values B, A, C sorted ascending give map {1, 0, 2}. Arrays.sort on objects is stable,
   * so rows with equal values keep their stored order.
   */
  public void sort (int column, boolean order)
    {
      int r;
      SortValue[] sort = new SortValue[rowCount];

      for (r = 0; r < rowCount; ++r)
        {
          sort[r] = new SortValue ();
          sort[r].row = r;
          sort[r].ascending = order;
          sort[r].columnValue = getDisplayValueAt (r, column, false);
        }

      Arrays.sort (sort);

      map = new int[rowCount];

      for (r = 0; r < rowCount; ++r)
        {

          map[r] = sort[r].row;
        }
    }
}
