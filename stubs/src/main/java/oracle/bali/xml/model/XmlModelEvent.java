/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.share.PropertyChange;

import org.w3c.dom.Node;

/** What changed in a model in one transaction: the DOM below a root, properties, the selection. */
public class XmlModelEvent implements Cloneable {
    public static final int NODES_ADDED = 0x1;

    private final AbstractModel model;
    private Node changeRoot;
    private boolean domTreeChanged;
    private boolean domStructureChanged;
    private Set<Node> addedNodes = new LinkedHashSet<Node>();
    private List<PropertyChange> propertyChanges = new ArrayList<PropertyChange>();

    public XmlModelEvent(AbstractModel model) {
        this.model = model;
    }

    public AbstractModel getModel() {
        return model;
    }

    /** Records a DOM change below root; structure is true when nodes were added or removed. */
    public void addDomChange(Node root, boolean structure, Set<Node> added) {
        changeRoot = changeRoot == null ? root : commonAncestor(changeRoot, root);
        domTreeChanged = true;
        domStructureChanged |= structure;
        addedNodes.addAll(added);
    }

    public void addPropertyChange(PropertyChange change) {
        propertyChanges.add(change);
    }

    private static Node commonAncestor(Node a, Node b) {
        List<Node> path = new ArrayList<Node>();
        for (Node n = a; n != null; n = parent(n))
            path.add(n);
        for (Node n = b; n != null; n = parent(n))
            if (path.contains(n))
                return n;
        return a.getOwnerDocument() != null ? a.getOwnerDocument() : a;
    }

    private static Node parent(Node n) {
        return n instanceof org.w3c.dom.Attr ? ((org.w3c.dom.Attr) n).getOwnerElement() : n.getParentNode();
    }

    public boolean isDomTreeChanged() {
        return domTreeChanged;
    }

    public boolean isDomStructureChanged() {
        return domStructureChanged;
    }

    public Node getChangeRoot() {
        return changeRoot;
    }

    public int getChangeFlags() {
        return addedNodes.isEmpty() ? 0 : NODES_ADDED;
    }

    public NodeChangeDetails getNodeChangeDetails() {
        return addedNodes.isEmpty() ? NodeChangeDetails.NO_DETAILS_AVAILABLE : new NodeChangeDetails(addedNodes);
    }

    /** The stand-in's selection is the cursor, told as the property change "cursorLocation": none here. */
    public Set<Node> getSelectionsAdded() {
        return Collections.emptySet();
    }

    public boolean isSelectionChanged() {
        return false;
    }

    public boolean isPropertyChanged() {
        return !propertyChanges.isEmpty();
    }

    public boolean containsPropertyChange(String name) {
        return getPropertyChange(name) != null;
    }

    public PropertyChange getPropertyChange(String name) {
        for (PropertyChange change : propertyChanges)
            if (change.getName().equals(name))
                return change;
        return null;
    }

    public PropertyChange getIssueListPropertyChange() {
        return getPropertyChange("XmlModelIssueList");
    }

    public boolean isEmpty() {
        return !domTreeChanged && propertyChanges.isEmpty();
    }

    /** Merges a later event of the same model into this one. */
    public void addModelEvent(XmlModelEvent other) {
        if (other.domTreeChanged)
            addDomChange(other.changeRoot, other.domStructureChanged, other.addedNodes);
        propertyChanges.addAll(other.propertyChanges);
    }

    public Object clone() {
        try {
            XmlModelEvent copy = (XmlModelEvent) super.clone();
            copy.addedNodes = new LinkedHashSet<Node>(addedNodes);
            copy.propertyChanges = new ArrayList<PropertyChange>(propertyChanges);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
