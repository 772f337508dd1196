/*
 * Shows a modal progress dialog while a background worker rebuilds the character conversion and
 * substitution files, or restores the defaults. performUpdate starts the worker, blocks in show()
 * until the worker hides the dialog, and then joins it. The worker runs its steps in a fixed
 * order. It first checks a mode script that can switch the shared Shift-JIS converter name. It
 * then saves the parent's data and rewrites a .ucm mapping file from a master inside
 * rtsconfig.jar. Next it runs the external rtscomp compiler, and last it writes substitution rules
 * into i18n_res.xml. Cancel, Escape and closing the window all interrupt the worker instead of
 * closing the dialog, and the status label is updated from the worker thread.
 */
package com.norbevia.rtsconfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * The <code>RTSConfigCompile</code> class manages the final output phase.
 *
 */

public class RTSConfigCompile extends javax.swing.JDialog
{
    /**
     * Loaded once, for the default locale, and shared by every instance; a missing bundle or key
     * throws MissingResourceException.
     */
    private static final ResourceBundle msgs = ResourceBundle.getBundle( "rtsconfigmsgs", Locale.getDefault() );
    /**
     * Twenty spaces on each side widen the label text, and initComponents packs the dialog around
     * one of these padded texts, so that text sets the dialog's width.
     */
    private static final String savingData = new StringBuffer("                    ")
        .append(RTSConfigCompile.msgs.getString( "SAVING_DATA"))
        .append("                    ")
        .toString();
    /**
     * A substitution cell equal to this text, ignoring case, produces no rule in
     * generateTransliterationData.
     */
    private static final String noSubstitution = new StringBuffer("<")
        .append(RTSConfigCompile.msgs.getString( "NO_SUBSTITUTION"))
        .append(">")
        .toString();
    private static final String restoringDefaults = new StringBuffer("                    ")
        .append(RTSConfigCompile.msgs.getString( "RESTORING_DEFAULTS"))
        .append("                    ")
        .toString();
    private static final String compilingConversionData = new StringBuffer("                    ")
        .append(RTSConfigCompile.msgs.getString( "COMPILE_CONVERSION_DATA"))
        .append("                    ")
        .toString();
    private static final String generatingConversionData = new StringBuffer("                    ")
        .append(RTSConfigCompile.msgs.getString( "GENERATING_CONVERSION_DATA"))
        .append("                    ")
        .toString();
    private static final String generatingSubstitutionData = new StringBuffer("                    ")
        .append(RTSConfigCompile.msgs.getString( "GENERATING_SUBSTITUTION_DATA"))
        .append("                    ")
        .toString();
    /**
     * Only the start of the script output is compared, so anything printed after this text does
     * not matter.
     */
    private static final String  expectedOutput = "CRN Compatibility mode is ON";
    /**
     * Static and shared across instances. Once checkCRNCompatMode switches it, it stays switched
     * for the life of the class. It names the master resource read from the jar and the .ucm, .cnv
     * and .cnv.orig files in the working directory.
     */
    private static String sjisName = "ibm-943_P15A_P14A-2003";
    
    /**
     * Picks how generateConversionData rewrites master lines. The constructor sets
     * ERROR_AT_RUNTIME, and setMode must change it before performUpdate.
     */
    private int configMode;
    
    /**
     * Created anew by each performUpdate call; the cancel, Escape and close handlers interrupt it.
     */
    Thread workerThread;
    /**
     * Starts as the caller's value, may be overwritten by saveAll on the worker thread, and is
     * read by performUpdate after join.
     */
    private boolean dataChanged;
    
    /**
     * <code>ERROR_AT_RUNTIME<code> identifies the run-time variation
     */

    public static final int ERROR_AT_RUNTIME = 0;
    
    /**
     * <code>NO_ERROR_AT_RUNTIME<code> identifies the run-time variation
     */

    public static final int NO_ERROR_AT_RUNTIME = 1;
    
    
    /**
     * The owner frame, cast once in the constructor; saveAll calls its save(false).
     */
    private RTSConfig parent;
    private RTSConversionData conversionData;
    private RTSTransliterationData transliterationData;
    
    // Private Class
    
    private class RTSConfigCompileWorker implements Runnable
    {
        /**
         * When true, the save, generate and compile steps do nothing, and only the defaults are
         * restored and the substitution file is rewritten.
         */
        private boolean restoreOnly;
        private RTSConfig utility;
        private RTSConfigCompile dialog;
        
        // Switch the Shift-JIS converter name when CRN compatibility mode is on
        
        private void checkCRNCompatMode() throws Exception
        {
            // Only IOException is swallowed here, so a missing script leaves sjisName unchanged.
            // InterruptedException from waitFor or sleep still reaches run.
            try
            {
                Runtime runtime = Runtime.getRuntime();
                Process process = null;
                byte[] outBuffer;
                
                // The path separator is ':' on Unix-like systems and ';' on Windows, which picks
                // the shell script or the batch file.
                if (File.pathSeparatorChar == ':')
                    process = runtime.exec("./conv_compat.sh");
                else
                    process = runtime.exec("conv_compat.cmd");
                
                process.waitFor();
                InputStream is = process.getInputStream();
                
                outBuffer = new byte[256];
                // A single read takes at most 256 bytes of the script's output. Unused bytes stay
                // zero, but only the prefix is tested, so trailing NUL characters do not change
                // the result.
                is.read(outBuffer);
                String commandOutput= new String(outBuffer);
                if (commandOutput.startsWith(expectedOutput))
                {
                    sjisName = "ibm-943_P14A-2000";
                }
            }
            catch (IOException e) {}
            
            // If the thread has been interrupted, sleep throws InterruptedException, so a cancel
            // takes effect here before the save step.
            Thread.sleep(1000);
        }
        
        /**
         * Runs the rtscomp program from the working directory and waits for it to finish. Only a
         * failure to start it throws; the exit status is not examined.
         */
        private void compileConversionData() throws Exception
        {
            if (!restoreOnly)
            {
                jLabel1.setText(compilingConversionData);
                
                // Run the conversion compiler
                
                try
                {
                    Process process = null;
                    
                    // The compiler writes to this program's output, so no unread pipe can fill up
                    // and stall it.
                    if (File.pathSeparatorChar == ':')
                        process = new ProcessBuilder("./rtscomp").inheritIO().start();
                    else
                        process = new ProcessBuilder("rtscomp").inheritIO().start();
                    
                    process.waitFor();
                }
                catch (IOException e) { throw e; }
                
                Thread.sleep(1000);
            }
        }
        
        /**
         * Loads the master mapping lines into rows. Each row index equals the master's zero-based
         * line number, which is what conversionData.getReference returns. It then rewrites the
         * referenced lines from the user's choices and writes the result to sjisName.ucm.
         */
        private void generateConversionData() throws Exception
        {
            if (!restoreOnly)
            {
                try
                {
                    jLabel1.setText(generatingConversionData);
                    
                    Vector rows = new Vector();
                    String userdir = System.getProperty("user.dir").replace('\\', '/');
                    String filename = new String("jar:file://");
                    
                    if (userdir.charAt(1) == ':')
                        filename = new StringBuffer(filename).append('/').toString();
                    
                    filename = new StringBuffer(filename).append(userdir).toString();
                    filename = new StringBuffer(filename).append("/rtsconfig.jar!/com/norbevia/rtsconfig/").append(sjisName).append(".master").toString();
                    URL url = new URL(filename);
                    BufferedReader in = new BufferedReader( new InputStreamReader(url.openStream()) );
                    String line = in.readLine();
                    
                    while (line != null)
                    {
                        rows.addElement(line);
                        line = in.readLine();
                    }
                    
                    in.close();
                    
                    // Update the conversion data with user mappings
                    
                    for (int rowIndex = 0; rowIndex < conversionData.getRowCount(); rowIndex++)
                    {
                        Vector row = conversionData.getRow(rowIndex);
                        String code = (String)row.elementAt(0);
                        // Only the text before the first space is kept, so "U+301C name" becomes
                        // "U+301C".
                        int pos = code.indexOf(" ");
                        
                        if (pos > 0)
                            code = code.substring(0, pos);
                        
                        String value;
                        
                        // The value comes from column 1 if the flag in column 2 is set, otherwise
                        // from column 3 if the flag in column 4 is set, otherwise from column 5.
                        // Values are expected as "0x" plus four hex digits.
                        if (((Boolean)row.elementAt(2)).booleanValue())
                            value = (String)row.elementAt(1);
                        else if (((Boolean)row.elementAt(4)).booleanValue())
                            value = (String)row.elementAt(3);
                        else
                            value = (String)row.elementAt(5);
                        
                        Vector lineNumbers = conversionData.getReference(rowIndex);
                        
                        switch (configMode)
                        {
                            case ERROR_AT_RUNTIME:
                                // Only the first referenced master line is rewritten; any further
                                // references are blanked after this loop.
                                int lineNumber = ((Integer)lineNumbers.elementAt(0)).intValue();
                                
                                // Example: code "U+301C" with value "0x8160" gives "<U301C>
                                // \x81\x60 |0". Code U+FFE4 gets |1 instead, which in the ICU .ucm
                                // format marks a fallback rather than a round-trip mapping.
                                if (code.equalsIgnoreCase("U+FFE4"))
                                    rows.setElementAt(new StringBuffer("<U").append(code.substring(2)).append("> \\x").append(value.substring(2,4)).append("\\x").append(value.substring(4)).append(" |1").toString(), lineNumber);
                                else
                                    rows.setElementAt(new StringBuffer("<U").append(code.substring(2)).append("> \\x").append(value.substring(2,4)).append("\\x").append(value.substring(4)).append(" |0").toString(), lineNumber);
                                
                                break;
                            case NO_ERROR_AT_RUNTIME:
                                // "0x8160" becomes "\x81\x60", the byte text as it appears in the
                                // master lines.
                                value = new StringBuffer("\\x").append(value.substring(2, 4)).append("\\x").append(value.substring(4)).toString();
                                
                                for (int i = 0; i < lineNumbers.size(); i++)
                                {
                                    String masterLine = (String)rows.elementAt(((Integer)lineNumbers.elementAt(i)).intValue());
                                    // The flag is whatever follows the last '|', so only that
                                    // suffix is replaced and the mapping text before it is kept.
                                    int barIndex = masterLine.lastIndexOf('|');
                                    
                                    // A referenced line that already holds the chosen bytes
                                    // becomes a round-trip mapping (|0); every other referenced
                                    // line becomes a reverse fallback (|3), so it still decodes
                                    // but is not used for encoding.
                                    if (masterLine.indexOf(value) != -1)
                                        masterLine = new StringBuffer(masterLine.substring(0, barIndex)).append("|0").toString();
                                    else
                                        masterLine = new StringBuffer(masterLine.substring(0, barIndex)).append("|3").toString();
                                    
                                    rows.setElementAt(masterLine, ((Integer)lineNumbers.elementAt(i)).intValue());
                                }
                        }
                    }
                    
                    if (configMode == ERROR_AT_RUNTIME)
                    {
                        // Extra references are blanked here and dropped together below, so their
                        // line numbers stay valid in whatever order the sorted rows come.
                        
                        for (int rowIndex = 0; rowIndex < conversionData.getRowCount(); rowIndex++)
                        {
                            Vector lineNumbers = conversionData.getReference(rowIndex);
                            
                            for (int refIndex = 1; refIndex < lineNumbers.size(); refIndex++)
                            {
                                rows.setElementAt(null, ((Integer)lineNumbers.elementAt(refIndex)).intValue());
                            }
                        }
                        
                        // Every null entry goes in one pass. Blank lines in the master were read
                        // as empty strings, not null, so they stay.
                        rows.removeAll(java.util.Collections.singleton(null));
                    }
                    
                    // Written with FileWriter in the platform's default charset. run deletes this
                    // file after the steps end, whether they succeeded or not.
                    BufferedWriter out = new BufferedWriter(new FileWriter(new StringBuffer(sjisName).append(".ucm").toString()));
                    
                    for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++)
                    {
                        out.write((String)rows.elementAt(rowIndex));
                        out.newLine();
                    }
                    
                    out.close();
                }
                catch (FileNotFoundException e) { throw e; }
                catch (IOException e) { throw e; }
                
                // File errors end the update here, so the compile step never runs on a missing or
                // stale .ucm.
                Thread.sleep(500);
            }
        }
        
        /**
         * Runs in both modes. Restore mode first reloads the defaults, and each mode shows its own
         * status text. The method then builds one string of rules from the table and stores it as
         * the ja_substitution element of i18n_res.xml.
         */
        private void generateTransliterationData() throws Exception
        {
            if (restoreOnly)
            {
                jLabel1.setText(restoringDefaults);
                restoreDefaults();
            }
            else
                jLabel1.setText(generatingSubstitutionData);
            
            String substitutionData = new String();
            
            for (int row = 0; row < transliterationData.getRowCount(); row++)
            {
                Vector rowData = transliterationData.getRow(row);
                
                // Each row holds (code, substitution) pairs in adjacent columns, so the loop steps
                // by two.
                for (int col = 0; col < rowData.size(); col+=2)
                {
                    String code = (String)rowData.elementAt(col);
                    int pos = code.indexOf(" ");
                    
                    if (pos > 0)
                        code = code.substring(0,pos);
                    
                    String substitution = (String)rowData.elementAt(col+1);
                    
                    if (!substitution.equalsIgnoreCase(noSubstitution))
                    {
                        pos = substitution.indexOf(" ");
                        
                        if (pos > 0)
                            substitution = substitution.substring(0,pos);
                        
                        substitutionData = new StringBuffer(substitutionData).append("\\u").append(code.substring(2)).append(" <> \\u").append(substitution.substring(2)).append(";").toString();
                    }
                }
            }
            
            // With no rules, i18n_res.xml is left untouched.
            if (substitutionData.length() > 0)
            {
                File file = new File("i18n_res.xml");
                Document document;
                
                // canWrite is also false when the file does not exist, so a missing file gets a
                // fresh document with a resources root.
                if (file.canWrite())
                {
                    SAXReader reader = new SAXReader();
                    // With external entities off, the parser does not pull in outside files or
                    // URLs that the XML refers to.
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    document = reader.read("i18n_res.xml");
                    // Matching by local-name finds the element whatever namespace the file uses.
                    // Only a ja_substitution that is a direct child of the root can be removed,
                    // and a new one is always appended to the root.
                    Element substitutionElement = (Element)document.getRootElement().selectSingleNode("//*[local-name()='resources']/*[local-name()='ja_substitution']");
                    
                    if (substitutionElement != null)
                        document.getRootElement().remove(substitutionElement);
                    
                    Element eitem = document.getRootElement().addElement("ja_substitution");
                    eitem.setText(substitutionData);
                }
                else
                {
                    document = DocumentHelper.createDocument();
                    Element eitem = document.addElement("resources");
                    eitem = eitem.addElement("ja_substitution");
                    eitem.setText(substitutionData);
                }
                
                // Save the generated file
                
                BufferedWriter out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream("i18n_res.xml"), "UTF-8" ) );
                // Writes UTF-8 with tab indentation and new lines, trimming whitespace around text
                // content.
                OutputFormat format = new OutputFormat("\t", true);
                format.setTrimText(true);
                XMLWriter writer = new XMLWriter(out, format);
                writer.write(document);
                writer.flush();
                out.close();
            }
            
            Thread.sleep(500);
        }
        
        // If restore defaults is selected
        
        private void restoreDefaults() throws Exception
        {
            utility.dataFile = "shift-jis.xml";
            String filename, userdir = System.getProperty("user.dir").replace('\\', '/');
            filename = new String("jar:file://");
            
            if (userdir.charAt(1) == ':')
                filename = new StringBuffer(filename).append('/').toString();
            
            filename = new StringBuffer(filename).append(userdir).toString();
            filename = new StringBuffer(filename).append("/rtsconfig.jar!/com/norbevia/rtsconfig/shift-jis.master").toString();
            BufferedReader bin = new BufferedReader(new InputStreamReader(new URL(filename).openStream()));
            BufferedWriter bout = new BufferedWriter(new FileWriter(utility.dataFile));
            String line = bin.readLine();
            
            while( line != null )
            {
                bout.write(line);
                bout.newLine();
                line = bin.readLine();
            }
            
            bin.close();
            bout.close();
            
            // Update <sjisName>.cnv
            
            FileInputStream fin = new FileInputStream(new StringBuffer(sjisName).append(".cnv.orig").toString());
            FileOutputStream fout = new FileOutputStream(new StringBuffer(sjisName).append(".cnv").toString());
            // Copies in 4096-byte chunks, writing only the bytesRead filled by each read, so the
            // last partial chunk is copied exactly.
            byte[] buffer = new byte[4096];
            int bytesRead = fin.read(buffer);
            
            while (bytesRead != -1)
            {
                fout.write(buffer, 0, bytesRead);
                bytesRead = fin.read(buffer);
            }
            
            fin.close();
            fout.close();        
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = reader.read(utility.dataFile);
            utility.model1.load(document);
            utility.model2.load(document);
        }
        
        private void saveAll() throws Exception
        {
            // Skipped on restore, so dataChanged keeps the value passed to performUpdate.
            if (!restoreOnly)
            {
                jLabel1.setText(savingData);
                // Runs on the worker thread before any file is generated, so the .ucm is built
                // from the saved table state.
                parent.save(false);
                // The flag follows the models, which only a successful save clears, and
                // performUpdate returns this value to the caller.
                dataChanged = conversionData.dataChanged() || transliterationData.dataChanged();
                
                Thread.sleep(500);
            }
        }
        
        /**
         * dialog owns the error message box; utility is the target of restoreDefaults.
         */
        RTSConfigCompileWorker(RTSConfigCompile dialog, RTSConfig utility, boolean restoreOnly)
        {
            this.dialog = dialog;
            this.utility = utility;
            this.restoreOnly = restoreOnly;
        }
        
        public void run()
        {
            try
            {
                // The mode check comes first so that sjisName is settled before any file named
                // after it is read or written. Any exception skips all later steps.
                checkCRNCompatMode();
                saveAll();
                generateConversionData();
                compileConversionData();
                generateTransliterationData();
            }
            // A cancel interrupts the worker and is no failure; any other failure is shown.
            catch(InterruptedException e) {}
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(dialog, java.text.MessageFormat.format(msgs.getString("ACTION_ERROR"), new Object[] { e.getLocalizedMessage() }), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
            
            // The cleanup runs after success, failure or cancel alike.
            File file = new File(new StringBuffer(sjisName).append(".ucm").toString());
            file.delete();
            // Hiding the modal dialog makes show() in performUpdate return, which then joins this
            // thread.
            dialog.setVisible(false);
        }
    }
    
    /**
     * This method is used to change the language (font) of program's dialogs.
     *
     * @param container is the panel to have the font changed.
     *
     * @param font is the new font.
     *
     */
    
    private void setFont(Container container, java.awt.Font font)
    {
        // Walks every descendant depth-first, because each Component that is a Container is
        // searched as well.
        Component components[] = container.getComponents();
        
        for (int idx = 0; idx < components.length; idx++)
        {
            components[idx].setFont( font );
            
            if (components[idx] instanceof Container)
                setFont((Container)components[idx], font);
        }
    }
    
    /**
     * Constructor for the <code>RTSConfigCompile</code> class, generate the 'starting compile' dialog box.
     *
     * @param parent is the <code>Frame</code> 'owning' this dialog.
     *
     * @param conversionData is the current character conversion information.
     *
     * @param transliterationData is the current character substitution information.
     *
     */
    
    public RTSConfigCompile( Frame parent, RTSConversionData conversionData, RTSTransliterationData transliterationData )
    {
        // Modal, so show() in performUpdate blocks the calling thread until the worker hides the
        // dialog.
        super( parent, true );
        // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
        super.setFont( new java.awt.Font( null ) );
        initComponents();
        // The owner must be an RTSConfig, or this cast throws ClassCastException.
        this.parent = (RTSConfig)parent;
        this.conversionData = conversionData;
        this.transliterationData = transliterationData;
        configMode = ERROR_AT_RUNTIME;
    }
    
    /**
     * This method is use to set the run-time operating mode.
     *
     * @param configMode is the run-time operating mode.
     *
     */
    
    public void setMode( int configMode )
    {
        // Any int is stored, but only ERROR_AT_RUNTIME and NO_ERROR_AT_RUNTIME change
        // generateConversionData; other values leave the master lines as read.
        this.configMode = configMode;
    }
    
    /**
     * This method is used to change the language (font) of program's dialogs.
     *
     * @param font is the new font.
     *
     */
    
    public void setFont( java.awt.Font font )
    {
        // Applies the font to every nested component, then packs so the dialog resizes to the new
        // text.
        setFont( this, font );
        pack();
    }
    
    /**
     * Called by the thread controller...
     *
     * @param utility is the <code>RTSConfig</code> utility whose data is updated.
     *
     * @param dataChanged is <code>true</code> is the character convesrion/substitution data has been changed.
     *
     * @param restoreOnly is <code>true</code> if we are restoring default.
     *
     */
    
    public boolean performUpdate( RTSConfig utility, boolean dataChanged, boolean restoreOnly )
    {
        // Starts the worker before showing the dialog, waits in show() until the worker hides it,
        // then waits in join for the worker to end. Any exception here, such as an interrupted
        // join, is ignored. The finally block always hides the dialog if needed and disposes it,
        // so each instance serves one call.
        try
        {
            this.dataChanged = dataChanged;
            // A new worker for each call picks up the restoreOnly flag and the current configMode.
            workerThread = new Thread( new RTSConfigCompileWorker(this, utility, restoreOnly ));
            workerThread.start();
            show();
            workerThread.join();
        }
        catch( Exception e ) {}
        finally
        {
            if (isVisible())
                setVisible( false );
            
            dispose();
        }
        
        // Returns the caller's value if the save step never ran, for example on restore-only or when
        // an earlier step failed, and otherwise whether the models still hold unsaved changes.
        return this.dataChanged;
    }
    
    /** This method is called from within the constructor to
     * initialize the dialog.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Builds a status label at the top and a single Cancel button at the bottom, then packs
        // and centres the dialog.
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        setTitle("");
        setTitle(msgs.getString( "ACTION_TITLE"));
        setResizable(false);
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                dialogShown(evt);
            }
        }
        );

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        }
        );

        jPanel1.setLayout(new java.awt.BorderLayout());

        // The first text shown; the worker replaces it as each step begins.
        jLabel1.setText(generatingSubstitutionData);
        jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jButton1.setText(msgs.getString( "CANCEL"));
        jButton1.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                char c = e.getKeyChar();

                // The Escape character cancels the worker the same way as a click; it only reaches
                // this listener while the button has focus.
                if (c == KeyEvent.VK_ESCAPE)
                    workerThread.interrupt();
            }
        }
        );

        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        }
        );

        jPanel2.add(jButton1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // The size is fixed here, since the dialog is not resizable; only setFont packs it again.
        pack();

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension dialogSize = getSize();
        // Centres on the screen: a 1920×1080 screen and a 400×100 dialog give location (760, 490).
        setLocation((screenSize.width-dialogSize.width)/2,(screenSize.height-dialogSize.height)/2);

    }//GEN-END:initComponents
    
    final void dialogShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_dialogShown
    {//GEN-HEADEREND:event_dialogShown
        // Giving the button focus on show lets Escape reach its key listener at once.
        jButton1.requestFocus();
    }//GEN-LAST:event_dialogShown
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        // The interrupt takes effect at the worker's next sleep or process wait, which skips the
        // remaining steps; the worker then deletes the .ucm and hides the dialog.
        workerThread.interrupt();
    }//GEN-LAST:event_jButton1ActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        // Closing the window does not hide the dialog directly; it stays up until the worker
        // reacts to the interrupt and hides it.
        workerThread.interrupt();
    }//GEN-LAST:event_closeDialog


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    /**
     * Shows the current step's status text, set from the worker thread while the dialog is
     * visible.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
