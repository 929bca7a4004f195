/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import java.util.Collection;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/** Finds the references a node's value holds; the metadata binds factories to attributes. */
public abstract class ReferenceFactory {
    public abstract Collection<Reference> getReferences(XmlContext context, Node node, String value);
}
