/*
 * Runs a Swing window for editing two tables of character data loaded from one XML file, each
 * table in its own tab and shown through a sorting model. Menus let the user open and save the
 * file, find a codepoint, toggle glyph display, pick a font, set a compile mode, run the compile
 * update and show help. Startup follows a fixed order: the constructor prepares a temp directory
 * and builds the controls, then init reads user settings from a properties file (creating the
 * help, font and mode dialogs), parses the XML into both models and applies the font. The models'
 * change flags are shared state that decides whether a save writes anything. Closing the window or
 * choosing Exit saves the data after confirmation, writes the settings that differ from their
 * defaults, empties the temp directory and exits.
 */
package com.norbevia.rtsconfig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * A frame holding two tables in tabs, one over model1 through sorter1 and one over model2 through
 * sorter2. Several dialogs are built as fields, but the help system, font chooser, mode dialog and
 * file chooser stay null until loadProperties and setAppFont create them. Those two must therefore
 * run before any menu handler that uses these dialogs.
 */
public class RTSConfig extends javax.swing.JFrame 
{
	private static final ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());
	private static final String bold   = msgs.getString("FONT_STYLE_BOLD");
	private static final String plain  = msgs.getString("FONT_STYLE_PLAIN");
	private static final String italic = msgs.getString("FONT_STYLE_ITALIC");
	/**
	 * The default locale's language code names the properties file rtsconfig_<language>.properties
	 * in loadProperties and saveProperties; when the code is empty, only rtsconfig.properties is
	 * used.
	 */
	private static final String language = Locale.getDefault().getLanguage();
	
	/**
	 * Relative path of the XML data file, resolved against the working directory; Open and Save As
	 * replace it with an absolute path.
	 */
	protected String dataFile = new String("shift-jis.xml");
	protected RTSConversionData model1 = new RTSConversionData();
	protected RTSTransliterationData model2 = new RTSTransliterationData();
	/**
	 * A font built with a null name whose family, size and style serve as the defaults; settings
	 * equal to them are not written to the properties file.
	 */
	private Font systemFont = new Font(null);
	private String host = new String();
	private String port = new String();
	private String tmpDir = new String();
	private String browser = new String();
	private String fontDir = new String();
	private String fontName = new String("Arial");
	private String fontSize = new String();
	private String fontStyle = plain;
	/**
	 * Kept as strings because they go straight into the properties file: showGlyphs is "true" or
	 * "false", and configMode is "0" for ERROR_AT_RUNTIME and "1" for NO_ERROR_AT_RUNTIME.
	 */
	private String showGlyphs = new String("false");
	private String configMode = new String("1");
	private RTSHelp helpSystem = null;
	private RTSFind findCodepoint = new RTSFind(this, true);
	private RTSCopyright aboutBox = new RTSCopyright(this, true);
	private RTSConfigMode configModeDlg = null;
	private RTSFontChooser fontChooser = null;
    /**
     * Shown while loadProperties builds the help and font dialogs, and disposed once they exist.
     */
    private RTSLoadingDialog loadingDlg = new RTSLoadingDialog(this, false);
	private RTSConfirmSave confirmSave = new RTSConfirmSave(this, true);
	private RTSFileChooser fileChooser = null;
	/**
	 * The compiler and both sorters capture model1 and model2 when the frame is created, so
	 * assigning new objects to those fields later would leave these holding the old ones.
	 */
	private RTSConfigCompile configCompile = new RTSConfigCompile(this, model1, model2);
	private RTSConfigDataSorter sorter1 = new RTSConfigDataSorter(model1);
	private RTSConfigDataSorter sorter2 = new RTSConfigDataSorter(model2);
	
	/**
	 * Backs the Restore Defaults menu item. An exception from the update skips both repaints and
	 * is dropped without a message.
	 */
	private void restoreDefaults()
	{	
		try
		{
			// The second and third arguments to performUpdate here are false and true, while the
			// Configure action passes the current changed state and false; the update reports
			// its own failures.
			configCompile.performUpdate(this, false, true);
			jTable1.repaint();
			jTable2.repaint();
		}
		catch (Exception ex)
		{
		}
	}

    /**
     * Applies one font to both tables, their headers and the dialogs, and a bold form of it to the
     * tab titles and menus. Each table's row height is set to the font's line height so rows fit
     * the new font. It uses helpSystem, fontChooser and configModeDlg, which loadProperties
     * creates, so it must follow loadProperties; init keeps that order.
     */
    public void setAppFont(Font font)
    {
		jTable1.setFont(font);
		jTable1.getTableHeader().setFont(font);
		jTable1.setRowHeight(getFontMetrics(font).getHeight());
		jTable2.setFont(font);
		jTable2.getTableHeader().setFont(font);
		jTable2.setRowHeight(getFontMetrics(font).getHeight());
		aboutBox.setFont(font);
		helpSystem.setFont(font);
		findCodepoint.setFont(font);
		configCompile.setFont(font);
		confirmSave.setFont(font);
		fontChooser.setFont(font);
		configModeDlg.setFont(font);
		// A new file chooser replaces the one from any earlier call. This is the only place
		// fileChooser is assigned, so Open and Save As depend on setAppFont having run.
		fileChooser = new RTSFileChooser(".");
		fileChooser.setFont(font);
		// The base width is what the chooser's layout asks for with the new font; with a line
		// height of 16 pixels the width then grows by 144.
		Dimension dim = fileChooser.getLayout().preferredLayoutSize(fileChooser);
		// The chooser is widened by nine line heights of the chosen font.
		dim.width += (getFontMetrics(font).getHeight() * 9);
		fileChooser.setPreferredSize(dim);
		// OR-ing in BOLD keeps any italic, so an ITALIC font becomes BOLD|ITALIC, and a font that
		// is already bold is unchanged.
		Font titleFont = font.deriveFont(font.getStyle() | Font.BOLD);
		jTabbedPane1.setFont(titleFont);
		fileMenu.setFont(titleFont);
		openMenuItem.setFont(titleFont);
		saveMenuItem.setFont(titleFont);
		saveAsMenuItem.setFont(titleFont);
		exitMenuItem.setFont(titleFont);
		editMenu.setFont(titleFont);
		findMenuItem.setFont(titleFont);
		viewMenu.setFont(titleFont);
		glyphMenuItem.setFont(titleFont);
		fontMenuItem.setFont(titleFont);
		toolsMenu.setFont(titleFont);
		configureMenuItem.setFont(titleFont);
		configureModeMenuItem.setFont(titleFont);
		restoreDefaultsMenuItem.setFont(titleFont);
		helpMenu.setFont(titleFont);
		contentsMenuItem.setFont(titleFont);
		aboutMenuItem.setFont(titleFont);
    }
    
	/**
	 * Writes only when at least one model reports changes. With confirm set the user may decline;
	 * nothing is then written, the logger is reset and the change flags stay set. The file is
	 * rewritten from scratch as a single rtsconfig element holding model1's output followed by
	 * model2's. Save passes false, while Open and shutdown pass true.
	 */
	public void save(boolean confirm)
	{
		boolean save = true;

		if (model1.dataChanged() || model2.dataChanged())
		{
			if (confirm)
				save = confirmSave.response();
				
			if (save)
			{
				// Any write failure shows SAVE_ERROR with the file name and leaves both change
				// flags set.
				try (BufferedWriter out = new BufferedWriter(new FileWriter(dataFile)))
				{
	
					out.write("<rtsconfig encoding=\"shift-jis\">");
					out.newLine();
					model1.save(out);
					model2.save(out);
					out.write("</rtsconfig>");
					out.newLine();
					out.close();
					// The change flags are cleared only once the file is written, so a failed
					// save keeps the changes pending.
					model1.setDataChanged(false);
					model2.setDataChanged(false);
				}
				catch (FileNotFoundException ex)
				{
					showError("SAVE_ERROR", dataFile);
				}
				catch (IOException ex)
				{
					showError("SAVE_ERROR", dataFile);
				}
			}
			else
				RTSLogger.getInstance().reset();
		}
	}

	/**
	 * Formats the bundle message for key with the file name as its one argument, for example
	 * SAVE_ERROR with shift-jis.xml, and shows it in an error dialog over the frame under the
	 * utility title.
	 */
	private void showError(String key, String fileName)
	{
		JOptionPane.showMessageDialog(this, java.text.MessageFormat.format(msgs.getString(key), new Object[] { fileName }), msgs.getString("UTILITY_TITLE"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Maps the system font's style to its localized label. BOLD|ITALIC (value 3) matches no case
	 * and yields an empty string.
	 */
	private String getSystemFontStyle()
	{
		String value = new String();
		
		switch (systemFont.getStyle())
		{
			case Font.PLAIN:
				value = plain;
				break;
				
			case Font.BOLD:
				value = bold;
				break;
				
			case Font.ITALIC:
				value = italic;
				break;
		}

		return value;
	}
	
	/**
	 * Uses the language-specific file when it exists, otherwise rtsconfig.properties when that
	 * exists, otherwise none. Each setting falls back to its current field value; the font name,
	 * style and size instead fall back to the system font. The mode dialog, help system and font
	 * chooser are then built from these settings, and setAppFont and the menu handlers rely on
	 * them.
	 */
	private void loadProperties()
	{
		String propFile = null;
		Properties properties = new Properties();
		
		if (propFile == null && language.length() > 0)
		{
			propFile = "rtsconfig_" + language + ".properties";
			File file = new File(propFile);
			if (!file.exists()) 
				propFile = null;
		}

		if (propFile == null)
		{
			propFile = "rtsconfig.properties";
			File file = new File(propFile);
			if (!file.exists()) 
				propFile = null;
		}
		
		if (propFile != null)
		{
			// An IOException is dropped, and the defaults below then apply to every key that was
			// not read.
			try
			{
				FileInputStream in = new FileInputStream(new File(propFile));
				
				properties.load(in);
				in.close();
			}
			catch (IOException ex)
			{
			}
		}	
		
		host = properties.getProperty("host", host);
		port = properties.getProperty("port", port);
		browser = properties.getProperty("browser", browser);
		fontDir = properties.getProperty("fontdir", fontDir);
		fontName = properties.getProperty("fontname", systemFont.getFamily());
		fontStyle = properties.getProperty("fontstyle", getSystemFontStyle());
		fontSize = properties.getProperty("fontsize", Integer.toString(systemFont.getSize()));
		showGlyphs = properties.getProperty("showglyphs", showGlyphs);
		configMode = properties.getProperty("configMode", configMode);
		// fontsize must hold an integer; Integer.parseInt otherwise throws NumberFormatException,
		// and nothing here catches it.
		loadingDlg.setFont(new Font(fontName, Font.PLAIN, Integer.parseInt(fontSize)));
		loadingDlg.show(); 
		
		// Only "0", in any case, selects ERROR_AT_RUNTIME; any other value selects
		// NO_ERROR_AT_RUNTIME. The compiler takes its mode from the dialog, not from the string.
		if (configMode.equalsIgnoreCase("0"))
			configModeDlg = new RTSConfigMode(RTSConfigCompile.ERROR_AT_RUNTIME, this, true);
		else
			configModeDlg = new RTSConfigMode(RTSConfigCompile.NO_ERROR_AT_RUNTIME, this, true);
		configCompile.setMode(configModeDlg.getMode());
			
		// A new help system and font chooser are built on every call, so after an Open they start
		// from the reloaded settings.
		helpSystem = new RTSHelp(this, true, host, port, browser);
		fontChooser = new RTSFontChooser(this, fontDir, fontName, fontStyle, fontSize);
		loadingDlg.setVisible(false);
		loadingDlg.dispose();
	}
	
	/**
	 * Writes only settings that differ from their defaults: non-empty host, port, browser and font
	 * directory, a font differing from the system font, glyphs shown, and a mode other than "1".
	 * When a language code is set, the language-specific file is written even if loading used
	 * rtsconfig.properties. store replaces the whole file, so keys back at their defaults
	 * disappear from it, and any IOException is dropped.
	 */
	private void saveProperties()
	{
		try
		{
			String propFile = null;
			Properties properties = new Properties();
			
			if (host.length() > 0)
				properties.setProperty("host", host);
	
			if (port.length() > 0)
				properties.setProperty("port", port);

			if (browser.length() > 0)
				properties.setProperty("browser", browser);
	
			if (fontDir.length() > 0)
				properties.setProperty("fontdir", fontDir);
	
			// Comparisons ignore case, so a font name "arial" against a system family "Arial"
			// counts as the default and is left out.
			if (!fontName.equalsIgnoreCase(systemFont.getFamily()))
				properties.setProperty("fontname", fontName);
	
			if (!fontStyle.equalsIgnoreCase(getSystemFontStyle()))
				properties.setProperty("fontstyle", fontStyle);
	
			if (!fontSize.equalsIgnoreCase(Integer.toString(systemFont.getSize())))
				properties.setProperty("fontsize", fontSize);

			if (!showGlyphs.equalsIgnoreCase("false"))
				properties.setProperty("showglyphs", showGlyphs);

			if (!configMode.equalsIgnoreCase("1"))
				properties.setProperty("configMode", configMode);

			if (language.length() > 0)
				propFile = "rtsconfig_" + language + ".properties";
			else
				propFile = "rtsconfig.properties";
					
			FileOutputStream out = new FileOutputStream(new File(propFile));
			
			properties.store(out, "Round trip configuration utility properties");
			out.close();
		}
		catch (IOException ex)
		{
		}
	}
	
	/**
	 * Loads the settings first, then parses fileName into both models, then applies the chooser's
	 * font and glyph state. On a parse or load failure LOAD_ERROR is shown, and the font and glyph
	 * steps still run.
	 */
	private void init(String fileName)
	{
		loadProperties();
		
	 	try
 		{
 			SAXReader reader = new SAXReader();
 			// Do not resolve external entities from the data file
 			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
 			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 			Document document = reader.read(fileName);
 			
 			// Both models load from the one parsed document, model1 first.
 			model1.load(document);
			model2.load(document);
 		}
 		catch ( Exception ex )
 		{
			showError("LOAD_ERROR", fileName);
 		}

		setAppFont(fontChooser.getSelectedFont());
		// Setting the state to true fires the item listener when it was unchecked, which turns on
		// glyphs in both tables. A value other than "true" leaves the item as it is.
		if (showGlyphs.equals("true"))
			glyphMenuItem.setState(true);
	}

    /**
     * Saves the data (with confirmation) before the properties, deletes each entry listed in the
     * temp directory, closes the logger session and exits the JVM with status 0. Deletion goes one
     * level deep: a failed delete, including one on a non-empty subdirectory, is ignored.
     */
    private void shutdown()
    {
    	save(true);
    	saveProperties();
    	File tmpfiles = new File(tmpDir);
    	String files[] = tmpfiles.list();
		// list returns null when tmpDir is not a readable directory, and nothing is deleted then.
		if (files != null)
			for (int idx = 0; idx < files.length; idx++)
			{
				String tmpfile = tmpDir + "/" + files[idx];
    			File file = new File(tmpfile);
    			file.delete();
			}
	
		RTSLogger.getInstance().sessionEnd();
		System.exit(0);
    }
    
	/**
	 * Turns glyph display on or off in the model behind the given table, then repaints that table.
	 * For the second table, any edit in progress is cancelled before its model changes.
	 */
	private void displayGlyphs(JTable table, boolean display)
	{
		if (table == jTable1)
			model1.showGlyphs(display);
		else
		{
			((RTSTransliterationTable)jTable2).cancelEdit();
			model2.showGlyphs(display);
		}
		
		table.repaint();
	}

    /**
     * Creates the temp directory one level above the working directory and points java.io.tmpdir
     * at it, then builds the controls and loads the default data file. Backslashes become slashes
     * so the path joins with '/'; for example C:\app\bin gives C:/app/bin/../temp/rtsconfig.
     */
    public RTSConfig() 
    {
		String userdir = System.getProperty("user.dir").replace('\\', '/');
		tmpDir = userdir + "/../temp/rtsconfig";
		File tmp = new File(tmpDir);
		if (!tmp.exists())
			tmp.mkdirs();
		
		// java.io.tmpdir now names the directory whose entries shutdown deletes.
		System.setProperty("java.io.tmpdir", tmpDir);
        // The controls must exist before init, because init's setAppFont and glyph step reach the
        // tables and menu items.
        initComponents();
		setTitle(msgs.getString("UTILITY_TITLE"));
		jTabbedPane1.setTitleAt(0, msgs.getString("CONVERSION_TAB"));
		jTabbedPane1.setTitleAt(1, msgs.getString("SUBSTITUTION_TAB"));
        init(dataFile);

		// Short pause after initialization
	    try
    	{
        	Thread.sleep(250);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Builds the two tabbed tables, each showing its model through a sorter, and the five menus,
     * wiring every menu item to its handler method.
     */
    private void initComponents() 
    {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new RTSConversionTable(model1);
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable2 = new RTSTransliterationTable(model2);
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        openMenuItem = new javax.swing.JMenuItem();
        saveMenuItem = new javax.swing.JMenuItem();
        saveAsMenuItem = new javax.swing.JMenuItem();
        exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        findMenuItem = new javax.swing.JMenuItem();
        viewMenu = new javax.swing.JMenu();
        glyphMenuItem = new javax.swing.JCheckBoxMenuItem();
        fontMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        configureModeMenuItem = new javax.swing.JMenuItem();
        configureMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        restoreDefaultsMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        contentsMenuItem = new javax.swing.JMenuItem();
        aboutMenuItem = new javax.swing.JMenuItem();
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(java.awt.event.WindowEvent evt) 
            {
                exitForm(evt);
            }
        }
        );
        jTabbedPane1.setName("");
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() 
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt) 
            {
                jTabbedPane1StateChanged(evt);
            }
        }
        );
        jScrollPane1.setName("");
        jTable1.setEditingColumn(0);
        jTable1.setEditingRow(0);
        // The table shows the sorter rather than model1 directly, so its row indexes are sorter
        // rows; find relies on this when it casts the table's model back to RTSConfigDataSorter.
        jTable1.setModel(sorter1);
        sorter1.addColumnSelectListener(jTable1);
        jTable1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.getTableHeader().setResizingAllowed(true);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.addPropertyChangeListener(new java.beans.PropertyChangeListener() 
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt) 
            {
                jTable1PropertyChange(evt);
            }
        }
        );
        jScrollPane1.setViewportView(jTable1);

        // Tab titles start empty; the constructor then sets indexes 0 and 1 from the bundle, so
        // these tabs must stay in this order.
        jTabbedPane1.addTab("", jScrollPane1);

        jTable2.setModel(sorter2);
        sorter2.addColumnSelectListener(jTable2);
        jTable2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable2.getTableHeader().setResizingAllowed(true);
        jTable2.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(jTable2);

        jTabbedPane1.addTab("", jScrollPane2);

        getContentPane().add(jTabbedPane1, "Center");

        fileMenu.setText(msgs.getString("FILE"));
        openMenuItem.setText(msgs.getString("FILE_OPEN"));
        openMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                openMenuItemActionPerformed(evt);
            }
        }
        );

        fileMenu.add(openMenuItem);

        saveMenuItem.setText(msgs.getString("FILE_SAVE"));
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                saveMenuItemActionPerformed(evt);
            }
        }
        );

        fileMenu.add(saveMenuItem);

        saveAsMenuItem.setText(msgs.getString("FILE_SAVE_AS"));
        saveAsMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                saveAsMenuItemActionPerformed(evt);
            }
        }
        );

        fileMenu.add(saveAsMenuItem);

        exitMenuItem.setText(msgs.getString("FILE_EXIT"));
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                exitMenuItemActionPerformed(evt);
            }
        }
        );

        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);
        editMenu.setText(msgs.getString("EDIT"));
        findMenuItem.setText("Item");
		findMenuItem.setText(msgs.getString("FIND_CODEPOINT"));
        findMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                findMenuItemActionPerformed(evt);
            }
        }
        );

        editMenu.add(findMenuItem);

        menuBar.add(editMenu);
        viewMenu.setText(msgs.getString("VIEW"));
        glyphMenuItem.setText(msgs.getString("VIEW_GLYPHS"));
        glyphMenuItem.addItemListener(new java.awt.event.ItemListener() 
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt) 
            {
                glyphMenuItemItemStateChanged(evt);
            }
        }
        );

        viewMenu.add(glyphMenuItem);

        fontMenuItem.setText(msgs.getString("VIEW_FONT"));
        fontMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                fontMenuItemActionPerformed(evt);
            }
        }
        );

        viewMenu.add(fontMenuItem);

        menuBar.add(viewMenu);
        toolsMenu.setText(msgs.getString("TOOLS"));
        configureModeMenuItem.setText(msgs.getString("TOOLS_SET_MODE"));
        configureModeMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                configureModeMenuItemActionPerformed(evt);
            }
        }
        );

        toolsMenu.add(configureModeMenuItem);

        configureMenuItem.setText(msgs.getString("TOOLS_CONFIGURE"));
        configureMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                configureMenuItemActionPerformed(evt);
            }
        }
        );

        toolsMenu.add(configureMenuItem);

        toolsMenu.add(jSeparator1);
        restoreDefaultsMenuItem.setText(msgs.getString("TOOLS_RESTORE_DEFAULTS"));
        restoreDefaultsMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                restoreDefaultsMenuItemActionPerformed(evt);
            }
        }
        );

        toolsMenu.add(restoreDefaultsMenuItem);

        menuBar.add(toolsMenu);
        helpMenu.setText(msgs.getString("HELP"));
        contentsMenuItem.setText(msgs.getString("HELP_CONTENTS"));
        contentsMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                contentsMenuItemActionPerformed(evt);
            }
        }
        );

        helpMenu.add(contentsMenuItem);

        aboutMenuItem.setText(msgs.getString("HELP_ABOUT"));
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                aboutMenuItemActionPerformed(evt);
            }
        }
        );

        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        pack();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The frame is fixed at 800 by 500 after pack and centred on the screen.
        setSize(new java.awt.Dimension(800, 500));
        // On a 1920 by 1080 screen this puts the frame at (560, 290).
        setLocation((screenSize.width-800)/2,(screenSize.height-500)/2);
    }

    private void restoreDefaultsMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	restoreDefaults();
    }

    /**
     * Only a confirmed dialog changes anything. The chosen mode is stored as "0" or "1" for
     * saveProperties and passed to the compiler.
     */
    private void configureModeMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	if (configModeDlg.showDialog())
    	{
    		int mode = configModeDlg.getMode();
    		
    		if (mode == RTSConfigCompile.ERROR_AT_RUNTIME)
    			configMode = "0";
    		else	
    			configMode = "1";
				
    		configCompile.setMode(mode);
    	}
    }

    /**
     * The Edit menu, which holds Find, is enabled only while the first tab is selected.
     */
    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) 
    {
    	if (jTabbedPane1.getSelectedIndex() == 0)
    		editMenu.setEnabled(true);
    	else	
    		editMenu.setEnabled(false);
    }

    /**
     * Asks for a codepoint and, when the sorter's find returns a row other than -1, selects that
     * row and scrolls its first cell into view. The row is a sorter index, which matches the
     * table's view because the table's model is the sorter. A cancelled dialog does nothing.
     */
    private void findMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {    
    	int row;
    	JTable table;
    	RTSConfigDataSorter model;
    	
      	if (jTabbedPane1.getSelectedIndex() == 0)
    	{
    		table = jTable1;
    		model = (RTSConfigDataSorter)jTable1.getModel();
    	}
    	else
    	{
    		table = jTable2;
    		model = (RTSConfigDataSorter)jTable2.getModel();
    	}
  	
		if (findCodepoint.showDialog())
		{
			row = model.find(findCodepoint.getText());
			
			if (row != -1)
			{
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
			}
		}
    }

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {    
    	aboutBox.show();
    }

    /**
     * Any failure to show help is dropped without a message.
     */
    private void contentsMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {    
    	try
    	{
    		helpSystem.displayHelp();
    	}	
		catch (Exception ex)
		{
		}
    }

    /**
     * The compiler gets whether either model has changes and returns the new changed state. That
     * state is set on both models alike, so afterwards they agree even if only one had changes
     * before.
     */
    private void configureMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {    
    	boolean dataChanged = configCompile.performUpdate(this, model1.dataChanged() || model2.dataChanged(), false);
    	
    	model1.setDataChanged(dataChanged);
    	model2.setDataChanged(dataChanged);
    }

    private void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	save(false);
    }

    private void saveAsMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
		// A chosen name that lacks .xml has it appended, so out becomes out.xml. Setting model1's
		// flag alone is enough, because save writes both models when either reports a change.
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			dataFile = fileChooser.getSelectedFile().getAbsolutePath();
			if (!dataFile.endsWith(".xml"))
				dataFile += ".xml";

			// The new file gets the whole data, changed or not.
			model1.setDataChanged(true);
			save(false);
		}
    }

    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// Pending changes are offered for saving before the chooser opens, so they may be saved
    	// even if the open is then cancelled.
    	save(true);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			dataFile = fileChooser.getSelectedFile().getAbsolutePath();
			// init reloads the properties and rebuilds the help, font and mode dialogs as well as
			// loading the data, so the session's settings are stored first.
			saveProperties();
			init(dataFile);
		}
    }

    /**
     * A confirmed choice applies the font everywhere and records its name, style and size so
     * saveProperties can write them.
     */
    private void fontMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {    
    	if (fontChooser.showDialog())
    	{
	    	setAppFont(fontChooser.getSelectedFont());
	    	fontName = fontChooser.getFontName();
	    	fontStyle = fontChooser.getFontStyle();
	    	fontSize = fontChooser.getFontSize();
	    }
    }

    /**
     * Each change of the check box updates the stored flag and both tables; it also fires when
     * init checks the item.
     */
    private void glyphMenuItemItemStateChanged(java.awt.event.ItemEvent evt) 
    {	
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			showGlyphs = "true";
			displayGlyphs(jTable1, true);
			displayGlyphs(jTable2, true);
		}	
		else
		{
			showGlyphs = "false";
			displayGlyphs(jTable1, false);
			displayGlyphs(jTable2, false);
		}	
    }

    private void jTable1PropertyChange(java.beans.PropertyChangeEvent evt) 
    {
    	// The tableCellEditor property changes when editing starts or stops; the first table is
    	// then repainted whenever model1 has changes.
    	if (evt.getPropertyName().equalsIgnoreCase("tableCellEditor") && model1.dataChanged())
    		jTable1.repaint();
    }

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	shutdown();
    }

    /** Exit the Application */
    final void exitForm(java.awt.event.WindowEvent evt) 
    {
    	shutdown();
    }

    public static void main(String args[]) 
    {
		// The logger session starts before the frame is built; shutdown ends it before exiting.
		RTSLogger.getInstance().sessionStart();
        new RTSConfig().show();
    }

    /**
     * The Swing controls below are assigned in initComponents and are null before it runs.
     */
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JTable jTable2;
    private javax.swing.JTable jTable1;
    private javax.swing.JMenuItem saveAsMenuItem;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JCheckBoxMenuItem glyphMenuItem;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem contentsMenuItem;
    private javax.swing.JMenuItem configureMenuItem;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JMenu toolsMenu;
    private javax.swing.JMenu viewMenu;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JMenuItem configureModeMenuItem;
    private javax.swing.JMenuItem fontMenuItem;
    private javax.swing.JMenuItem restoreDefaultsMenuItem;
    private javax.swing.JMenuItem findMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JTabbedPane jTabbedPane1;
}
