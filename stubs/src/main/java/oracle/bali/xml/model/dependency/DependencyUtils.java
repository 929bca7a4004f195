/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.ContextualIndexingFactory;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.indexing.XmlIndexingContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Attr;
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

    /** The attributes of the element and its descendants that the metadata binds a reference factory to. */
    private static void collect(Element element, XmlMetadataResolver resolver, List<Attr> attributes) {
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++)
            if (resolver.getReferenceFactory(map.item(i)) != null)
                attributes.add((Attr) map.item(i));
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeType() == Node.ELEMENT_NODE)
                collect((Element) child, resolver, attributes);
    }

    private static QualifiedName name(Node node) {
        return new QualifiedName(node.getNamespaceURI(), node.getLocalName());
    }

    /**
     * The references of the documents that point at the declaration (find usages). The index
     * entries the reference factories give for the attribute values name the candidates: those
     * filed under the declaration's index key and link name. Of the references over such an entry,
     * those for which isReferenceFor holds are the usages.
     */
    public static List<Reference> findUsages(DependencyContext context, Declaration declaration,
                                             Collection<? extends XmlContext> documents) {
        List<Reference> usages = new ArrayList<Reference>();
        for (XmlContext document : documents) {
            XmlModel model = document.getModel();
            model.acquireReadLock();
            try {
                XmlMetadataResolver resolver = model.getXmlMetadataResolver();
                List<Attr> attributes = new ArrayList<Attr>();
                if (model.getDocument().getDocumentElement() != null)
                    collect(model.getDocument().getDocumentElement(), resolver, attributes);
                for (Attr attribute : attributes) {
                    ReferenceFactory factory = resolver.getReferenceFactory(attribute);
                    if (!(factory instanceof IndexingFactory))
                        continue;
                    if (factory instanceof ContextualIndexingFactory)
                        ((ContextualIndexingFactory) factory).setIndexingContext(new XmlIndexingContext(document.getURL()));
                    List<IndexingFactory.IndexEntry> hits = new ArrayList<IndexingFactory.IndexEntry>();
                    for (IndexingFactory.IndexEntry entry :
                         ((IndexingFactory) factory).getIndexEntries(name(attribute.getOwnerElement()), name(attribute),
                                                                     attribute.getValue()))
                        if (entry.getKey().equals(declaration.getIndexKey())
                            && entry.getLinkName().equals(declaration.getLinkName()))
                            hits.add(entry);
                    if (!hits.isEmpty())
                        for (Reference reference : factory.getReferences(document, attribute, attribute.getValue()))
                            for (IndexingFactory.IndexEntry hit : hits)
                                if (reference.getStartIndex() < hit.getEnd() && hit.getStart() < reference.getEndIndex()
                                    && reference.isReferenceFor(context, declaration)) {
                                    usages.add(reference);
                                    break;
                                }
                }
            } finally {
                model.releaseReadLock();
            }
        }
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
