/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * The tree of another traversal less the nodes that acceptNode skips (their children take their
 * place) or rejects (with their subtree).
 */
public abstract class FilteredTreeTraversal extends TreeTraversal {
    protected abstract short acceptNode(Node node);

    protected TreeTraversal getBeforeTraversal() {
        return DocumentTreeTraversal.INSTANCE;
    }

    public Node getParentNode(Node node) {
        Node parent = getBeforeTraversal().getParentNode(node);
        while (parent != null && parent.getNodeType() != Node.DOCUMENT_NODE &&
               acceptNode(parent) != NodeFilter.FILTER_ACCEPT)
            parent = getBeforeTraversal().getParentNode(parent);
        return parent;
    }

    /** The first visible child; none for no node (an unresolved reference has no referee). */
    public Node getFirstChild(Node node) {
        return node == null ? null : first(getBeforeTraversal().getFirstChild(node), true);
    }

    public Node getLastChild(Node node) {
        return node == null ? null : first(getBeforeTraversal().getLastChild(node), false);
    }

    public Node getNextSibling(Node node) {
        return sibling(node, true);
    }

    public Node getPreviousSibling(Node node) {
        return sibling(node, false);
    }

    /** The first visible node from candidate on, going forward or backward, descending into skipped nodes. */
    private Node first(Node candidate, boolean forward) {
        TreeTraversal before = getBeforeTraversal();
        while (candidate != null) {
            short accept = acceptNode(candidate);
            if (accept == NodeFilter.FILTER_ACCEPT)
                return candidate;
            if (accept == NodeFilter.FILTER_SKIP) {
                Node inner = first(forward ? before.getFirstChild(candidate) : before.getLastChild(candidate), forward);
                if (inner != null)
                    return inner;
            }
            candidate = forward ? before.getNextSibling(candidate) : before.getPreviousSibling(candidate);
        }
        return null;
    }

    private Node sibling(Node node, boolean forward) {
        TreeTraversal before = getBeforeTraversal();
        while (node != null) {
            Node found = first(forward ? before.getNextSibling(node) : before.getPreviousSibling(node), forward);
            if (found != null)
                return found;
            node = before.getParentNode(node);
            if (node == null || node.getNodeType() == Node.DOCUMENT_NODE || acceptNode(node) == NodeFilter.FILTER_ACCEPT)
                return null;
        }
        return null;
    }
}
