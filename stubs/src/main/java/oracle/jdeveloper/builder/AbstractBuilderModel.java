/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.builder;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.wizard.common.BaliWizardState;

/** The state of a builder: where the new file goes, and how it is built. */
public abstract class AbstractBuilderModel implements BaliWizardState {
    private SourceModel sourceModel;

    protected void initializeFromContext(Context context) {
        sourceModel = createSourceModel();
        sourceModel.setProject(context.getProject());
    }

    protected abstract SourceModel createSourceModel();

    protected abstract String getBaseName();

    public SourceModel getSourceModel() {
        return sourceModel;
    }

    public URL getURL() {
        return sourceModel.getURL();
    }

    public void setURL(URL url) {
        sourceModel.setURL(url);
    }

    /** The folder of the URL, else the first folder of the source path, else the project's. */
    public URL getDirectory() {
        if (getURL() != null)
            return URLFileSystem.getParent(getURL());
        List<URL> path = sourceModel.getSourcePath().getEntries();
        return path.isEmpty() ? sourceModel.getProject().getURL() : path.get(0);
    }

    /** The name of the URL without extension, else the base name with the first number free in the folder. */
    public String getFileName() {
        String extension = sourceModel.getExtension();
        if (getURL() != null) {
            String name = URLFileSystem.getFileName(getURL());
            return name.endsWith(extension) ? name.substring(0, name.length() - extension.length()) : name;
        }
        String name = getBaseName();
        for (int i = 1; URLFileSystem.exists(URLFactory.newURL(getDirectory(), name + extension)); i++)
            name = getBaseName() + i;
        return name;
    }

    /** Starts the new file's node empty, so an overwritten file loses its old content. */
    protected boolean buildFile(Node node) {
        if (node instanceof TextNode)
            ((TextNode) node).setText("");
        return true;
    }

    /** Builds the file of the URL into a new XML node and saves it; null if the build failed. */
    public Node build() throws ReflectiveOperationException {
        Node found = NodeFactory.findOrCreate(getURL());
        XMLSourceNode node = found instanceof XMLSourceNode ? (XMLSourceNode) found : new XMLSourceNode(getURL());
        if (!buildFile(node))
            return null;
        try {
            if (node.isDirty())
                node.save();
        } catch (IOException e) {
            MessageDialog.error(null, e.getMessage(), "Cannot Save", null);
            return null;
        }
        return node;
    }
}
