/*
 * Shows a dialog with two radio buttons for choosing a mode and reports whether the user confirmed
 * a choice. The constructor stores the starting mode and builds the form. showDialog then selects
 * the radio button for the current mode, shows the dialog and returns whether an accept path ran.
 * Accepting calls change(), which copies the radio selection into mode and sets changed, so after
 * showDialog returns true the caller reads the result with getMode(). Escape and closing the
 * window only hide and dispose the dialog, so mode keeps its earlier value.
 */
package com.norbevia.rtsconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

public class RTSConfigMode extends javax.swing.JDialog {
  private static final ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs",Locale.getDefault());
  /**
   * 0 means the first radio button and 1 the second; showDialog treats any nonzero value as the
   * second.
   */
  private int mode = 0;
  /**
   * showDialog resets this before each showing, so it reports only the current one.
   */
  private boolean changed = false;

  /**
   * Reads the current radio selection rather than taking a parameter, so it must run while the
   * buttons still show the user's choice.
   */
  final void change() {
    changed = true;
    if (jRadioButton1.isSelected()) {
      mode = 0;
    }
    else {
      mode = 1;
    }
  }

  /**
   * Walks the component tree depth first, setting the font on every child and then recursing into
   * it, so labels inside nested panels are reached too.
   */
  private void setFont(Container con, Font font) {
    Component[] coms = con.getComponents();
    for (int i = 0; i < coms.length; i++) {
      coms[i].setFont(font);
      if (coms[i] instanceof Container) setFont((Container)coms[i], font);
    }
  }

  /** Creates the mode selection dialog with the given initial mode */
  public RTSConfigMode(int mode, java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
    super.setFont(new java.awt.Font(null));
    this.mode = mode;
    initComponents();
  }

  public int getMode() {
    return mode;
  }

  /**
   * pack() runs after the font change so the dialog resizes to the new preferred sizes of its
   * contents.
   */
  public void setFont(Font font) {
    setFont(this, font);
    pack();
  }

  /**
   * On a modal dialog show() blocks until one of the handlers hides it, so changed is final by the
   * time it is returned.
   */
  public boolean showDialog() {
    changed = false;
    if (mode == 0) {
      jRadioButton1.setSelected(true);
    }
    else {
      jRadioButton2.setSelected(true);
    }
    show();
    return changed;
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    buttonGroup1 = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    jRadioButton1 = new javax.swing.JRadioButton();
    jRadioButton2 = new javax.swing.JRadioButton();
    jPanel2 = new javax.swing.JPanel();
    jButton1 = new javax.swing.JButton();
    jButton2 = new javax.swing.JButton();

    setTitle("");
    setTitle(msgs.getString("CONFIG_MODE_TITLE"));
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog(e);
      }
    });

    jPanel1.setLayout(new BorderLayout());


    
    jRadioButton1.setText(msgs.getString("CONFIG_MODE_ERROR"));
    buttonGroup1.add(jRadioButton1);
    
      // Enter on a focused radio button accepts the selection the same way OK does; Escape closes
      // without calling change().
      jRadioButton1.addKeyListener(new java.awt.event.KeyAdapter() {
          public void keyTyped(KeyEvent e) {
              char key = e.getKeyChar ();

              if (key == KeyEvent.VK_ENTER) {
                  change();
                  setVisible(false);
                  dispose();
              }
              else if (key == KeyEvent.VK_ESCAPE) {
                  setVisible(false);
                  dispose();
              }
          }
          });

    
    jPanel1.add(jRadioButton1, BorderLayout.NORTH);


    
    jRadioButton2.setText(msgs.getString("CONFIG_MODE_NO_ERROR"));
    buttonGroup1.add(jRadioButton2);
    
      jRadioButton2.addKeyListener(new java.awt.event.KeyAdapter() {
          public void keyTyped(KeyEvent e) {
              char key = e.getKeyChar ();

              if (key == KeyEvent.VK_ENTER) {
                  change();
                  setVisible(false);
                  dispose();
              }
              else if (key == KeyEvent.VK_ESCAPE) {
                  setVisible(false);
                  dispose();
              }
          }
          });

    
    jPanel1.add(jRadioButton2, BorderLayout.SOUTH);


    getContentPane().add(jPanel1, BorderLayout.NORTH);


    
    jButton1.setText(msgs.getString("OK"));
      jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
          public void keyTyped(KeyEvent e) {
              char key = e.getKeyChar ();

              if (key == KeyEvent.VK_ENTER) {
                  change();
                 setVisible(false);
                 dispose();
              }
              else if (key == KeyEvent.VK_ESCAPE) {
                  setVisible(false);
                  dispose();
              }
          }
          });

    
    // A click on OK takes the same accept path as pressing Enter.
    jButton1.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              jButton1ActionPerformed(evt);
          }
      });

    
    jPanel2.add(jButton1);


    
    jButton2.setText(msgs.getString("CANCEL"));
      // Enter on Cancel cancels like Escape, so the radio selection is not taken.
      jButton2.addKeyListener(new java.awt.event.KeyAdapter() {
          public void keyTyped(KeyEvent e) {
              char key = e.getKeyChar ();

              if (key == KeyEvent.VK_ENTER) {
                  setVisible(false);
                  dispose();
              }
              else if (key == KeyEvent.VK_ESCAPE) {
                  setVisible(false);
                  dispose();
              }
          }
          });

    
    jButton2.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              jButton2ActionPerformed(evt);
          }
      });

    
    jPanel2.add(jButton2);


    getContentPane().add(jPanel2, BorderLayout.SOUTH);


    pack();

    // Centers the packed dialog on the screen.
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    java.awt.Dimension dialogSize = getSize();
    setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
  }

  private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    setVisible(false);
    dispose();
  }

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    change();
    setVisible(false);
    dispose();
  }

  /** Closes the dialog */
  final void closeDialog(WindowEvent e) {
    setVisible (false);
    dispose ();
  }
  
  
  /**
   * These form components are created in initComponents, which the constructor calls before any
   * other method can use them.
   */
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JRadioButton jRadioButton2;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JRadioButton jRadioButton1;
  
}
