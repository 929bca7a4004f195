/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.view;

import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/** A view that shows only the nodes acceptNode accepts. */
public class FilteredView extends XmlView {
    public FilteredView() {
    }

    public short acceptNode(Node node) {
        return NodeFilter.FILTER_ACCEPT;
    }
}
