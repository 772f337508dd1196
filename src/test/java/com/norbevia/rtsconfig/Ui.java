package com.norbevia.rtsconfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Test helper: lays out the working folder with stubs/start.sh, starts the program through its
 * main method and drives its windows the way a user does.
 */
final class Ui
{
    /** Empties the working folder and its temp folder, then lays the folder out anew. */
    static void layOut() throws Exception
    {
        for (File dir : new File[] { new File("."), new File("../temp/rtsconfig") })
            if (dir.listFiles() != null)
                for (File file : dir.listFiles())
                    file.delete();
        Process layout = new ProcessBuilder("sh", "../../stubs/start.sh", ".", "layout").inheritIO().start();
        if (layout.waitFor() != 0)
            throw new IllegalStateException("stubs/start.sh failed");
    }

    static void write(String name, String text) throws Exception
    {
        Files.writeString(Path.of(name), text);
    }

    static String read(String name) throws Exception
    {
        return Files.readString(Path.of(name));
    }

    /** Closes every window the previous start left, then starts the program as main does. */
    static RTSConfig start() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
        RTSConfig.main(new String[0]);
        return showing(RTSConfig.class);
    }

    static <T extends Window> T showing(Class<T> type) throws Exception
    {
        return showing(type, w -> true);
    }

    static <T extends Window> T showing(Class<T> type, Predicate<T> test) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Every component of the given type inside the container, depth first. */
    static <T extends Component> List<T> all(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container)c, type));
        }
        return found;
    }

    /** The first component of the given type (and text, where one is given) inside the container. */
    static <T extends Component> T find(Container container, Class<T> type, String text)
    {
        for (T c : all(container, type))
            if (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())))
                return c;
        return null;
    }

    static JTable table(RTSConfig app, int tab)
    {
        return tab == 0 ? find(app, RTSConversionTable.class, null) : find(app, RTSTransliterationTable.class, null);
    }

    static JMenuItem menu(RTSConfig app, String menu, String item)
    {
        JMenuBar bar = app.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++)
            if (bar.getMenu(m).getText().equals(menu))
                for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
                    if (bar.getMenu(m).getItem(i) != null && bar.getMenu(m).getItem(i).getText().equals(item))
                        return bar.getMenu(m).getItem(i);
        throw new AssertionError(menu + " > " + item);
    }

    /** Clicks and returns once the click's work is done, modal progress dialogs included. */
    static void run(AbstractButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Clicks where the click waits for the user in a modal dialog. */
    static void open(AbstractButton button) throws Exception
    {
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(() -> {});
    }

    /** Clicks the button of that text in a showing dialog of the given type. */
    static void answer(Class<? extends Window> dialog, String button) throws Exception
    {
        click(showing(dialog), button);
    }

    static void click(Window window, String button) throws Exception
    {
        AbstractButton b = find(window, AbstractButton.class, button);
        SwingUtilities.invokeAndWait(b::doClick);
        // then the code that showed the dialog goes on
        SwingUtilities.invokeAndWait(() -> {});
    }

    /** Closes the showing message dialog with OK and returns its text. */
    static String message() throws Exception
    {
        JDialog dialog = showing(JDialog.class, d -> find(d, JOptionPane.class, null) != null);
        String text = String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
        click(dialog, "OK");
        return text;
    }

    /** Whether a click on the cell starts an edit. */
    static boolean edits(JTable table, int row, int column) throws Exception
    {
        boolean[] started = new boolean[1];
        onEdt(() -> started[0] = table.editCellAt(row, column));
        return started[0];
    }

    /** Edits a cell as a click does: the radio button of a conversion cell, or item of a substitution cell's list. */
    static void choose(JTable table, int row, int column, int item) throws Exception
    {
        onEdt(() -> {
            table.editCellAt(row, column);
            if (table.getEditorComponent() instanceof JComboBox)
                ((JComboBox<?>)table.getEditorComponent()).setSelectedIndex(item);
            else
                ((AbstractButton)table.getEditorComponent()).doClick();
        });
    }

    /** A click on a column header, with the given modifiers. */
    static void clickHeader(JTable table, int column, int modifiers) throws Exception
    {
        JTableHeader header = table.getTableHeader();
        onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, modifiers, header.getHeaderRect(column).x + 5, 5, 1, false)));
    }

    /** The file chooser of the showing Open or Save As dialog. */
    static RTSFileChooser chooser() throws Exception
    {
        return find(showing(JDialog.class), RTSFileChooser.class, null);
    }

    /** Picks the named file in the showing Open or Save As dialog. */
    static void pick(String name) throws Exception
    {
        RTSFileChooser chooser = chooser();
        onEdt(() -> {
            chooser.setSelectedFile(new File(name).getAbsoluteFile());
            chooser.approveSelection();
        });
        onEdt(() -> {}); // then the menu action goes on
    }

    /** File > Exit with System.exit refused; answer is the button that the save question gets, or null where none is asked. */
    static void exit(RTSConfig app, String answer) throws Exception
    {
        System.setSecurityManager(new SecurityManager()
        {
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }

            public void checkPermission(java.security.Permission permission)
            {
            }
        });
        try
        {
            open(menu(app, "File", "Exit"));
            if (answer != null)
                answer(RTSConfirmSave.class, answer);
        }
        finally
        {
            System.setSecurityManager(null);
        }
    }

    static void onEdt(Runnable task) throws Exception
    {
        SwingUtilities.invokeAndWait(task);
    }
}
