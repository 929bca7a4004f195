/*
 * Reports an error when the checked attribute sits on an element that also carries fixed, or a use
 * value other than optional, treating each pair as mutually exclusive. Only validateAttribute does
 * any work; the document and element hooks are empty. Any exception raised during the check is
 * logged at SEVERE rather than thrown to the validator.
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

public class AttributeDefaultValidatorCallback extends BaseValidatorCallback {

    @Override
    public void validateDocument(Document document, ErrorHandler errorHandler) {
    }

    @Override
    public void validateElement(Element element, ErrorHandler errorHandler) {
    }

    @Override
    public void validateAttribute(Attr attribute, ErrorHandler errorHandler) {
        try {
            // Both constraints are read from the element that owns the checked attribute, not from
            // the attribute itself.
            Element owner = attribute.getOwnerElement();
            String fixed = ModelUtils.getAttribute(owner, "fixed");
            String use = ModelUtils.getAttribute(owner, "use");

            String errorString = null;

            // fixed is tested first, so an owner with both fixed and a non-optional use gets only
            // the fixed conflict reported.
            if (fixed != null) {
                errorString =
                    MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.MUTUAL_EXCLUSIVE_ATTR_MESSAGE),
                                         new Object[] { attribute.getLocalName(),
                                                        "fixed" });
            } else if (use != null) {
                if (!use.equals("optional")) {
                    // The message receives the whole setting as its second argument: for example,
                    // use="required" is passed in that form, so the user sees the conflicting
                    // value.
                    String useText = "use=\"" + use + "\"";
                    errorString =
                        MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.MUTUAL_EXCLUSIVE_ATTR_MESSAGE),
                                             new Object[] { attribute.getLocalName(),
                                                            useText });
                }
            }

            if (errorString != null) {
                // At most one error is raised per attribute, and it is tied to the checked
                // attribute node so the problem is located there.
                errorHandler.error(new ValidationException(62, errorString,
                                                           attribute));
            }
        } catch (Exception ex) {
            Logger logger = Logger.getLogger("oracle.jdevimpl.xml.schema");
            logger.log(Level.SEVERE, "An unexpected exception has occurred.",
                       ex);
        }
    }
}
