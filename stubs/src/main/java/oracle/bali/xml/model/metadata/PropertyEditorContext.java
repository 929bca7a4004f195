/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.metadata;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/** What a property editor edits: a property of a node (its owner) in a document. */
public class PropertyEditorContext {
    private final XmlContext xmlContext;
    private final Node ownerNode;

    public PropertyEditorContext(XmlContext xmlContext, Node ownerNode) {
        this.xmlContext = xmlContext;
        this.ownerNode = ownerNode;
    }

    public XmlContext getXmlContext() {
        return xmlContext;
    }

    /** The node whose property is edited (the element of an attribute). */
    public Node getOwnerNode() {
        return ownerNode;
    }
}
