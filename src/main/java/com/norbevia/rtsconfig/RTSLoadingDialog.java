/*
 * Small dialog with no buttons that shows a centered, localized loading message. It closes on the
 * window's close control, or when the code that owns it hides or disposes it. main shows one on
 * its own, on a throwaway frame.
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

import javax.swing.SwingConstants;

public class RTSLoadingDialog extends javax.swing.JDialog 
{
    private final static ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());

    /**
     * Depth-first walk pushing the font to every descendant component.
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
    public RTSLoadingDialog ( Frame parent, boolean modal )
    {
        super(parent, modal);
        // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
        super.setFont(new java.awt.Font(null));
        initComponents();
    }

    /**
     * Repacks after the font change because the label's preferred size depends on the font.
     */
    public void setFont(Font font) 
    {
        setFont(this, font);
        pack();
    }

    private void initComponents ()
    {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        setTitle("");
        setTitle(msgs.getString("UTILITY_TITLE"));
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(java.awt.event.WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });
        // The runs of spaces on both sides widen the label's preferred size, so the packed dialog
        // is wider than the message alone.
        jLabel1.setText("                                                   " + msgs.getString("LOADING") + "                                                  ");
        jLabel1.setHorizontalAlignment (SwingConstants.CENTER);
        jPanel1.add(jLabel1);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = getSize();
        setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);
    }

    final void closeDialog(java.awt.event.WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    public static void main(String args[]) 
    {
        // With modal set to true, show blocks until the window is closed.
        new RTSLoadingDialog (new javax.swing.JFrame (), true).show();
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
}
