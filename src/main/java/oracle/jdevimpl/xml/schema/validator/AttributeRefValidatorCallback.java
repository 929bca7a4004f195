/*
 * Reports a ref attribute whose owner element also declares a name or, failing that, a type, and
 * puts the clashing attribute's name into the message. Name takes precedence, so an owner with
 * both produces one error that mentions name. Only validateAttribute does work; the document and
 * element hooks do nothing.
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
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;

public class AttributeRefValidatorCallback extends BaseValidatorCallback {
  public AttributeRefValidatorCallback() {
      super();
  }
  
  public void validateDocument(Document document, ErrorHandler errorHandler) {
  }
  public void validateElement(Element element, ErrorHandler errorHandler) {
  }

  public void validateAttribute(Attr attribute,
                                    ErrorHandler errorHandler) {
        Node owner = attribute.getOwnerElement();

        // Defaults to name because the first branch reports that attribute; the else branch
        // replaces it with type.
        String errorWithAttributeName = "name";
        String nodeName = ModelUtils.getName(owner);
        boolean error = false;

        if (nodeName != null) {
            error = true;
        } else {
            // Otherwise check for a type attribute on the owner
            String nodeType = ModelUtils.getType(owner);
            if (nodeType != null) {
                errorWithAttributeName = "type";
                error = true;
            }
        }

        if (error) {
            // Only the error reporting sits inside the try. An exception from the ModelUtils
            // lookups above propagates to the caller, while one thrown by the handler is logged at
            // SEVERE.
            try {
                errorHandler.error(new ValidationException(62, 
                                                           MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTE_REF_UNEXPECTED), 
                                                                              errorWithAttributeName),
                                                           attribute));
            } catch (Exception ex) {
                Logger logger = Logger.getLogger("oracle.jdevimpl.xml.schema");
                logger.log(Level.SEVERE, "An unexpected exception has occurred.", ex);
            }
        } 
    }

}
