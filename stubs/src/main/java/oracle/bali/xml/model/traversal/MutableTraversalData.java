/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.traversal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.bali.xml.model.dependency.TraversalReferenceFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Traversal data being gathered. */
public class MutableTraversalData implements TraversalData {
    private final Map<String, Object> values = new HashMap<String, Object>();

    @Override
    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Traverses the document of the model in document order and gathers what its traversal
     * handlers file: on each attribute, the references of a traversal reference factory that the
     * metadata binds to it, and the declaration the metadata binds to it, when they are handlers.
     */
    public static MutableTraversalData collect(XmlModel model) {
        MutableTraversalData data = new MutableTraversalData();
        XmlMetadataResolver resolver = model.getXmlMetadataResolver();
        Element root = model.getDocument().getDocumentElement();
        if (resolver != null && root != null)
            traverse(model, model.getContext(), resolver, root, data);
        return data;
    }

    private static void traverse(XmlModel model, XmlContext context, XmlMetadataResolver resolver, Element element,
                                 MutableTraversalData data) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            List<TraversalHandler> handlers = new ArrayList<TraversalHandler>();
            ReferenceFactory factory = resolver.getReferenceFactory(attribute);
            if (factory instanceof TraversalReferenceFactory)
                for (Reference reference :
                     factory.getReferences(context, attribute, DependencyUtils.getTextContent(attribute)))
                    if (reference instanceof TraversalHandler)
                        handlers.add((TraversalHandler) reference);
            Declaration declaration = resolver.createDeclaration(attribute);
            if (declaration instanceof TraversalHandler)
                handlers.add((TraversalHandler) declaration);
            for (TraversalHandler handler : handlers) {
                handler.handleStartNode(model, attribute, data);
                handler.handleEndNode(model, attribute, data);
            }
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeType() == Node.ELEMENT_NODE)
                traverse(model, context, resolver, (Element) child, data);
    }
}
