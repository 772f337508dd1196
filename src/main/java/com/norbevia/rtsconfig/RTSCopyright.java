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

import javax.swing.JDialog;

public class RTSCopyright extends JDialog {
  private static final ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());
    private javax.swing.JButton jButton1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextArea jTextArea2;

   /**
    * Walks the tree depth first, giving every descendant the same font.
    */
   private void setFont(Container c, Font f) {    
      Component[] comp = c.getComponents();
      for (int i = 0; i<comp.length; i++) {
        comp[i].setFont(f);
        if (comp[i] instanceof Container) 
          setFont((Container)comp[i], f);
      }
    }   

    public RTSCopyright(Frame parent, boolean modal) {
        super(parent, modal);
        // Own font before the first pack, so creating the peer does not call setFont(Font) and pack again
        super.setFont(new java.awt.Font(null));

        initComponents();
 
  }

 public void setFont(Font f) {
  // The derived font is applied after the tree walk, because the walk also reaches the text area
  // and would overwrite the smaller size.
  Font f1 = f.deriveFont(11f);

  setFont(this, f);
  jTextArea2.setFont(f1);
  // Repacks so the layout follows the new font metrics.
  pack();
 }
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea2 = new javax.swing.JTextArea();
        jPanel2 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        setTitle(""); // NOI18N
        setTitle(msgs.getString("COPYRIGHT_TITLE")); // NOI18N
        setModal(true);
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

        jScrollPane1.setPreferredSize(new java.awt.Dimension(580, 580));
        jScrollPane1.setMaximumSize(new java.awt.Dimension(580, 580));

        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setLineWrap(true);
        jTextArea2.setEditable(false);
        // The text is the START, MIDDLE and END messages joined in that order, with no separator
        // added.
        StringBuffer text = new StringBuffer(msgs.getString("COPYRIGHT_DETAILS_START")); // NOI18N
        text.append(msgs.getString("COPYRIGHT_DETAILS_MIDDLE")); // NOI18N
        text.append(msgs.getString("COPYRIGHT_DETAILS_END")); // NOI18N
        jTextArea2.setText(text.toString());
        jTextArea2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextArea2.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        // Disabled so the text cannot be edited or focused; the black disabled colour set above
        // keeps it readable.
        jTextArea2.setEnabled(false);
        jTextArea2.setAutoscrolls(false);
        jScrollPane1.setViewportView(jTextArea2);

        getContentPane().add(jScrollPane1, BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButton1.setText(msgs.getString("OK")); // NOI18N
        jButton1.setSelected(true);
		jButton1.addKeyListener(new KeyAdapter(){
           // VK_ENTER and VK_ESCAPE equal the newline and escape characters, so comparing the
           // typed character works.
           public void keyTyped(KeyEvent e){
             char key = e.getKeyChar();
             if (key == KeyEvent.VK_ENTER){
               setVisible(false);
	           dispose();
	         }
	         else if (key == KeyEvent.VK_ESCAPE)
	         {
			   setVisible(false);
		       dispose();	         
	         }
           }
         });
         jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
	
        jPanel2.add(jButton1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The fixed 600 by 650 size replaces the size computed by pack, and the same numbers
        // centre the dialog.
        this.setSize(new Dimension(600, 650));
        this.setLocation((screen.width - 600) /2, (screen.height - 650) /2); //Hard code size here and for table

    }


	
	final void dialogShown(java.awt.event.ComponentEvent evt)
	{
		// Putting focus on the button lets its key listener receive Enter and Escape at once.
		jButton1.requestFocus();
    }
        private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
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
       // Opens the dialog over a new hidden frame for standalone display; show blocks because the
       // dialog is modal.
       new RTSCopyright(new javax.swing.JFrame(), true).show();

   }
   

}
