/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Node;

/** The nodes a change added. */
public class NodeChangeDetails {
    public static final NodeChangeDetails NO_DETAILS_AVAILABLE = new NodeChangeDetails(Collections.<Node>emptySet());

    private final Set<Node> addedNodes;

    public NodeChangeDetails(Set<Node> addedNodes) {
        this.addedNodes = new LinkedHashSet<Node>(addedNodes);
    }

    public Set<Node> getAddedNodes() {
        return addedNodes;
    }
}
