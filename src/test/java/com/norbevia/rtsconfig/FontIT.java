/*
 * Checks View > Font from listing to reuse. A TrueType font is copied into the folder named by the
 * fontdir setting, and the chooser lists it. The chosen font, style and size then apply to the
 * table, the Find dialog and the menu bar. At exit they are stored in rtsconfig_en.properties, and
 * the next start uses them.
 */
package com.norbevia.rtsconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** View > Font: fonts of the fontdir setting listed, the chosen font applied, stored and used at the next start. */
class FontIT
{
    @Test
    void chosenFontIsAppliedStoredAndUsedAtTheNextStart() throws Exception
    {
        Ui.layOut();
        Files.createDirectories(Path.of("fonts"));
        // The font comes from the font-awesome webjar on the test class path.
        try (InputStream ttf = getClass().getResourceAsStream("/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf"))
        {
            Files.copy(ttf, Path.of("fonts/awesome.ttf"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Ui.write("rtsconfig.properties", "fontdir=fonts\n");
        RTSConfig app = Ui.start();
        Ui.open(Ui.menu(app, "View", "Font..."));
        RTSFontChooser chooser = Ui.showing(RTSFontChooser.class);
        // The chooser's lists hold name, style and size, in that order.
        List<JList> lists = Ui.all(chooser, JList.class);
        Ui.onEdt(() -> {
            lists.get(0).setSelectedValue("FontAwesome", false);
            lists.get(1).setSelectedValue("Bold", false);
            lists.get(2).setSelectedValue(Integer.valueOf(20), false);
        });
        assertEquals("FontAwesome", lists.get(0).getSelectedValue());
        Ui.answer(RTSFontChooser.class, "OK");

        Font chosen = Ui.table(app, 0).getFont();
        assertEquals("FontAwesome", chosen.getFontName());
        assertEquals(Font.BOLD, chosen.getStyle());
        assertEquals(20, chosen.getSize());
        // The Find dialog is opened twice, so the font must also hold when it is shown again.
        for (int shown = 0; shown < 2; shown++)
        {
            Ui.open(Ui.menu(app, "Edit", "Find code point..."));
            assertEquals(chosen, Ui.find(Ui.showing(RTSFind.class), JTextField.class, null).getFont());
            Ui.answer(RTSFind.class, "Cancel");
        }
        // The menu bar takes at least the chosen style.
        assertEquals(Font.BOLD, app.getJMenuBar().getMenu(0).getFont().getStyle());

        // Nothing was edited, so no save question is asked.
        Ui.exit(app, null);
        String settings = Ui.read("rtsconfig_en.properties");
        assertTrue(settings.contains("fontname=FontAwesome") && settings.contains("fontstyle=Bold") && settings.contains("fontsize=20"), settings);
        // A new start must read the stored font back.
        Font next = Ui.table(Ui.start(), 0).getFont();
        assertEquals(chosen.getFontName(), next.getFontName());
        assertEquals(20, next.getSize());
    }
}
