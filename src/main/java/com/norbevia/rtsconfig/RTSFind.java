/*
 * Asks the user for a code point in a small dialog and reports whether the search was confirmed.
 * showDialog clears the find flag, shows the dialog, then returns the flag; only OK and Enter set
 * it to true, while Cancel, Escape and closing the window leave it false. After a confirmed
 * dialog, getText reads the field and normalises it to a hex literal.
 */
package com.norbevia.rtsconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RTSFind extends JDialog {
  private static final ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());
   /**
    * Result of the last showDialog; package visible and reset at each call.
    */
   boolean find = false;
   private JTextField jTextField1;
   private JButton jButton2;
   private JButton jButton1;
   private JLabel jLabel1;
   private JPanel jPanel2;
   private JPanel jPanel1;

   private void setFont(Container c, Font f) {    
      Component[] comp = c.getComponents();
      for (int i = 0; i<comp.length; i++) {
        comp[i].setFont(f);
        if (comp[i] instanceof Container) 
          setFont((Container)comp[i], f);
      }
    }   

   public RTSFind(Frame parent, boolean modal) {
		super(parent, modal);
		// Own font before the peer is made, so making it does not call setFont(Font) and reset the fields
		super.setFont(new java.awt.Font(null));
		initComponents();
   }
   public void setFont(Font f) {
    setFont(this, f);
   }
public boolean showDialog() {
find = false;
// When the dialog is modal this blocks until it is hidden, and the listeners set find before
// hiding it.
show();
return find;
}
public String getText() {
 String s = jTextField1.getText();
 s = s.trim();
 // Adds "0x" unless either prefix appears anywhere, so " 41 " becomes "0x41" while "0x41" is kept
 // as it is.
 if (s.indexOf("0x")==-1 && s.indexOf("0X")==-1){
   s = "0x" + s;
 }
 // The field gets the value plus two spaces, with the caret just before them; the returned string
 // has no spaces.
 jTextField1.setText(s + "  ");
 jTextField1.setCaretPosition(s.length());
 return s;
}
   private void initComponents() {
      jPanel1 = new JPanel();
      jLabel1 = new JLabel();
      jTextField1 = new JTextField();
      jPanel2 = new JPanel();
      jButton1 = new JButton();
      jButton2 = new JButton();
   setTitle("");
   setTitle(msgs.getString("FIND_TITLE"));
   this.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				dialogShown(evt);
			}
		});

   addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

		jLabel1.setText(msgs.getString("ENTER_CODEPOINT"));
  	    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
   	    jPanel1.add(jLabel1);

		// Twenty spaces give the field a preferred width at pack time, since no column count is
		// set.
		jTextField1.setText("                    ");
		jTextField1.setHorizontalAlignment(SwingConstants.LEFT);
   	    jTextField1.addKeyListener(new KeyAdapter(){
           public void keyTyped(KeyEvent e){
             char key = e.getKeyChar();
             if (key == KeyEvent.VK_ENTER){
               find = true;
               setVisible(false);
	           dispose();
	         }
	         else if (key == KeyEvent.VK_ESCAPE){
	           setVisible(false);
	           dispose();	         
	         }
           }
         });

        jPanel1.add(jTextField1);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        // The same Enter and Escape handling as the text field, for key events on the button
        // panel.
        jPanel2.addKeyListener(new KeyAdapter(){
           public void keyTyped(KeyEvent e){
             char key = e.getKeyChar();
             if (key == KeyEvent.VK_ENTER){
               find = true;
               setVisible(false);
	           dispose();
	         }
	         else if (key == KeyEvent.VK_ESCAPE){
	           setVisible(false);
	           dispose();	         
	         }
           }
         });
		jButton1.setText(msgs.getString("OK"));
  	    jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel2.add(jButton1);


		jButton2.setText(msgs.getString("CANCEL"));

		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel2.add(jButton2);
        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER); 
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = this.getSize(); 
        // Centres the dialog on screen using the size found by pack.
        this.setLocation((screen.width - d.width) /2, (screen.height - d.height) /2);
    }

final void dialogShown(java.awt.event.ComponentEvent evt)
{
// Packs again and focuses the field each time the dialog is shown, so typing goes straight into
// the field.
pack();
jTextField1.requestFocus();
}
   private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
	   setVisible(false);
	   dispose();    
   }

   private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
	   find = true;
	   setVisible(false);
	   dispose();    
   }
final void closeDialog(java.awt.event.WindowEvent evt)
{
	setVisible(false);
    dispose();

}



   /**
    * @param args the command line arguments
    */
   public static void main(String args[]) {
       // Standalone launch over a new hidden frame; the result is ignored.
       new RTSFind(new javax.swing.JFrame(), true).show();

   }

}
