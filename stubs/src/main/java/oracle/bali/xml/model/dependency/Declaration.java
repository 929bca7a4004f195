/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import java.net.URL;

import org.w3c.dom.Node;

/** Something references point at: a named component in a document, or a whole file. */
public abstract class Declaration {
    /** The file that holds the declaration. */
    public abstract URL getFileURL();

    /** The node that declares it, or null for a whole file. */
    public Node getNode() {
        return null;
    }

    /** The index key that references to it are filed under (find usages), or null when none are. */
    public String getIndexKey() {
        return null;
    }

    /** The link name that references to it are filed under with the index key. */
    public String getLinkName() {
        return null;
    }

    public String getDisplayName(DependencyContext context) {
        return getDisplayNameImpl(context);
    }

    protected abstract String getDisplayNameImpl(DependencyContext context);

    @Override
    public String toString() {
        return getDisplayName(new DependencyContext());
    }
}
