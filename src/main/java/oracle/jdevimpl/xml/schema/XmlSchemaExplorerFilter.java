package oracle.jdevimpl.xml.schema;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * XML Node Filter for the XMLExplorer.
 *
 */
public class XmlSchemaExplorerFilter implements NodeFilter {

    /**
     * The test whether a node should be visible or not.
     *
     * @param n The node<P>
     * @return short FILTER_ACCEPT or FILTER_REJECT
     */
    public short acceptNode(Node n) {
        // A null node is accepted.
        if (n != null) {
            short type = n.getNodeType();

            // hide the comment nodes
            if (type == Node.COMMENT_NODE) {
                return FILTER_REJECT;
            }
            
            // hide blank text nodes
            if (type == Node.TEXT_NODE) {
                String value = n.getNodeValue();
                // Text that is only whitespace is hidden. Comment nodes are also hidden, and every
                // other node type is shown.
                if (value == null || value.trim().equals("")) {
                    return FILTER_REJECT;
                }
            }
        }
        return FILTER_ACCEPT;
    }
}
