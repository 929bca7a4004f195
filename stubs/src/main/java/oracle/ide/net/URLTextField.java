/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import oracle.ide.model.Node;

/** A text field holding the path of a folder; as a listener (of a Browse button) it lets the user choose one. */
public class URLTextField extends JTextField implements ActionListener {
    /** The folder URL of the text, or null if there is no text. */
    public URL getURL() {
        String text = getText().trim();
        if (text.isEmpty())
            return null;
        return text.contains("://") ? URLFactory.newURL(text) : URLFactory.newDirURL(text);
    }

    public void setURL(URL url) {
        setText(url == null ? "" : URLFileSystem.getPlatformPathName(url));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(Node.toFile(getURL()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            setURL(URLFactory.newDirURL(chooser.getSelectedFile().getPath()));
    }
}
