/*
 * Modal dialog that lets the user pick a font name, style and size from three lists and turns that
 * choice into a Font. The constructor stores the starting choice in static fields. initComponents
 * then builds the lists and calls loadFontData, which fills them from the installed fonts plus any
 * .ttf files in a given directory and selects the entries matching that choice. Callers run
 * showDialog, which blocks until OK, Enter, Cancel, Escape or the window's close control ends it.
 * When it returns true they call getSelectedFont, which writes the picked values back into the
 * same static fields the getters read. Those fields and the font map are static, so every chooser
 * starts from the last font picked in any of them.
 */
package com.norbevia.rtsconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class RTSFontChooser extends javax.swing.JDialog 
{
    private final static ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());

    // Font style labels
    private final static String bold    = msgs.getString("FONT_STYLE_BOLD");
    private final static String plain   = msgs.getString("FONT_STYLE_PLAIN");
    private final static String italic  = msgs.getString("FONT_STYLE_ITALIC");

    // The user's selection status
    boolean selectionOk;

    /**
     * Positions in the three lists of the current choice. They are static, so a later chooser
     * reopens on the last pick, and they are left unchanged when loadFontData finds no match for a
     * default.
     */
    private static int      nameIdx = -1;
    private static int      styleIdx = -1;
    private static int      sizeIdx = -1;

    /**
     * The chosen font name, style label and size. The constructor seeds them, getSelectedFont
     * overwrites them, and the getters return them.
     */
    private static String   defaultName;
    private static String   defaultStyle;
    private static Integer  defaultSize;

    // For enumerating fonts
    private static HashMap fontMap = new HashMap();
    /**
     * Directory searched for extra .ttf files. An empty string means none; the constructor
     * replaces it with the caller's value.
     */
    private String fontDir = new String();

    // Enumerated Lists
    private Vector names = new Vector();
    /**
     * The style and size lists have fixed lengths, 3 and 16, and loadFontData fills every slot.
     */
    private String[] styles = new String[3];
    private Integer[] sizes = new Integer[16];

    /**
     * Pushes the font to every component under the container, depth first. Swing components are
     * themselves Containers, so this reaches labels and lists inside panels and scroll panes, not
     * just the direct children.
     */
    private void setFont(Container container, Font font)
    {
        Component[] items = container.getComponents();

        for (int idx = 0; idx < items.length; idx++) 
        {
            Component item = items[idx];
            item.setFont(font);

            if (item instanceof Container)
            {
                setFont((Container) item,font);
            }
        }
    }

    // Set the fonts for the various lists
    private void loadFontData() 
    {
        // Enumerate the fonts
        Vector fnames = new Vector();
        // Tracks whether the requested name, compared ignoring case, exists among the fonts found.
        // If it does not, the JVM default family takes its place below.
        boolean foundDefaultFont = false;
        // The map is shared by every chooser, so a font directory read by an earlier one would
        // otherwise be taken as already listed and left out here.
        fontMap.clear();
        // fontMap maps each face name to its Font so getSelectedFont can look the picked name up;
        // a later installed font with the same name replaces the earlier entry.
        Font [] ttfFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

        int i = 0;
        for (i = 0; i < ttfFonts.length; i++) 
        {
            // getFontName gives the face name, not the family, so each face of a family becomes
            // its own entry in the name list.
            String name = ttfFonts[i].getFontName();
            fontMap.put(name, ttfFonts[i]);
            fnames.addElement(name);

            if (name.equalsIgnoreCase (defaultName))
            {
                foundDefaultFont = true;
            }
        }

        // If user specified font directory, read it and enumerate fonts in it.
        if (fontDir.length() > 0) 
        {
            try 
            {
                File fdir = new File (fontDir);
                // File.list returns null when the path is not a readable directory. The exception
                // then raised at fileNames.length is caught by the outer handler, so the whole
                // directory is skipped.
                String [] fileNames = fdir.list ();

                for (i = 0; i < fileNames.length; i++) 
                {
                    try 
                    {
                        String fname = fileNames[i];
                        // The suffix check is case-sensitive, so a file ending in ".TTF" is not
                        // read.
                        if (fname.endsWith (".ttf"))
                        {
                            File afile = new File (fontDir + "/" + fname);
                            // Read from the file itself, so a bad font leaves no stream open.
                            Font afont = Font.createFont (Font.TRUETYPE_FONT, afile);

                            String name = afont.getFontName ();
                            Object prev = fontMap.get (name);
                            // A face name already in the map, whether from the installed fonts or
                            // an earlier file, is skipped. Installed fonts therefore win over
                            // same-named files, and this loop adds no duplicate names.
                            if (prev == null) 
                            {
                                fontMap.put (name, afont);
                                fnames.addElement (name);

                                if (name.equalsIgnoreCase(defaultName))
                                {
                                    foundDefaultFont = true;
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // bad font.  Move on to next one.
                    }
                }
            }
            catch (Exception ex)
            {
                // bad fontDir spec.  Ignore it.
            }
        }

        // If we didn't find the specified default font name, 
        // just use the current JVM default font.
        if (!foundDefaultFont)
        {
            // new Font(null) gives the JVM's default logical font. Its family becomes the name to
            // select, and it must match a listed name for any name to be preselected.
            defaultName = (new Font(null)).getFamily ();
        }

        // Get the list of font names and sort them
        Object [] fontnames = fnames.toArray ();
        // Strings sort in natural, case-sensitive order, so every name with an upper-case initial
        // comes before any with a lower-case one.
        java.util.Arrays.sort (fontnames);
        for (i = 0; i < fontnames.length; i++) 
        {
            String fname = (String) fontnames[i];
            // Accepts the exact name or the name with ".plain" appended, both ignoring case. With
            // several matches the last in sorted order wins, since the loop does not stop.
            if (fname.equalsIgnoreCase(defaultName) || fname.equalsIgnoreCase(defaultName +  ".plain"))
            {
                nameIdx = i;
            }
            names.addElement (fname);
        }

        // Populate the style array
        styles[0] = plain;
        styles[1] = bold;
        styles[2] = italic;
        for (i = 0; i < styles.length; i++)
        {
            if (styles[i].equals (defaultStyle))
            {
                styleIdx = i;
                break;
            }
        }

        // Populate the size array
        sizes[0] = new Integer ("8");
        sizes[1] = new Integer ("9");
        sizes[2] = new Integer ("10");
        sizes[3] = new Integer ("11");
        sizes[4] = new Integer ("12");
        sizes[5] = new Integer ("14");
        sizes[6] = new Integer ("16");
        sizes[7] = new Integer ("18");
        sizes[8] = new Integer ("20");
        sizes[9] = new Integer ("22");
        sizes[10] = new Integer ("24");
        sizes[11] = new Integer ("26");
        sizes[12] = new Integer ("28");
        sizes[13] = new Integer ("36");
        sizes[14] = new Integer ("48");
        sizes[15] = new Integer ("72");

        for (i = 0; i < sizes.length; i++)
        {
            if (sizes[i].equals (defaultSize))
            {
                sizeIdx = i;
                break;
            }
        }

        // Set the selection list data
        jList1.setListData (names);
        jList2.setListData (styles);
        jList3.setListData (sizes);

        // Set the selected item in each of the lists
        jList1.setSelectedIndex (nameIdx);
        jList2.setSelectedIndex (styleIdx);
        jList3.setSelectedIndex (sizeIdx);
    }

    public RTSFontChooser (Frame parent, String fdir, String defaultfontname, String defaultfontstyle, String defaultfontsize)
    {
        super (parent, true);
        // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
        super.setFont (new java.awt.Font (null));
        fontDir = fdir;

        defaultName = defaultfontname;
        defaultStyle = defaultfontstyle;
        // The size string is parsed here, so a non-numeric value throws NumberFormatException and
        // no dialog is built.
        defaultSize = new Integer (defaultfontsize);
        initComponents ();
    }

    /**
     * Overrides Component.setFont so a font set on the dialog reaches every child, then packs
     * again because the new font changes the preferred sizes.
     */
    public void setFont(Font font) 
    {
        setFont(this, font);
        pack();
    }

    private void initComponents ()
    {
        panel1 = new java.awt.Panel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList(); 
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jList2 = new javax.swing.JList();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jList3 = new javax.swing.JList();
        panel2 = new java.awt.Panel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        setTitle("");
        setTitle(msgs.getString("FONT_TITLE"));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(java.awt.event.WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });
        // Enter accepts as OK does and Escape cancels. Both are keyTyped checks, so they act only
        // while this panel has keyboard focus. The Escape key types character 27, the same value
        // as VK_ESCAPE, which is why that comparison matches.
        panel1.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyTyped(java.awt.event.KeyEvent e) 
            {
                char keyChar = e.getKeyChar();
                if (keyChar == '\n')
                {
                    selectionOk = true;
                    setVisible(false);
                    dispose();
                }
                else if (keyChar == java.awt.event.KeyEvent.VK_ESCAPE)
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        jPanel1.setLayout(new BorderLayout ());
        jLabel1.setText(msgs.getString("FONT_NAME"));
        jPanel1.add (jLabel1, BorderLayout.NORTH);
        jScrollPane1.setViewportView(jList1);
        jPanel1.add (jScrollPane1, BorderLayout.SOUTH);
        panel1.add(jPanel1);
        jPanel2.setLayout(new BorderLayout ());
        jLabel2.setText(msgs.getString("FONT_STYLE"));
        jPanel2.add (jLabel2, BorderLayout.NORTH);
        jScrollPane2.setViewportView(jList2);
        jPanel2.add (jScrollPane2, BorderLayout.SOUTH);
        panel1.add(jPanel2);
        jPanel3.setLayout(new BorderLayout ());
        jLabel3.setText(msgs.getString("FONT_SIZE"));
        jPanel3.add (jLabel3, BorderLayout.NORTH);
        jScrollPane3.setViewportView(jList3);
        jPanel3.add (jScrollPane3, BorderLayout.SOUTH);
        panel1.add(jPanel3);
        getContentPane().add(panel1, BorderLayout.NORTH);
        // Same key handling as for panel1, for when the button panel has focus.
        panel2.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyTyped(java.awt.event.KeyEvent e) 
            {
                char keyChar = e.getKeyChar();
                if (keyChar == '\n')
                {
                    selectionOk = true;
                    setVisible(false);
                    dispose();
                }
                else if (keyChar == java.awt.event.KeyEvent.VK_ESCAPE)
                {
                    setVisible(false);
                    dispose();
                }
            }
        });
        // Runs after the three lists exist and before the buttons are added; it fills the lists
        // and preselects their entries.
        loadFontData();
        jButton1.setText(msgs.getString("OK"));
        jButton1.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                jButton1ActionPerformed(evt);
            }
        });
        panel2.add(jButton1);
        jButton2.setText(msgs.getString("CANCEL"));
        jButton2.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                jButton2ActionPerformed(evt);
            }
        });
        panel2.add(jButton2);
        getContentPane().add(panel2, BorderLayout.SOUTH);

        // Packing first gives the real size used for centering. On a 1920x1080 screen a 400x300
        // dialog gets its corner at (760, 390).
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = getSize();
        setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
    }

    // User has pressed OK
    private void jButton1ActionPerformed (java.awt.event.ActionEvent evt)
    {
        // Only this path and the Enter keys set the flag, so Cancel, Escape or closing the window
        // leave showDialog returning false.
        selectionOk = true;
        setVisible(false);
        dispose();
    }

    // User has canceled
    private void jButton2ActionPerformed (java.awt.event.ActionEvent evt)
    {
        setVisible(false);
        dispose();
    }

    // Dialog has been closed by user
    final void closeDialog(java.awt.event.WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Returns the static value, which reflects a new pick only after getSelectedFont has run.
     * Before that it holds the constructor's default or the fallback family.
     */
    public String getFontName ()
    {
        return defaultName;
    }

    public String getFontStyle ()
    {
        return defaultStyle;
    }

    public String getFontSize ()
    {
        return defaultSize.toString ();
    }

    /**
     * Reselects the remembered indices each time, discarding any selection left from an earlier
     * showing. show blocks because the dialog is modal, and returns after dispose.
     */
    public boolean showDialog ()
    {
        selectionOk = false;

        jList1.setSelectedIndex (nameIdx);
        jList2.setSelectedIndex (styleIdx);
        jList3.setSelectedIndex (sizeIdx);

        jList1.ensureIndexIsVisible (nameIdx);
        jList2.ensureIndexIsVisible (styleIdx);
        jList3.ensureIndexIsVisible (sizeIdx);

        show ();

        return selectionOk;
    }

    /**
     * Each list must have a selection: with none, getSelectedIndex gives -1 and elementAt(-1)
     * throws. The style label maps to bold, italic or plain, so a stored face with the bold label
     * and size 14 is derived to bold at 14.0 points.
     */
    public Font getSelectedFont ()
    {
        nameIdx = jList1.getSelectedIndex ();
        styleIdx = jList2.getSelectedIndex ();
        sizeIdx = jList3.getSelectedIndex ();

        defaultName = (String) names.elementAt (nameIdx);
        defaultStyle = styles[styleIdx];

        int sty;
        if (defaultStyle.equals (bold))
        {
            sty = Font.BOLD;
        }
        else if (defaultStyle.equals (italic))
        {
            sty = Font.ITALIC;
        }
        else
        {
            sty = Font.PLAIN;
        }

        defaultSize = sizes[sizeIdx];

        // fontMap holds every listed name, so the lookup finds a Font for any name picked from the
        // list.
        return ((Font) fontMap.get(defaultName)).deriveFont (sty, defaultSize.floatValue ());
    }

    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton1;
    private javax.swing.JList jList3;
    private java.awt.Panel panel2;
    private javax.swing.JList jList2;
    /**
     * Holds the font names, while jList2 holds the style labels and jList3 the sizes.
     */
    private javax.swing.JList jList1;
    private java.awt.Panel panel1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel1;
}
