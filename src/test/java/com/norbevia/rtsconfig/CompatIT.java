/*
 * Checks, in the compatibility mode that the build turns on, that Tools > Configure builds a
 * converter under another name than ConfigureIT's, that uconv converts with it as chosen, and that
 * Restore defaults puts back that converter's .orig bytes.
 */
package com.norbevia.rtsconfig;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Run by the build with CRN_COMPAT_MODE=on, so stubs/conv_compat.sh reports the compatibility mode ON. */
class CompatIT
{
    @Test
    void compatibilityModeUsesTheOtherConverter() throws Exception
    {
        Ui.layOut();
        RTSConfig app = ConfigureIT.configure(Ui.start(), 3);
        // The converter that ConfigureIT checks is not written in this mode.
        assertFalse(new File(ConfigureIT.CNV + ".cnv").exists());
        assertEquals("eef9", ConfigureIT.uconv("ibm-943_P14A-2000", false, "\uFFE2"));
        // 0x81CA still decodes to U+FFE2, as in ConfigureIT's default mode.
        assertEquals("\uFFE2", ConfigureIT.uconv("ibm-943_P14A-2000", true, "81ca"));

        Ui.run(Ui.menu(app, "Tools", "Restore defaults"));
        assertArrayEquals(Files.readAllBytes(Path.of("ibm-943_P14A-2000.cnv.orig")), Files.readAllBytes(Path.of("ibm-943_P14A-2000.cnv")));
    }
}
