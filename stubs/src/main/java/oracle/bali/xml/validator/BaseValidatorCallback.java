/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.validator;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * A check that the metadata binds to elements or attributes. The validation calls validateDocument
 * once, then validateElement or validateAttribute on each node bound to it (see
 * XmlMetadataResolver.validate).
 */
public abstract class BaseValidatorCallback {
    private XmlContext context;

    /** The document being validated. */
    public XmlContext getContext() {
        return context;
    }

    public void setContext(XmlContext context) {
        this.context = context;
    }

    public abstract void validateDocument(Document document, ErrorHandler errorHandler);

    public abstract void validateElement(Element element, ErrorHandler errorHandler);

    public abstract void validateAttribute(Attr attribute, ErrorHandler errorHandler);
}
