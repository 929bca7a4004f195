/*
 * Requires an element that is not a direct child of the schema element to carry a name or a ref
 * attribute, and reports an error with code 30 otherwise. The document hook only writes a blank
 * line to standard output, and the attribute hook is empty.
 */
package oracle.jdevimpl.xml.schema.validator;

import oracle.bali.xml.validator.BaseValidatorCallback;
import oracle.bali.xml.validator.ValidationException;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

public class ElementValidatorCallback extends BaseValidatorCallback {

    @Override
    public void validateDocument(Document document, ErrorHandler errorHandler) {
        System.out.println();
    }

    @Override
    public void validateElement(Element element, ErrorHandler errorHandler) {
        // The parent is cast to Element, so this expects the checked element to sit inside another
        // element rather than directly under the document node.
        Element parent = (Element) element.getParentNode();
        boolean isGlobalElement = ModelUtils.isSchemaElement(parent);
        Attr name = element.getAttributeNodeNS(null, "name");
        Attr ref = element.getAttributeNodeNS(null, "ref");
        // Attributes are looked up with a null namespace, so only unqualified name and ref count.
        // For example, a nested element with neither is reported, while one with only ref passes.
        if ((name == null || name.getValue() == null) &&
            !isGlobalElement &&
            (ref == null || ref.getValue() == null))
            try {
                // A SAXException thrown by the handler is swallowed, so this method returns
                // normally even when the handler throws.
                errorHandler.error(new ValidationException(30, XmlSchemaArb.getString(XmlSchemaArb.ELEMENT_MISSING_NAME_REF),
                                                           element));
            } catch (SAXException ex) {

            }
    }

    @Override
    public void validateAttribute(Attr attribute, ErrorHandler errorHandler) {
    }
}
