/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/** The plain DOM tree. */
public class DocumentTreeTraversal extends TreeTraversal {
    public static final TreeTraversal INSTANCE = new DocumentTreeTraversal();

    public Node getParentNode(Node node) {
        return node instanceof Attr ? ((Attr) node).getOwnerElement() : node.getParentNode();
    }

    public Node getFirstChild(Node node) {
        return node.getFirstChild();
    }

    public Node getLastChild(Node node) {
        return node.getLastChild();
    }

    public Node getNextSibling(Node node) {
        return node.getNextSibling();
    }

    public Node getPreviousSibling(Node node) {
        return node.getPreviousSibling();
    }
}
