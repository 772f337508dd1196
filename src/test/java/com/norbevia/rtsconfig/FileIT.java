/*
 * Tests File > Open, Save, Save As and Exit against the files in a laid out folder. Each test
 * writes its input files and starts the program, makes edits through the tables, then checks what
 * the menu action leaves on disk. Save must keep an unchanged file byte for byte and write edits
 * in the form that a later start reads back. Exit must also store changed settings, empty the temp
 * folder and append to the log.
 */
package com.norbevia.rtsconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** File > Open, Save, Save As and Exit. */
class FileIT
{
    /**
     * The master data, resolved from the working folder; a fresh layout's shift-jis.xml equals it.
     */
    static final String MASTER = "../../src/main/resources/com/norbevia/rtsconfig/shift-jis.master";

    @BeforeEach
    void layOut() throws Exception
    {
        Ui.layOut();
    }

    @Test
    void openOffersToSaveThenShowsTheOtherFile() throws Exception
    {
        // A one-entry data file with an empty substitution section.
        Ui.write("other.xml", "<rtsconfig encoding=\"shift-jis\"><conversion><entry id=\"1\"><unicode>U+2252</unicode>"
            + "<native selected=\"true\">0x81E0</native><native>0x8790</native><references><reference>18</reference>"
            + "<reference>19</reference></references></entry></conversion><substitution/></rtsconfig>");
        RTSConfig app = Ui.start();
        // The edit makes Open ask about saving; answering No must leave shift-jis.xml equal to the
        // master.
        Ui.choose(Ui.table(app, 0), 0, 2, 0);
        // a sorted table takes the shorter file in its stored order
        Ui.clickHeader(Ui.table(app, 0), 1, 0);
        Ui.clickHeader(Ui.table(app, 1), 0, 0);
        Ui.open(Ui.menu(app, "File", "Open..."));
        Ui.answer(RTSConfirmSave.class, "No");

        RTSFileChooser chooser = Ui.chooser();
        // The filter takes .xml files only.
        assertTrue(chooser.getFileFilter().accept(new File("other.xml")));
        assertFalse(chooser.getFileFilter().accept(new File("other.txt")));
        Ui.pick("other.xml");
        // Only other.xml's single entry is shown, not the earlier data.
        assertEquals(1, Ui.table(app, 0).getRowCount());
        assertEquals("U+2252", Ui.table(app, 0).getValueAt(0, 0));
        assertEquals(0, Ui.table(app, 1).getRowCount());
        assertEquals(Ui.read(MASTER), Ui.read("shift-jis.xml"));
    }

    @Test
    void saveWritesOnlyChangesInTheFormThatLoadReads() throws Exception
    {
        // An entry whose second code is 0x0000, and a substitution of U+FFFD.
        String data = "<rtsconfig encoding=\"shift-jis\"><conversion><entry id=\"1\"><unicode>U+FFE2</unicode>"
            + "<native selected=\"true\">0x81CA</native><native>0x0000</native><native>0xFA54</native>"
            + "<references><reference>25</reference><reference>27</reference></references></entry></conversion>"
            + "<substitution><entry id=\"1\"><codepoint value=\"U+2016\" replaceWith=\"U+FFFD\"/></entry></substitution></rtsconfig>";
        Ui.write("shift-jis.xml", data);
        RTSConfig app = Ui.start();
        JTable conversion = Ui.table(app, 0);
        // The sorter model's column -2 reads "" for this row, and column 2 cannot be edited.
        assertEquals("", ((RTSConfigDataSorter)conversion.getModel()).getValueAt(0, -2));
        assertFalse(conversion.isCellEditable(0, 2)); // no code to pick
        Ui.run(Ui.menu(app, "File", "Save"));
        // Saving without changes gives back exactly the text that was loaded.
        assertEquals(data, Ui.read("shift-jis.xml"));

        // Choosing the third code, 0xFA54, changes the data so Save rewrites it.
        Ui.choose(conversion, 0, 3, 0);
        Ui.run(Ui.menu(app, "File", "Save"));
        String saved = Ui.read("shift-jis.xml");
        // The 0x0000 code and empty value attributes are dropped, and conversion still comes
        // before substitution.
        assertFalse(saved.contains("0x0000"), saved);
        assertFalse(saved.contains("value=\"\""), saved);
        assertTrue(saved.indexOf("<conversion>") < saved.indexOf("<substitution>"), saved);
        // After a new start, 0xFA54 is the second code and the selected one.
        JTable reloaded = Ui.table(Ui.start(), 0);
        assertEquals(Boolean.FALSE, reloaded.getValueAt(0, 1));
        assertEquals(Boolean.TRUE, reloaded.getValueAt(0, 2));
        assertEquals("0xFA54", ((RTSConfigDataSorter)reloaded.getModel()).getValueAt(0, -2));
        // A U+FFFD replacement reads back as no substitution.
        assertEquals("<no substitution>", Ui.table(Ui.start(), 1).getValueAt(0, 1));
    }

    @Test
    void saveAsAppendsXml() throws Exception
    {
        RTSConfig app = Ui.start();
        Ui.open(Ui.menu(app, "File", "Save As..."));
        // "unchanged" has no extension, so .xml is added; without edits the copy equals the
        // master.
        Ui.pick("unchanged");
        assertEquals(Ui.read(MASTER), Ui.read("unchanged.xml"));

        Ui.choose(Ui.table(app, 0), 0, 2, 0);
        Ui.open(Ui.menu(app, "File", "Save As..."));
        Ui.pick("copy");
        // Save As writes the edit to copy.xml only and leaves shift-jis.xml as it was.
        assertFalse(new File("copy").exists());
        assertTrue(Ui.read("copy.xml").contains("<native selected=\"true\">0x879A</native>"));
        assertEquals(Ui.read(MASTER), Ui.read("shift-jis.xml"));
    }

    @Test
    void aSaveThatFailsIsReportedAndKeepsTheChanges() throws Exception
    {
        RTSConfig app = Ui.start();
        Ui.choose(Ui.table(app, 0), 0, 2, 0);
        // A folder named folder.xml makes the write fail.
        new File("folder.xml").mkdir();
        Ui.open(Ui.menu(app, "File", "Save As..."));
        Ui.pick("folder");
        assertEquals("The data could not be saved to " + new File("folder.xml").getAbsolutePath() + ".", Ui.message());
        Ui.exit(app, "No"); // the question comes, as the changes are still unsaved
    }

    @Test
    void exitSavesStoresChangedSettingsEmptiesTempAndAppendsTheLog() throws Exception
    {
        // A leftover temp file, an earlier log and general settings with a port and
        // showglyphs=false.
        Ui.write("../temp/rtsconfig/left.tmp", "");
        Ui.write("rtsconfig_en.log", "earlier session\n");
        Ui.write("rtsconfig.properties", "port=8080\nshowglyphs=false\n");
        RTSConfig app = Ui.start();
        Ui.open(Ui.menu(app, "Tools", "Set mode..."));
        RTSConfigMode mode = Ui.showing(RTSConfigMode.class);
        Ui.onEdt(() -> Ui.find(mode, AbstractButton.class, "Error at runtime").doClick());
        // Enter on Cancel takes no mode, so the dialog shows the old one again
        AbstractButton cancel = Ui.find(mode, AbstractButton.class, "Cancel");
        Ui.onEdt(() -> cancel.dispatchEvent(new KeyEvent(cancel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n')));
        // The empty task lets the events queued by the key press finish before the dialog is
        // opened again.
        Ui.onEdt(() -> {});
        Ui.open(Ui.menu(app, "Tools", "Set mode..."));
        assertTrue(Ui.find(Ui.showing(RTSConfigMode.class), AbstractButton.class, "No error at runtime").isSelected());
        Ui.onEdt(() -> Ui.find(mode, AbstractButton.class, "Error at runtime").doClick());
        // This time OK keeps Error at runtime.
        Ui.answer(RTSConfigMode.class, "OK");
        Ui.choose(Ui.table(app, 0), 0, 2, 0);
        // Yes saves the unsaved conversion edit before exiting.
        Ui.exit(app, "Yes");

        assertTrue(Ui.read("shift-jis.xml").contains("<native selected=\"true\">0x879A</native>"));
        Properties settings = new Properties();
        settings.load(new FileReader("rtsconfig_en.properties"));
        // Exactly two keys are stored: port, taken from rtsconfig.properties, and configMode 0 for
        // the changed mode. The unchanged showglyphs is not written.
        assertEquals(2, settings.size(), settings.toString());
        assertEquals("8080", settings.getProperty("port"));
        assertEquals("0", settings.getProperty("configMode"));
        // The temp folder is left empty, so the file placed there before the start is gone.
        assertEquals(0, new File("../temp/rtsconfig").list().length);
        String log = Ui.read("rtsconfig_en.log");
        // The new session is appended after the earlier text.
        assertTrue(log.startsWith("earlier session\n"), log);
        assertTrue(log.contains("Session started") && log.contains("U+2235 now maps to 0x879A") && log.contains("Session ended"), log);
    }
}
