/*
 * Asks the user a yes-or-no save question and returns the answer through response(), which shows
 * the dialog and then reads the save flag. Yes sets save to true and No sets it to false, and each
 * then hides and disposes the dialog. Closing the window only hides it, so save keeps whatever
 * value it already had, which is false on a new dialog. The question and the button labels are
 * localized text from the rtsconfigmsgs bundle.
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

public class RTSConfirmSave  extends javax.swing.JDialog {
  private static final ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs",Locale.getDefault());
  /**
   * Package-visible; response() does not reset it, so a reused dialog starts from the last answer.
   */
  boolean save = false;

  /**
   * Depth-first font walk: every descendant gets the font, including those inside nested
   * containers.
   */
  private void setFont(Container con, Font font) {
    Component[] coms = con.getComponents();
    for (int i = 0; i < coms.length; i++) {
      coms[i].setFont(font);

      if (coms[i] instanceof Container) {
        setFont((Container)coms[i], font);
      }
    }
  }

  /** Creates the save confirmation dialog */
  public RTSConfirmSave(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
    super.setFont(new java.awt.Font(null));
    initComponents();
  }

  public void setFont(Font font) {
    setFont(this, font);
    pack();
  }

  /**
   * Returns a settled answer only for a modal dialog, where show() blocks until a button or the
   * window close hides it.
   */
  public boolean response() {
    show();
    return save;
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jButton1 = new javax.swing.JButton();
    jButton2 = new javax.swing.JButton();

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog(e);
      }
    });

    jLabel1.setText(msgs.getString("CONFIRM_SAVE"));
    
    jPanel1.add(jLabel1);


    getContentPane().add(jPanel1, BorderLayout.NORTH);

    
    // Enter typed on the button panel counts as Yes; Escape closes the dialog without touching
    // save.
    jPanel2.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char key = e.getKeyChar ();

        if (key == KeyEvent.VK_ENTER) {
          save = true;
          setVisible(false);
          dispose();
        }
        else if (key == KeyEvent.VK_ESCAPE) {
          setVisible(false);
          dispose();
        }
      }
    });



    
    jButton1.setText(msgs.getString("YES"));
    
    
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    
    jPanel2.add(jButton1);


    
    jButton2.setText(msgs.getString("NO"));
    
    
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });

    
    jPanel2.add(jButton2);


    getContentPane().add(jPanel2, BorderLayout.CENTER);


    pack();

    // Centers the packed dialog on the screen by halving the leftover width and height.
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    java.awt.Dimension dialogSize = getSize();
    setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
  }

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    save = true;
    setVisible(false);
    dispose();
  }

  private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    save = false;
    setVisible(false);
    dispose();
  }

  /** Closes the dialog */
  final void closeDialog(WindowEvent e) {
    setVisible (false);
    dispose ();
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    // Shows the dialog on its own, owned by a new frame that is never displayed, and ignores the
    // answer.
    new RTSConfirmSave(new javax.swing.JFrame(), true).show();
  }
  
  
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel1;
  
}
