/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.creatable;

import org.w3c.dom.Node;

/** The node a creation made. */
public class XmlCreationResult {
    private final Node node;

    public XmlCreationResult(Node node) {
        this.node = node;
    }

    public Node getCreatedNode() {
        return node;
    }
}
