/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.creatable;

import javax.xml.namespace.QName;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.util.NamespaceUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates an element of a key where the base model says it may go (findValidInsertionPosition), if
 * the grammar allows it there and the document may be changed.
 */
public class XmlKeyCreatable implements XmlCreatable {
    private final XmlKey key;

    public XmlKeyCreatable(XmlKey key) {
        this.key = key;
    }

    public XmlKey getXmlKey() {
        return key;
    }

    public boolean isValidPosition(XmlCreationContext context, DomPosition position) {
        return findValidPosition(context, position) != null;
    }

    public DomPosition findValidPosition(XmlCreationContext context, DomPosition position) {
        XmlModel model = context.getModel().getBaseModel();
        DomPosition modelPosition = context.getModel().viewToModel(position);
        if (modelPosition == null || model.getXmlMetadataResolver().isImmutable(modelPosition.getContainerNode()))
            return null;
        DomPosition found = model.findValidInsertionPosition(key, null, modelPosition, null);
        return model.getXmlMetadataResolver().isValidInsertionDirect(found, key) ? found : null;
    }

    public XmlCreationResult createAtPosition(XmlCreationContext context, DomPosition position,
                                              TransactionToken token) throws XmlCommitException {
        XmlModel model = context.getModel().getBaseModel();
        model.startTransaction("Insert " + key.getLocalName());
        try {
            DomPosition target = findValidPosition(context, position);
            if (target == null) {
                model.rollbackTransaction();
                return null;
            }
            QName name = key.getElementQName();
            Element element = model.getDocument().createElementNS(name.getNamespaceURI(), name.getLocalPart());
            target.insert(element);
            NamespaceUtils.fixPrefixes(element.getParentNode(), element, model.getDefaultPrefixLookup());
            layOut(element);
            model.commitTransaction();
            return new XmlCreationResult(element);
        } catch (RuntimeException e) {
            model.rollbackTransaction();
            throw e;
        }
    }

    /**
     * Gives a new node a line of its own in the first ancestor whose content is laid out in lines
     * (content of markup only is written in lines anyway); content with text is left as it is.
     */
    private static void layOut(Node child) {
        for (Node parent = child.getParentNode(); parent instanceof Element;
             child = parent, parent = parent.getParentNode()) {
            boolean laidOut = false;
            for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.TEXT_NODE && !isBlank(c) || c.getNodeType() == Node.CDATA_SECTION_NODE)
                    return;
                laidOut |= isBlank(c);
            }
            if (!laidOut)
                continue;
            Node before = parent.getPreviousSibling();
            String line = "\n" + (before != null && isBlank(before)
                                  ? before.getNodeValue().substring(before.getNodeValue().lastIndexOf('\n') + 1) : "");
            Document document = parent.getOwnerDocument();
            Node previous = child.getPreviousSibling(), next = child.getNextSibling();
            while (previous != null && isBlank(previous) && previous.getPreviousSibling() != null &&
                   isBlank(previous.getPreviousSibling()))
                parent.removeChild(previous.getPreviousSibling());
            if (previous != null && isBlank(previous))
                previous.setNodeValue(line + "  ");
            else
                parent.insertBefore(document.createTextNode(line + "  "), child);
            if (next == null)
                parent.appendChild(document.createTextNode(line));
            else if (!isBlank(next))
                parent.insertBefore(document.createTextNode(line + "  "), next);
            return;
        }
    }

    private static boolean isBlank(Node node) {
        return node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty();
    }
}
