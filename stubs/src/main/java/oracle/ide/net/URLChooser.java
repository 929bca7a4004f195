/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.awt.Component;
import java.io.File;
import java.net.URL;

import javax.swing.JFileChooser;

import oracle.ide.model.Node;

/** A file chooser that speaks in URLs. */
public class URLChooser {
    private final JFileChooser chooser = new JFileChooser();

    /** Returns JFileChooser.APPROVE_OPTION if a file was chosen. */
    public int showOpenDialog(Component parent) {
        return chooser.showOpenDialog(parent);
    }

    public URL getSelectedURL() {
        File file = chooser.getSelectedFile();
        return file == null ? null : URLFactory.newFileURL(file.getPath());
    }

    public void setSelectedURL(URL url) {
        File file = Node.toFile(url);
        if (file != null && file.isDirectory())
            chooser.setCurrentDirectory(file);
        else if (file != null)
            chooser.setSelectedFile(file);
    }

    public void clearChooseableURLFilters() {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(false);
    }

    public void addChooseableURLFilter(WildcardURLFilter filter) {
        chooser.addChoosableFileFilter(filter);
        if (chooser.getChoosableFileFilters().length == 1)
            chooser.setFileFilter(filter);
    }
}
