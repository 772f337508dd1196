/*
 * Launches a browser on a help page served over HTTP and, only if launching throws, shows itself
 * as an error dialog with one OK button. The constructor builds the dialog, then settles host,
 * port and browser command from its arguments, keeping the field defaults for empty strings.
 * displayHelp assembles the command line from these values and runs it.
 */
package com.norbevia.rtsconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.ResourceBundle;

public class RTSHelp extends javax.swing.JDialog 
{
    private final static ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());
    private String host = new String ("localhost");
    /**
     * Kept as text and compared with "80" in displayHelp, where that port is left out of the URL.
     */
    private String port = new String ("80");
    /**
     * Default browser command, used outside Windows when no browser command is given.
     */
    private String browser = new String ("netscape");
    /**
     * Holds the process most recently started by displayHelp.
     */
    private Process process = null;

    /**
     * Depth-first walk pushing the font to every descendant, as setFont(Font) needs.
     */
    private void setFont(Container container, Font font)
    {
        Component[] items = container.getComponents();

        for (int idx = 0; idx < items.length; idx++) 
        {
            Component item = items[idx];
            item.setFont(font);

            if (item instanceof Container)
                setFont((Container) item,font);
        }
    }
    private void initComponents ()
    {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        setTitle("");
        setTitle(msgs.getString("HELP_LAUNCH_ERROR_TITLE"));
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(java.awt.event.WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });
        jLabel1.setText(msgs.getString("HELP_LAUNCH_ERROR"));
        jPanel1.add(jLabel1);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jButton1.setText(msgs.getString("OK"));
        // Enter or Escape typed while the OK button has focus closes the dialog the same way
        // clicking it does.
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyTyped(java.awt.event.KeyEvent e) 
            {
                char keyChar = e.getKeyChar();
                if (keyChar == '\n')
                {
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
        jButton1.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = getSize();
        setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        setVisible(false);
        dispose();
    }
    final void closeDialog(java.awt.event.WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    public RTSHelp (Frame parent, boolean modal, String httpHost, String httpPort, String browserCmd)
    {
        super(parent, modal);
        // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
        super.setFont(new java.awt.Font(null));
        initComponents();

        // Arguments must be non-null; an empty string keeps the field default.
        if (httpHost.length() > 0)
        {
            host = httpHost;
        }
        if (httpPort.length() > 0)
        {
            port = httpPort;
        }
        // Only the prefix of os.name is checked, so every Windows version takes the first branch.
        String platform = System.getProperty("os.name");
        // On Windows, the given browser command is ignored in favour of the Windows URL handler.
        if (platform.startsWith ("Windows"))
        {
            browser = "rundll32 url.dll,FileProtocolHandler";
        }
        else
        {
            if (browserCmd.length () > 0)
            {
                browser = browserCmd;
            }
        }
    }

    public void displayHelp ()
    {
        try
        {
            String command = browser + " " + "http://" + host;
            if (!port.equalsIgnoreCase("80"))
            {
               command = command + ":" + port;
            }

            command = command + "/crn/documentation";
            String lang = (Locale.getDefault ()).getLanguage ();
            lang = lang.toLowerCase();

            command = command + "/" + lang;

            command = command + "/ug_cra.html?helpid=";

            command = command + "HID_ROUND_TRIP_SAFETY";

            // Runtime.exec(String) splits the command on whitespace, so a browser command with
            // arguments, such as the Windows handler, runs as several tokens, and a URL containing
            // spaces would split too.
            process = Runtime.getRuntime().exec (command);
        }
        catch (Exception excp)
        {
            // The browser could not be launched; show the error dialog
            show();
         }
     }

    /**
     * Overrides Component.setFont to reach every child, then repacks to the new preferred size.
     */
    public void setFont(Font font) 
    {
        setFont(this, font);
        pack();
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel1;
}
