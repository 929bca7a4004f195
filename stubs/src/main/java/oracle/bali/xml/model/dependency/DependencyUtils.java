/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Helpers of the dependency jobs (go to declaration, find usages, rename). */
public final class DependencyUtils {
    private DependencyUtils() {
    }

    /** The text of a node: an attribute's value, an element's text; "" for null. */
    public static String getTextContent(Node node) {
        if (node == null)
            return "";
        String text = node.getNodeType() == Node.ATTRIBUTE_NODE ? node.getNodeValue() : node.getTextContent();
        return text == null ? "" : text;
    }

    /** Every reference the document's attributes hold, as the metadata's reference factories find them. */
    public static List<Reference> getReferences(XmlContext context) {
        List<Reference> references = new ArrayList<Reference>();
        XmlModel model = context.getModel();
        model.acquireReadLock();
        try {
            XmlMetadataResolver resolver = model.getXmlMetadataResolver();
            Element root = model.getDocument().getDocumentElement();
            if (root != null)
                collect(root, context, resolver, references);
        } finally {
            model.releaseReadLock();
        }
        return references;
    }

    private static void collect(Element element, XmlContext context, XmlMetadataResolver resolver,
                                List<Reference> references) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            ReferenceFactory factory = resolver.getReferenceFactory(attribute);
            if (factory != null)
                references.addAll(factory.getReferences(context, attribute, getTextContent(attribute)));
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeType() == Node.ELEMENT_NODE)
                collect((Element) child, context, resolver, references);
    }

    /** The references of the documents that point at the declaration (find usages). */
    public static List<Reference> findUsages(DependencyContext context, Declaration declaration,
                                             Collection<? extends XmlContext> documents) {
        List<Reference> usages = new ArrayList<Reference>();
        for (XmlContext document : documents)
            for (Reference reference : getReferences(document))
                if (reference.isReferenceFor(context, declaration))
                    usages.add(reference);
        return usages;
    }

    /**
     * Renames a declaration: every reference of the documents that points at it gets the new name
     * (or, for a file, the new location). The references are found before any of them changes.
     */
    public static List<Reference> updateUsages(DependencyContext context, Declaration declaration,
                                               Collection<? extends XmlContext> documents, ValueInfo value) {
        List<Reference> usages = findUsages(context, declaration, documents);
        // From the last to the first, so the text ranges of the references still to update stay right.
        for (int i = usages.size() - 1; i >= 0; i--)
            usages.get(i).updateReference(context, value);
        return usages;
    }
}
