/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/** Edits a node, for example in a dialog; true when the node was changed. */
public interface NodeCustomizer {
    boolean isNodeCustomizable(XmlContext context, Node node, XmlKey key);

    boolean customizeNode(XmlContext context, Node node, XmlKey key);
}
