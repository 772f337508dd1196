/*
 * Tests editing in the main window, each on a freshly laid out folder and a newly started program.
 * The tests cover finding a code with Edit > Find, choosing codes in the conversion and
 * substitution tables and the log lines this leaves, sorting by header clicks, and View > Show
 * glyphs. Results are read from the table values, the saved shift-jis.xml and rtsconfig_en.log.
 */
package com.norbevia.rtsconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Edit > Find, editing both tabs, sorting by a header click and View > Show glyphs. */
class EditIT
{
    /**
     * Set anew before each test; the glyph test replaces it with a second start.
     */
    RTSConfig app;

    @BeforeEach
    void start() throws Exception
    {
        Ui.layOut();
        app = Ui.start();
    }

    @Test
    void findSelectsTheFirstRowHoldingTheCode() throws Exception
    {
        JTable conversion = Ui.table(app, 0);
        // Order matters: the second, unfound code relies on the first having selected row 3. The
        // first code also shows that the input is accepted without the 0x prefix.
        for (String code : new String[] { "81ca", "0x9999" })
        {
            Ui.open(Ui.menu(app, "Edit", "Find code point..."));
            RTSFind dialog = Ui.showing(RTSFind.class);
            // A null text makes find return the dialog's first text field.
            Ui.onEdt(() -> Ui.find(dialog, JTextField.class, null).setText(code));
            Ui.answer(RTSFind.class, "OK");
            // U+FFE2 holds 0x81CA; no row holds 0x9999, so the selection stays
            assertEquals(3, conversion.getSelectedRow(), code);
        }
    }

    @Test
    void conversionEditSelectsOneCodeAndLogsIt() throws Exception
    {
        JTable conversion = Ui.table(app, 0);
        // Column 3 is the third code of U+2235, 0xFA5B according to the log line below.
        Ui.choose(conversion, 0, 3, 0);
        assertEquals(Boolean.FALSE, conversion.getValueAt(0, 1));
        assertEquals(Boolean.FALSE, conversion.getValueAt(0, 2));
        assertEquals(Boolean.TRUE, conversion.getValueAt(0, 3));
        // edits reports whether editCellAt started an editor.
        assertFalse(Ui.edits(conversion, 0, 3)); // a click on the chosen code changes nothing
        // As at File > Exit, the session is ended before the log is read.
        RTSLogger.getInstance().sessionEnd();
        assertTrue(Ui.read("rtsconfig_en.log").contains("U+2235 now maps to 0xFA5B"));
    }

    @Test
    void substitutionEditSetsTheWholeRowAndLogsIt() throws Exception
    {
        JTable substitution = Ui.table(app, 1);
        // Item 0 of a substitution list is "<no substitution>", and item 1 of row 1 is U+2016.
        Ui.choose(substitution, 0, 1, 0);
        assertEquals("<no substitution>", substitution.getValueAt(0, 1));
        Ui.choose(substitution, 1, 1, 1);
        assertEquals("U+2016", substitution.getValueAt(1, 1));
        Ui.run(Ui.menu(app, "File", "Save"));
        String data = Ui.read("shift-jis.xml");
        // No substitution is saved as U+FFFD for each code point of the row, one tab-indented
        // element per line.
        assertTrue(data.contains("<codepoint value=\"U+301C\" replaceWith=\"U+FFFD\"/>\n\t\t\t<codepoint value=\"U+FF5E\" replaceWith=\"U+FFFD\"/>"), data);
        assertTrue(data.contains("<codepoint value=\"U+2016\" replaceWith=\"U+2016\"/>\n\t\t\t<codepoint value=\"U+2225\" replaceWith=\"U+2016\"/>"), data);
        RTSLogger.getInstance().sessionEnd();
        String log = Ui.read("rtsconfig_en.log");
        assertTrue(log.contains("U+301C is no longer substituted"), log);
        assertTrue(log.contains("U+2016 is substituted with U+2016"), log);
    }

    @Test
    void headerClickSortsAndShiftClickReverses() throws Exception
    {
        JTable conversion = Ui.table(app, 0);
        // "  *" marks the sorted column; at start this is Unicode.
        assertEquals("Unicode  *", conversion.getColumnModel().getColumn(0).getHeaderValue());
        // A plain click on Shift-JIS 1 sorts by that column and moves the mark there.
        Ui.clickHeader(conversion, 1, 0);
        assertEquals("Unicode", conversion.getColumnModel().getColumn(0).getHeaderValue());
        assertEquals("Shift-JIS 1  *", conversion.getColumnModel().getColumn(1).getHeaderValue());
        String[] ascending = { "U+FFE2", "U+2261", "U+2252", "U+2235", "U+FFE4" };
        for (int row = 0; row < 5; row++)
            assertEquals(ascending[row], conversion.getValueAt(row, 0));

        // A shift-click on the same column gives the reverse of the ascending order.
        Ui.clickHeader(conversion, 1, InputEvent.SHIFT_DOWN_MASK);
        for (int row = 0; row < 5; row++)
            assertEquals(ascending[4 - row], conversion.getValueAt(row, 0));

        JTable substitution = Ui.table(app, 1);
        // In descending order, the U+301C group comes first and the U+2016 group third.
        Ui.clickHeader(substitution, 0, InputEvent.SHIFT_DOWN_MASK);
        assertEquals("U+301C , U+FF5E", substitution.getValueAt(0, 0));
        assertEquals("U+2016 , U+2225", substitution.getValueAt(2, 0));
    }

    @Test
    void showGlyphsAddsTheCharactersInBothTabs() throws Exception
    {
        // a code point with a description after a space is shown whole
        Ui.write("shift-jis.xml", Ui.read("shift-jis.xml").replace("value=\"U+2225\"", "value=\"U+2225 PARALLEL TO\""));
        // A restart makes the program read the edited file.
        app = Ui.start();
        Ui.run(Ui.menu(app, "View", "Show glyphs"));
        // A glyph is shown as "  ( c )" after the code point.
        assertEquals("U+2235  ( \u2235 )", Ui.table(app, 0).getValueAt(0, 0));
        assertEquals("U+301C  ( \u301C ) , U+FF5E  ( \uFF5E )", Ui.table(app, 1).getValueAt(0, 0));
        assertEquals("U+FF5E  ( \uFF5E )", Ui.table(app, 1).getValueAt(0, 1));
        // The code point with a description gets no glyph and keeps its text.
        assertEquals("U+2016  ( \u2016 ) , U+2225 PARALLEL TO", Ui.table(app, 1).getValueAt(1, 0));
        Ui.choose(Ui.table(app, 1), 1, 1, 2);
        assertEquals("U+2225 PARALLEL TO", Ui.table(app, 1).getValueAt(1, 1));
    }
}
