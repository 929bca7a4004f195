/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;

/** A way of walking a DOM tree, which may hide or add nodes. */
public abstract class TreeTraversal {
    public abstract Node getParentNode(Node node);

    public abstract Node getFirstChild(Node node);

    public abstract Node getLastChild(Node node);

    public abstract Node getNextSibling(Node node);

    public abstract Node getPreviousSibling(Node node);

    /** The node after this one in document order, or null. */
    public Node getNextNode(Node node) {
        Node next = getFirstChild(node);
        while (next == null && node != null) {
            next = getNextSibling(node);
            if (next == null)
                node = getParentNode(node);
        }
        return next;
    }

    public int getChildCount(Node node) {
        int count = 0;
        for (Node child = getFirstChild(node); child != null; child = getNextSibling(child))
            count++;
        return count;
    }

    public Node getChild(Node node, int index) {
        Node child = getFirstChild(node);
        while (child != null && index-- > 0)
            child = getNextSibling(child);
        return child;
    }
}
