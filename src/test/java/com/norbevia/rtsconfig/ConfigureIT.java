/*
 * Drives Tools > Configure and Tools > Restore defaults, then checks the compiled converter by
 * running ICU's uconv on it. configure picks codes in both tables and runs the action. uconv
 * copies the resulting .cnv into an ICU data folder and converts one value in either direction.
 * Each test starts from a freshly laid out folder, so no test depends on another's output.
 */
package com.norbevia.rtsconfig;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tools > Configure in both modes and Tools > Restore defaults, in a folder laid out by stubs/start.sh. */
class ConfigureIT
{
    /**
     * Base name of the converter that Configure writes; its .cnv and the .cnv.orig backup sit in
     * the working folder.
     */
    static final String CNV = "ibm-943_P15A_P14A-2003";

    @BeforeEach
    void layOut() throws Exception
    {
        Ui.layOut();
    }

    /** What ICU's uconv makes of the input with the compiled converter, or null where it stops on an unmapped character. */
    static String uconv(String cnv, boolean decode, String hexOrText) throws Exception
    {
        String version = new String(new ProcessBuilder("uconv", "--version").start().getInputStream().readAllBytes());
        // The ICU major version is cut out of uconv's --version text. For example, text holding
        // "ICU 72.1" gives the folder icudt72l.
        Path data = Path.of("../icu/icudt" + version.replaceAll("(?s).*ICU (\\d+).*", "$1") + "l");
        Files.createDirectories(data);
        Files.copy(Path.of(cnv + ".cnv"), data.resolve(cnv + ".cnv"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Stop callbacks make uconv fail on an unmapped character instead of substituting it,
        // which is how a missing mapping comes back as null. --fallback also lets encoding use
        // one-way mappings.
        ProcessBuilder pb = decode ? new ProcessBuilder("uconv", "--from-callback", "stop", "-f", cnv, "-t", "UTF-8")
                                   : new ProcessBuilder("uconv", "--fallback", "--to-callback", "stop", "-f", "UTF-8", "-t", cnv);
        // ICU_DATA names the parent of the icudt folder, so the copied converter is found by its
        // name.
        pb.environment().put("ICU_DATA", data.getParent().toAbsolutePath().toString());
        Process p = pb.start();
        // For decoding, the hex text becomes raw bytes; for example, "eef9" gives the two bytes
        // 0xEE 0xF9.
        p.getOutputStream().write(decode ? java.util.HexFormat.of().parseHex(hexOrText) : hexOrText.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        byte[] out = p.getInputStream().readAllBytes();
        // Output is read before waitFor. Any text on stderr counts as a failure, as does a
        // non-zero exit.
        if (p.getErrorStream().readAllBytes().length > 0 || p.waitFor() != 0)
            return null;
        return decode ? new String(out, StandardCharsets.UTF_8) : java.util.HexFormat.of().formatHex(out);
    }

    /** Picks 0xEEF9 for U+FFE2, in the given row, and U+2225 for the U+2016 row, then runs Tools > Configure. */
    static RTSConfig configure(RTSConfig app, int row) throws Exception
    {
        JTable conversion = Ui.table(app, 0);
        // The check makes sure the row index given matches the table's current sort order before
        // anything is chosen.
        assertEquals("U+FFE2", conversion.getValueAt(row, 0));
        Ui.choose(conversion, row, 2, 0);
        Ui.choose(Ui.table(app, 1), 1, 1, 2);
        Ui.run(Ui.menu(app, "Tools", "Configure"));
        // Configure leaves no .ucm behind and writes the chosen code back into shift-jis.xml.
        assertFalse(new File(CNV + ".ucm").exists());
        assertTrue(Ui.read("shift-jis.xml").contains("<native selected=\"true\">0xEEF9</native>"));
        return app;
    }

    @Test
    void savedErrorAtRuntimeModeKeepsOnlyTheChosenCodes() throws Exception
    {
        // configMode=0 is the stored form of Error at runtime, as FileIT's exit test shows.
        Ui.write("rtsconfig_en.properties", "configMode=0\n");
        // The unrelated element must survive, and the old ja_substitution must be replaced.
        Ui.write("i18n_res.xml", "<resources><other>kept</other><ja_substitution>old</ja_substitution></resources>");
        RTSConfig app = Ui.start();
        // sorted by Unicode descending, the rows no longer come in the order of their master lines
        Ui.clickHeader(Ui.table(app, 0), 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK);
        // With this order, the U+FFE2 row is row 1.
        configure(app, 1);

        assertEquals("eef9", uconv(CNV, false, "\uFFE2"));
        assertEquals("\uFFE2", uconv(CNV, true, "eef9"));
        // In this mode, codes that were not chosen are dropped: 0x81CA and 0xFA54, the other codes
        // of U+FFE2, no longer decode.
        assertNull(uconv(CNV, true, "81ca"));
        assertNull(uconv(CNV, true, "fa54"));
        // U+FFE4 is the one code point mapped one way only (|1)
        assertEquals("fa55", uconv(CNV, false, "\uFFE4"));
        assertNull(uconv(CNV, true, "fa55"));
        // 0x81E0, the chosen code of U+2252, still decodes, while its unchosen 0x8790 does not.
        assertEquals("\u2252", uconv(CNV, true, "81e0"));
        assertNull(uconv(CNV, true, "8790"));

        String res = Ui.read("i18n_res.xml");
        assertTrue(res.contains("<other>kept</other>"), res);
        // Every code point maps to the substitute chosen for its row, here U+2225 for both U+2016
        // and U+2225.
        assertTrue(res.contains("\\u301C &lt;&gt; \\uFF5E;\\uFF5E &lt;&gt; \\uFF5E;\\u2016 &lt;&gt; \\u2225;\\u2225 &lt;&gt; \\u2225;"), res);
        assertFalse(res.contains("old"), res);
    }

    @Test
    void defaultNoErrorAtRuntimeModeKeepsTheOtherCodesForDecoding() throws Exception
    {
        // Row 3 is U+FFE2 in the unsorted order.
        RTSConfig app = configure(Ui.start(), 3);
        assertEquals("eef9", uconv(CNV, false, "\uFFE2"));
        // In the default mode, the unchosen codes still decode to their code point.
        assertEquals("\uFFE2", uconv(CNV, true, "81ca"));
        assertEquals("\uFFE2", uconv(CNV, true, "fa54"));
        assertEquals("\uFFE4", uconv(CNV, true, "eefa"));
        assertTrue(Ui.read("i18n_res.xml").startsWith("<?xml"));

        Ui.run(Ui.menu(app, "Tools", "Restore defaults"));
        // Restore defaults puts back the master data, the .orig converter, the first code of row 3
        // and no substitution.
        assertEquals(Ui.read("../../src/main/resources/com/norbevia/rtsconfig/shift-jis.master"), Ui.read("shift-jis.xml"));
        assertArrayEquals(Files.readAllBytes(Path.of(CNV + ".cnv.orig")), Files.readAllBytes(Path.of(CNV + ".cnv")));
        assertEquals(Boolean.TRUE, Ui.table(app, 0).getValueAt(3, 1));
        assertEquals("<no substitution>", Ui.table(app, 1).getValueAt(1, 1));
        String res = Ui.read("i18n_res.xml");
        assertTrue(res.contains("<ja_substitution>\\u301C &lt;&gt; \\uFF5E;\\uFF5E &lt;&gt; \\uFF5E;</ja_substitution>"), res);

        // Without the backup, the action fails and the message names the missing file.
        Files.delete(Path.of(CNV + ".cnv.orig"));
        Ui.open(Ui.menu(app, "Tools", "Restore defaults"));
        assertTrue(Ui.message().startsWith("The action could not be completed: " + CNV + ".cnv.orig"));
    }
}
