/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.creatable;

import javax.xml.namespace.QName;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.util.NamespaceUtils;

import org.w3c.dom.Element;

/** Creates an element of a key, where the base model says it may go. */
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
        return modelPosition == null ? null : model.findValidInsertionPosition(key, null, modelPosition, null);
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
            model.commitTransaction();
            return new XmlCreationResult(element);
        } catch (RuntimeException e) {
            model.rollbackTransaction();
            throw e;
        }
    }
}
