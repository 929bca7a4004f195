/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import oracle.ide.model.Node;

/**
 * A file chooser that speaks in URLs. Its file name is the text of the name field, kept when the
 * filter changes. Where there is no display (headless) no dialog shows: the save dialog chooses
 * {@link #headlessSelection}, or, when that is null, the file named in the name field.
 */
public class URLChooser extends JFileChooser {
    public static URL headlessSelection;

    public URL getSelectedURL() {
        File file = getSelectedFile();
        return file == null ? null : URLFactory.newFileURL(file.getPath());
    }

    public void setSelectedURL(URL url) {
        File file = Node.toFile(url);
        if (file != null && file.isDirectory())
            setCurrentDirectory(file);
        else if (file != null)
            setSelectedFile(file);
    }

    public void clearChooseableURLFilters() {
        resetChoosableFileFilters();
        setAcceptAllFileFilterUsed(false);
    }

    public void addChooseableURLFilter(URLFilter filter) {
        addChoosableFileFilter((FileFilter) filter);
        if (getChoosableFileFilters().length == 1)
            setFileFilter((FileFilter) filter);
    }

    public void setURLFilter(URLFilter filter) {
        setFileFilter((FileFilter) filter);
    }

    public URLFilter getSelectedFilter() {
        return (URLFilter) getFileFilter();
    }

    public void setHelpID(String helpId) {
        putClientProperty("helpID", helpId);
    }

    /** 0 chooses files only. */
    public void setSelectionMode(int mode) {
        setFileSelectionMode(mode);
    }

    /** The listener is told when the user picks another filter. */
    public void addURLChooserListener(final URLChooserAdapter listener) {
        addPropertyChangeListener(FILE_FILTER_CHANGED_PROPERTY, e -> {
            if (e.getNewValue() instanceof URLFilter)
                listener.urlFilterChanged(new URLChooserEvent((URLFilter) e.getNewValue()));
        });
    }

    /** The file name typed or chosen, or null. */
    public String getFileNameURL() {
        return ((BasicFileChooserUI) getUI()).getFileName();
    }

    public void setFileNameURL(String name) {
        if (name != null)
            ((BasicFileChooserUI) getUI()).setFileName(name);
    }

    /** Shows a save dialog with that title; 0 when a file was chosen. */
    public int showSaveDialog(Component parent, String title) {
        setDialogTitle(title);
        if (GraphicsEnvironment.isHeadless()) {
            String name = getFileNameURL();
            if (headlessSelection != null)
                setSelectedURL(headlessSelection);
            else if (name != null && !name.isEmpty())
                setSelectedFile(new File(getCurrentDirectory(), name));
            return getSelectedFile() == null ? CANCEL_OPTION : APPROVE_OPTION;
        }
        return showSaveDialog(parent);
    }
}
