/*
 * Tests the start and its settings files, Help > About, Help > Contents, and the dialogs' own main
 * methods. Each test starts from a freshly laid out folder and writes the data, settings or
 * scripts it needs first. Where a start or click stops in a modal dialog, the work runs on another
 * thread or through Ui.open, so the test can read the dialog and answer it.
 */
package com.norbevia.rtsconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Start, its settings files, Help > About, Help > Contents and the dialogs' own main methods. */
class StartIT
{
    @BeforeEach
    void layOut() throws Exception
    {
        Ui.layOut();
    }

    @Test
    void startShowsTheDataFileInBothTables() throws Exception
    {
        // The second code is selected, and the substitution entry holds two code points.
        Ui.write("shift-jis.xml", "<rtsconfig encoding=\"shift-jis\"><conversion>"
            + "<entry id=\"1\"><unicode>U+2252</unicode><native>0x81E0</native><native selected=\"true\">0x8790</native>"
            + "<references><reference>18</reference><reference>19</reference></references></entry>"
            + "</conversion><substitution><entry id=\"1\">"
            + "<codepoint value=\"U+2212\" replaceWith=\"U+FF0D\"/><codepoint value=\"U+FF0D\" replaceWith=\"U+FFFD\"/>"
            + "</entry></substitution></rtsconfig>");
        RTSConfig app = Ui.start();

        JTable conversion = Ui.table(app, 0);
        assertEquals(1, conversion.getRowCount());
        assertEquals("U+2252", conversion.getValueAt(0, 0));
        // The selected flag follows the file, not the order of the codes.
        assertEquals(Boolean.FALSE, conversion.getValueAt(0, 1));
        assertEquals(Boolean.TRUE, conversion.getValueAt(0, 2));
        JTable substitution = Ui.table(app, 1);
        assertEquals(1, substitution.getRowCount());
        // Both code points of an entry share one row, joined by " , ".
        assertEquals("U+2212 , U+FF0D", substitution.getValueAt(0, 0));
        assertEquals("U+FF0D", substitution.getValueAt(0, 1));
    }

    @Test
    void aFileThatCannotBeReadIsReportedWithTheRowsReadBeforeTheFault() throws Exception
    {
        String entry = "<entry id=\"1\"><unicode>U+2252</unicode><native selected=\"true\">0x81E0</native>"
            + "<references><reference>18</reference></references></entry>";
        // File index n holds n readable substitution entries before the fault.
        String[] files = {
            // the second entry has no references
            "<rtsconfig><conversion>" + entry + "<entry id=\"2\"><unicode>U+2261</unicode><native>0x81DF</native></entry>"
                + "</conversion><substitution/></rtsconfig>",
            // the code point has no replacement
            "<rtsconfig><conversion>" + entry + "</conversion><substitution><entry id=\"1\">"
                + "<codepoint value=\"U+2212\" replaceWith=\"U+FF0D\"/></entry><entry id=\"2\"><codepoint value=\"U+2016\"/></entry>"
                + "</substitution></rtsconfig>" };
        for (int file = 0; file < files.length; file++)
        {
            Ui.write("shift-jis.xml", files[file]);
            // The start runs on another thread because the error message is modal and would block
            // this one until closed.
            FutureTask<RTSConfig> start = new FutureTask<>(Ui::start);
            new Thread(start).start();
            assertEquals("shift-jis.xml could not be read.", Ui.message());
            RTSConfig app = start.get();
            assertEquals(1, Ui.table(app, 0).getRowCount());
            // For the first file, the fault stops reading before any substitution; the second
            // keeps the one good entry.
            assertEquals(file, Ui.table(app, 1).getRowCount());
        }
    }

    @Test
    void languageSettingsComeBeforeTheGeneralOnes() throws Exception
    {
        Ui.write("rtsconfig.properties", "showglyphs=true\n");
        // The general file alone turns glyphs on.
        assertEquals("U+2235  ( \u2235 )", Ui.table(Ui.start(), 0).getValueAt(0, 0));

        // The language file's value wins over the general one.
        Ui.write("rtsconfig_en.properties", "showglyphs=false\n");
        assertEquals("U+2235", Ui.table(Ui.start(), 0).getValueAt(0, 0));
    }

    @Test
    void aboutShowsTheCopyright() throws Exception
    {
        Ui.open(Ui.menu(Ui.start(), "Help", "About"));
        RTSCopyright about = Ui.showing(RTSCopyright.class);
        assertTrue(Ui.find(about, JTextArea.class, null).getText().contains("Copyright"));
        Ui.answer(RTSCopyright.class, "OK");
        // OK hides the dialog.
        assertFalse(about.isShowing());
    }

    @Test
    void contentsStartsTheBrowserOnTheHelpPage() throws Exception
    {
        // written aside and moved, so url.txt never shows up half written
        Ui.write("browser.sh", "#!/bin/sh\necho \"$@\" > url.tmp && mv url.tmp url.txt\n");
        // The script must be executable for the program to start it as the browser.
        new File("browser.sh").setExecutable(true);
        Ui.write("rtsconfig.properties", "port=8080\nbrowser=./browser.sh\n");
        Ui.run(Ui.menu(Ui.start(), "Help", "Contents"));
        // Waits up to 100 × 50 ms = 5 s for the script to write its file.
        for (int i = 0; i < 100 && !new File("url.txt").exists(); i++)
            Thread.sleep(50);
        // The help URL is built on the port setting and carries a help id; the script writes it
        // followed by a newline.
        assertEquals("http://localhost:8080/crn/documentation/en/ug_cra.html?helpid=HID_ROUND_TRIP_SAFETY\n", Ui.read("url.txt"));
    }

    @Test
    void contentsShowsAnErrorWhenTheBrowserCannotStart() throws Exception
    {
        // A path that does not exist makes the start of the browser fail.
        Ui.write("rtsconfig.properties", "browser=./no-such-browser\n");
        Ui.open(Ui.menu(Ui.start(), "Help", "Contents"));
        RTSHelp error = Ui.showing(RTSHelp.class);
        assertEquals("The browser could not be started to show the help.", Ui.find(error, JLabel.class, null).getText());
        Ui.answer(RTSHelp.class, "OK");
    }

    @Test
    void dialogsShowOnTheirOwn() throws Exception
    {
        // Each dialog class has its own main method, run here on a separate thread.
        Class<?>[] dialogs = { RTSConfirmSave.class, RTSCopyright.class, RTSFind.class, RTSLoadingDialog.class };
        for (Class<?> dialog : dialogs)
        {
            Thread main = new Thread(() -> {
                try
                {
                    // The cast passes the empty array as the single argument, not as the varargs
                    // list.
                    dialog.getMethod("main", String[].class).invoke(null, (Object)new String[0]);
                }
                catch (ReflectiveOperationException ex)
                {
                    throw new IllegalStateException(ex);
                }
            });
            main.start();
            Window shown = Ui.showing(dialog.asSubclass(Window.class));
            // Hiding the shown window must let main return within the 5 s join below.
            Ui.onEdt(() -> shown.setVisible(false));
            main.join(5000);
            assertFalse(main.isAlive(), dialog.getSimpleName());
        }
    }
}
