/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.component;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversalException;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The file name and directory of a new file, in rows 0 and 1 of a grid (labels in column 0), and
 * the checks of the file they name.
 */
public class NewFilePanel extends JPanel {
    private final JTextField fileName = new JTextField(30);
    private final URLTextField directory = new URLTextField();
    private String extension = "";
    private String fileType = "";
    private boolean enforceExtension;
    private NewFileURLValidator validator;

    public NewFilePanel() {
        super(new GridBagLayout());
        JButton browse = new JButton("Browse...");
        browse.addActionListener(directory);
        addRow(0, "File Name:", fileName, null);
        addRow(1, "Directory:", directory, browse);
    }

    private void addRow(int row, String text, JTextField field, JButton button) {
        JLabel label = new JLabel(text);
        label.setLabelFor(field);
        Insets insets = new Insets(0, 0, 5, 5);
        add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        add(field, new GridBagConstraints(1, row, button == null ? 2 : 1, 1, 1, 0, GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL, insets, 0, 0));
        if (button != null)
            add(button, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    }

    /** 0: each label beside its field. */
    public int getLayoutOrientation() {
        return 0;
    }

    /** The stand-in never fills the name in by itself. */
    public void setSupportsAutoFill(boolean autoFill) {
    }

    /** The stand-in keeps no list of open documents, so an open file is overwritten like any other. */
    public void setCanOverwriteOpenNodes(boolean canOverwrite) {
    }

    public void setFileExtension(String extension) {
        this.extension = extension;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setEnforceFileExtension(boolean enforce) {
        this.enforceExtension = enforce;
    }

    public void setDirectoryURL(URL url) {
        directory.setURL(url);
    }

    public void setFileName(String name) {
        fileName.setText(enforceExtension && !name.endsWith(extension) ? name + extension : name);
    }

    public void setNewFileURLValidator(NewFileURLValidator validator) {
        this.validator = validator;
    }

    /**
     * The URL of the new file, after checking the name and directory; null if the file exists
     * and the user does not want it replaced.
     */
    public URL getFileURL() throws TraversalException {
        String name = fileName.getText().trim();
        if (name.isEmpty())
            throw new TraversalException("Please enter a file name.", "Invalid File Name");
        if (name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0)
            throw new TraversalException("A file name cannot contain a path separator: " + name, "Invalid File Name");
        URL folder = directory.getURL();
        if (folder == null)
            throw new TraversalException("Please enter a directory.", "Invalid Directory");
        if (enforceExtension && !name.endsWith(extension))
            name += extension;
        URL url = URLFactory.newURL(folder, name);
        if (validator != null)
            validator.validateNewFileURL(url);
        if (URLFileSystem.exists(url) &&
            !MessageDialog.confirm(this, "The " + fileType + " file " + URLFileSystem.getPlatformPathName(url) +
                                   " already exists. Do you want to replace it?", "Confirm Replace", null, false))
            return null;
        return url;
    }
}
