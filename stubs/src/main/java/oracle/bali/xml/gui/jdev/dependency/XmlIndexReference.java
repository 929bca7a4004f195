/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;

import org.w3c.dom.Node;

/** A reference in an XML document whose attribute values the index knows. */
public abstract class XmlIndexReference extends Reference {
    public XmlIndexReference(XmlContext context, Node node, int startIndex, int endIndex) {
        super(context, node, startIndex, endIndex);
    }
}
