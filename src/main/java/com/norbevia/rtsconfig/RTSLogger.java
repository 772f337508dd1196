/*
 * Collects a session's change messages in a static in-memory list, each prefixed with the time and
 * the user name. When the session ends it appends them to a per-language log file. All state is
 * static and the public methods synchronize on the class. getInstance must run before sessionEnd
 * because it sets the file name, and entries stay in memory after writing until reset clears them.
 */
package com.norbevia.rtsconfig;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class RTSLogger 
{
    private final static ResourceBundle msgs = ResourceBundle.getBundle("rtsconfigmsgs", Locale.getDefault());
    /**
     * Marker the substitution list uses for "none"; substitutionDataChange compares against it
     * ignoring case.
     */
    private final static String noSubstitution = "<" + msgs.getString("NO_SUBSTITUTION") + ">";

    private static String name = null;
    private static Vector entries = new Vector();

    private static RTSLogger logger = null;

    private RTSLogger () {}

    private static void log (String aMessage)
    {
        entries.addElement (new Date() + ", " +
                            System.getProperty ("user.name") + ", " +
                            aMessage);
    }

    public static synchronized RTSLogger getInstance ()
    {
        if (logger == null)
        {
            // A relative path, so the file lands in the working directory, for example
            // ./rtsconfig_en.log for English.
            name = "./rtsconfig_" + (Locale.getDefault ()).getLanguage () + ".log";
            logger =  new RTSLogger();
        }

        return logger;
    }

    public static synchronized void reset ()
    {
        entries.clear ();
    }

    public static synchronized void conversionDataChange (String unicodeValue, String nativeValue)
    {
        // A null native value logs nothing.
        if (nativeValue != null)
        {
            log (java.text.MessageFormat.format(msgs.getString("NOW_MAPS_TO"), new Object[] { unicodeValue, nativeValue }));
        }
    }

    public static synchronized void substitutionDataChange (String unicodeValue, String substituteValue)
    {
        if (substituteValue != null)
        {
            if (substituteValue.equalsIgnoreCase (noSubstitution))
            {
                log (java.text.MessageFormat.format(msgs.getString("IS_NO_LONGER_SUBSTITUTED"), new Object[] { unicodeValue }));
            }
            else
            {
                log (java.text.MessageFormat.format(msgs.getString("IS_SUBSTITUTED_WITH"), new Object[] { unicodeValue, substituteValue }));
            }
        }
    }

    /**
     * Appends every held entry, one per line, then a blank line that separates sessions; the
     * FileWriter opens in append mode. Nothing is written while the list is empty, and an
     * IOException is swallowed, so that session's file output is lost.
     */
    public static synchronized void sessionEnd ()
    {
        try
        {
            if (entries.size () > 0)
            {
                log (msgs.getString("SESSION_END"));

                BufferedWriter out = new BufferedWriter (new FileWriter (name, true));
                for (int idx = 0; idx < entries.size (); idx++)
                {
                    String entry = (String) entries.elementAt (idx);

                    out.write (entry);
                    out.newLine();
                }
                out.newLine();
                out.close();
            }
        }
        catch (IOException ioexcp)
        {
            // could not write to the log file 
        }
    }

    public static synchronized void sessionStart ()
    {
        log (msgs.getString("SESSION_START"));
    }
}
