/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.net.URL;

import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.net.URLFileSystem;

/** The one node of a URL: the open one, else a new node of the class registered for its extension. */
public final class NodeFactory {
    private NodeFactory() {
    }

    public static Node findOrCreate(URL url) throws ReflectiveOperationException {
        XmlContext open = XmlContext.getXmlContext(url, null, false);
        if (open instanceof JDevXmlContext)
            return ((JDevXmlContext) open).getIdeDocument();
        Class nodeClass = XMLEditorAddin.getNodeClass(URLFileSystem.getSuffix(url));
        Node node = nodeClass == null ? new TextNode() : (Node) nodeClass.getDeclaredConstructor().newInstance();
        node.setURL(url);
        return node;
    }
}
