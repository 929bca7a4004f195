/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.traversal;

import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Node;

/** Called on its node while the document is traversed, to file what it wants into the data. */
public interface TraversalHandler {
    void handleStartNode(XmlModel model, Node node, MutableTraversalData data);

    void handleEndNode(XmlModel model, Node node, MutableTraversalData data);
}
