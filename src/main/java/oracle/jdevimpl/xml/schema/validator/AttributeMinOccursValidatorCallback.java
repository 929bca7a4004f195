/*
 * Reports a minOccurs value larger than the maxOccurs on the same element, naming the effective
 * maximum in the message. minOccurs is parsed as an int; empty, non-integer and negative values
 * are not checked. Only validateAttribute does work, and unexpected exceptions are logged at
 * SEVERE instead of being thrown.
 */
package oracle.jdevimpl.xml.schema.validator;

import java.text.MessageFormat;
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

public class AttributeMinOccursValidatorCallback extends BaseValidatorCallback {
    public AttributeMinOccursValidatorCallback() {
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
            String minOccursString = attribute.getValue();
            String errorString = null;
            if (minOccursString.isEmpty()) {
                return;
            }
            int minOccursInt = 1;
            try {
                minOccursInt = Integer.parseInt(minOccursString);
            } catch (NumberFormatException nfe) {
                return;
            }
            if (minOccursInt >= 0) {
                Element node = attribute.getOwnerElement();
                String maxOccursString = ModelUtils.getAttribute(node, "maxOccurs");
                // Max starts equal to min, so any maxOccurs this method cannot compare against
                // (unbounded or non-numeric) can never fail the min > max test.
                int maxOccursInt = minOccursInt;
                if (null == maxOccursString) {
                    // A missing maxOccurs takes the XML Schema default of 1, so minOccurs="3" on
                    // its own is reported with a maximum of 1.
                    maxOccursInt = 1;
                } else if (!maxOccursString.equals("unbounded")) {
                    int tempInt = 1;
                    try {
                        tempInt = Integer.parseInt(maxOccursString);
                        // A negative maxOccurs is treated like an unknown one and set equal to
                        // min, so it raises no error here.
                        if (tempInt < 0) {
                            tempInt =
                                    minOccursInt;
                        }
                        // If parsing throws, this assignment is skipped and max stays equal to
                        // min.
                        maxOccursInt = tempInt;
                    } catch (NumberFormatException nfe) {
                    }
                }
                // Worked case: minOccurs="5" with maxOccurs="2" gives 5 > 2, so the message is
                // formatted with 2. minOccurs="2" with maxOccurs="2" passes.
                if (minOccursInt > maxOccursInt)
                    errorString =
                            MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.MINOCCURS_NOT_IN_RANGE_MESSAGE),
                                                 new Object[] { Integer.valueOf(maxOccursInt) });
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
