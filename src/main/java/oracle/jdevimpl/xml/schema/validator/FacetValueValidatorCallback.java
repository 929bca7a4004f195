/*
 * Checks the checked attribute's value against the simple type named by the base attribute of its
 * owner's parent element. ModelUtils resolves that base through the validator context to a grammar
 * SimpleType, whose validateValue decides whether the value is accepted. A GrammarException
 * becomes an error with code 50 that names the owner element. When the parent has no base or the
 * type cannot be resolved, nothing is checked, and other exceptions are logged at SEVERE.
 */
package oracle.jdevimpl.xml.schema.validator;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.validator.BaseValidatorCallback;
import oracle.bali.xml.validator.ValidationException;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class FacetValueValidatorCallback extends BaseValidatorCallback {

    @Override
    public void validateDocument(Document document, ErrorHandler errorHandler) {
    }

    @Override
    public void validateElement(Element element, ErrorHandler errorHandler) {
    }

    @Override
    public void validateAttribute(Attr attribute, ErrorHandler errorHandler) {
        try {
            // The base attribute is read from the owner's parent, not from the owner. The cast
            // assumes that parent is an Element.
            Element node = attribute.getOwnerElement();
            String value = attribute.getNodeValue();
            Element parent = (Element) node.getParentNode();
            Attr base = parent.getAttributeNodeNS(null, "base");
            if (base != null) {
                // Use grammar to validate facet values
                SimpleType type = ModelUtils.getSimpleTypeForBaseType(getContext(), base);
                if (type != null) {
                    // Validate value against facets
                    try {
                        // Only a GrammarException counts as an invalid value. Any other failure
                        // falls through to the outer catch and is logged instead of reported.
                        type.validateValue(value);

                    } catch (GrammarException ex) {
                        String errorString = null;
                        String name = node.getLocalName();
                        // The message names the owning element by its local name, for example
                        // maxLength, rather than quoting the rejected value.
                        errorString =
                                MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.INVALID_FACET_VALUE), name);
                        errorHandler.error(new ValidationException(50,
                                                                   errorString,
                                                                   attribute));
                    }
                }
            }

        } catch (Exception ex) {
            Logger logger = Logger.getLogger("oracle.jdevimpl.xml.schema");
            logger.log(Level.SEVERE, "An unexpected exception has occurred.",
                       ex);
        }
    }
}
