/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.explorer;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * The structure pane of an XML document: the tree of its model through the node filter that the
 * metadata names for the document element (property nodeFilter; a rejected node is hidden with its
 * subtree, a skipped one shows its children in its place). Selecting a node moves the model's
 * cursor to it; the tree follows the cursor and the changes of the model.
 */
public class XmlExplorer {
    private final JTree tree = new JTree(new DefaultMutableTreeNode()) {
        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                         boolean focus) {
            Object node = ((DefaultMutableTreeNode) value).getUserObject();
            return node instanceof Node ? label((Node) node) : "";
        }
    };
    private final JScrollPane pane = new JScrollPane(tree);
    private XmlModel model;
    private boolean following;

    public XmlExplorer() {
    }

    /** Shows the document of the context's node. */
    public void open(Context context) {
        model = JDevXmlContext.getXmlContext(context).getModel();
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(e -> {
            if (!following && e.getNewLeadSelectionPath() != null) {
                Object item = e.getNewLeadSelectionPath().getLastPathComponent();
                model.getSelection().setCursorLocation(DomPositionFactory.createDomPosition(
                    (Node) ((DefaultMutableTreeNode) item).getUserObject(), DomPosition.INSIDE));
            }
        });
        model.addModelListener(event -> {
            if (event.isDomTreeChanged() || event.containsPropertyChange("documentChanged"))
                refresh();
            else if (event.containsPropertyChange("cursorLocation"))
                followCursor();
        });
        refresh();
    }

    public Component getGUI() {
        return pane;
    }

    private void refresh() {
        Element root = model.getDocument().getDocumentElement();
        XmlMetadataResolver resolver = model.getXmlMetadataResolver();
        NodeFilter filter = root == null ? null : (NodeFilter) resolver.getSharedInstance(resolver.getNodeXmlKey(root),
                                                                                           "nodeFilter");
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(model.getDocument());
        addChildren(top, model.getDocument(), filter);
        tree.setModel(new DefaultTreeModel(top));
        for (int row = 0; row < tree.getRowCount(); row++)
            tree.expandRow(row);
        followCursor();
    }

    private static void addChildren(DefaultMutableTreeNode parent, Node node, NodeFilter filter) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            short accept = filter == null ? NodeFilter.FILTER_ACCEPT : filter.acceptNode(child);
            if (accept == NodeFilter.FILTER_SKIP) {
                addChildren(parent, child, filter);
            } else if (accept == NodeFilter.FILTER_ACCEPT) {
                DefaultMutableTreeNode item = new DefaultMutableTreeNode(child);
                parent.add(item);
                addChildren(item, child, filter);
            }
        }
    }

    private void followCursor() {
        DomPosition cursor = model.getSelection().getCursorLocation();
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (java.util.Enumeration<?> e = top.depthFirstEnumeration(); cursor != null && e.hasMoreElements();) {
            DefaultMutableTreeNode item = (DefaultMutableTreeNode) e.nextElement();
            if (item.getUserObject() == cursor.getTargetNode()) {
                following = true;
                tree.setSelectionPath(new TreePath(item.getPath()));
                tree.scrollPathToVisible(new TreePath(item.getPath()));
                following = false;
            }
        }
    }

    /** An element by its name (and its name or ref attribute), a text by its text, a comment as in the source. */
    private static String label(Node node) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            String name = ((Element) node).getAttribute(((Element) node).hasAttribute("name") ? "name" : "ref");
            return node.getNodeName() + (name.isEmpty() ? "" : " " + name);
        case Node.COMMENT_NODE:
            return "<!--" + node.getNodeValue() + "-->";
        case Node.TEXT_NODE:
            return "\"" + node.getNodeValue() + "\"";
        default:
            return node.getNodeName();
        }
    }
}
