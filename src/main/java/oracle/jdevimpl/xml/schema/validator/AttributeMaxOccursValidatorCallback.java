/*
 * Flags a maxOccurs of 0 when the owning element declares no minOccurs, since the XML Schema
 * default minOccurs of 1 would then exceed it. Empty, unbounded and non-integer values return
 * without a report. The case where min is greater than max is checked in
 * AttributeMinOccursValidatorCallback. Only validateAttribute does work, and unexpected exceptions
 * are logged at SEVERE.
 */
package oracle.jdevimpl.xml.schema.validator;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.validator.BaseValidatorCallback;
import oracle.bali.xml.validator.ValidationException;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class AttributeMaxOccursValidatorCallback extends BaseValidatorCallback {
    public AttributeMaxOccursValidatorCallback() {
        super();
    }

    @Override
    public void validateDocument(Document document, ErrorHandler errorHandler) {
    }

    @Override
    public void validateElement(Element element, ErrorHandler errorHandler) {
    }

    @Override
    public void validateAttribute(Attr attribute, ErrorHandler errorHandler) {
        try {
            String maxOccursString = attribute.getValue();
            String errorString = null;
            if (maxOccursString.equals("unbounded") || maxOccursString.isEmpty()) {
                return;
            }
            int maxOccursInt = 1;
            try {
                // A value that does not parse as an int, such as "abc" or a number too large for
                // int, returns silently.
                maxOccursInt = Integer.parseInt(maxOccursString);
            } catch (NumberFormatException nfe) {
                return;
            }
            // Negative numbers skip the check entirely; combined with the < 1 test below, only
            // exactly 0 can produce the error.
            if (maxOccursInt >= 0) {
                Element node = attribute.getOwnerElement();
                String minOccursString = ModelUtils.getAttribute(node, "minOccurs");
                // An explicit minOccurs of any value suppresses the error. For example,
                // maxOccurs="0" with minOccurs="0" passes, while maxOccurs="0" alone is reported.
                if (null == minOccursString && maxOccursInt < 1)
                    errorString = XmlSchemaArb.getString(XmlSchemaArb.MAXOCCURS_NOT_IN_RANGE_MESSAGE);
            }

            if (errorString != null) {
                errorHandler.error(new ValidationException(61, errorString,
                                                           attribute));
            }
        } catch (Exception ex) {
            Logger logger = Logger.getLogger("oracle.jdevimpl.xml.schema");
            logger.log(Level.SEVERE, "An unexpected exception has occurred.",
                       ex);
        }
    }
}
