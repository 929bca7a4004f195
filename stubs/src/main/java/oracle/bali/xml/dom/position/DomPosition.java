/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

/** A place in a DOM tree: inside a container (0), or before (1) or after (2) a target node. */
public class DomPosition {
    public static final int INSIDE = 0;
    public static final int BEFORE = 1;
    public static final int AFTER = 2;

    private final Node target;
    private final int relativePosition;

    DomPosition(Node target, int relativePosition) {
        this.target = target;
        this.relativePosition = relativePosition;
    }

    public Node getTargetNode() {
        return target;
    }

    public int getRelativePosition() {
        return relativePosition;
    }

    /** The node a new child at this position goes into. */
    public Node getContainerNode() {
        if (relativePosition == INSIDE || target == null)
            return target;
        return target instanceof org.w3c.dom.Attr ? ((org.w3c.dom.Attr) target).getOwnerElement() : target.getParentNode();
    }

    /** Inserts a node at this position. */
    public void insert(Node node) {
        if (relativePosition == INSIDE)
            target.appendChild(node);
        else if (relativePosition == BEFORE)
            target.getParentNode().insertBefore(node, target);
        else
            target.getParentNode().insertBefore(node, target.getNextSibling());
    }

    public boolean equals(Object o) {
        return o instanceof DomPosition && ((DomPosition) o).target == target &&
            ((DomPosition) o).relativePosition == relativePosition;
    }

    public int hashCode() {
        return System.identityHashCode(target) * 3 + relativePosition;
    }
}
