/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.Context;

/** The XML context of a document node of the IDE. */
public class JDevXmlContext extends XmlContext {
    private final XMLSourceNode node;

    public JDevXmlContext(XMLSourceNode node) {
        super(node.getURL());
        this.node = node;
    }

    /** The context of the XML document node of an IDE context, or null. */
    public static JDevXmlContext getXmlContext(Context context) {
        if (context == null || !(context.getNode() instanceof XMLSourceNode))
            return null;
        return ((XMLSourceNode) context.getNode()).getXmlContext();
    }

    public XMLSourceNode getIdeDocument() {
        return node;
    }
}
