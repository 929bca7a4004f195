/*
 * Warns when a facet element is not allowed for the primitive type behind its parent's base
 * attribute. The document and attribute callbacks do nothing, so only element validation can
 * report anything.
 */
package oracle.jdevimpl.xml.schema.validator;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.validator.BaseValidatorCallback;
import oracle.bali.xml.validator.ValidationException;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class ValidFacetValidatorCallback extends BaseValidatorCallback
{
  public void validateDocument(Document document, 
                               ErrorHandler errorHandler)
  {
  }
  
  public void validateElement(Element element, 
                              ErrorHandler errorHandler)
  {
    try {
      // The facet is checked against its parent's unqualified base attribute. For a root element
      // the parent is the Document, so this cast throws and ends in the catch below.
      Element parent = (Element)element.getParentNode();
      Attr base = 
          parent.getAttributeNodeNS(null, "base");
      if (base != null) {
        SimpleType baseSType = 
          ModelUtils.getSimpleTypeForBaseType(getContext(),base);
        if (baseSType != null) {
          // Whether the facet is legal is decided by the primitive type the base derives from. The
          // warning message, though, names the declared base type as written.
          SimpleType primitiveBaseType = baseSType.getPrimitiveType();
          if (! ModelUtils.isValidFacet(element.getLocalName(),
                                             primitiveBaseType.getName())) {
            String errorString =
              MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.INVALID_FACET),
                                   element.getLocalName(),baseSType.getName());
            errorHandler.warning(new ValidationException(24,
                                                       errorString, 
                                                       element));
          }                
        }
      }
    }
    catch(Exception e) {
      // Any failure, including a null primitive type, is logged at SEVERE and swallowed, so that
      // element simply gets no warning.
      Logger.getLogger("oracle.jdevimpl.xml.schema").log(Level.SEVERE, "An unexpected exception has occurred.", e);      
    }
  }  
  
  public void validateAttribute(Attr attribute, 
                                ErrorHandler errorHandler)
  {
  }  
}
