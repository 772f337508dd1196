/*
 * Offers a file chooser filtered to directories and to files whose names contain ".xml", and
 * applies a font to all of its descendants.
 */
package com.norbevia.rtsconfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;

public class RTSFileChooser extends javax.swing.JFileChooser {
	private class RTSFileFilter extends javax.swing.filechooser.FileFilter {
		public boolean accept(File f) {
            // Directories pass so the user can navigate into them.
            if (f.isDirectory()) {
                return true;
            }

            String name = f.getName();
            // Matches ".xml" anywhere in the name, so "a.xml.bak" passes too.
            if (name.indexOf(".xml") != -1) {
                return true;
            } 

            return false;        
		}
		public String getDescription() {return new String("Configuration data (*.xml)");}
	}
   private void setFont(Container c, Font f) {    
      Component[] comp = c.getComponents();
      for (int i = 0; i<comp.length; i++) {
        comp[i].setFont(f);
        // Invalidated so the next layout uses the new font size.
        comp[i].invalidate();
        if (comp[i] instanceof Container) 
          setFont((Container)comp[i], f);
      }
    }   
	public RTSFileChooser(String s) {
		super(s);
		this.setFileFilter(new RTSFileFilter());
	}
	public void setFont(Font f) {setFont(this, f);}
}
