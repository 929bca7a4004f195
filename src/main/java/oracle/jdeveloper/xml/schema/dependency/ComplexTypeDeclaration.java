package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * Declaration of a named complex type, filed with the simple types under the type key.
 */
public class ComplexTypeDeclaration extends TypeDeclaration
{
  public ComplexTypeDeclaration(final XmlContext xmlContext, final Node node,
                                final int start, final int end)
  {
    super(xmlContext, node, start, end);
  }

  protected String getDisplayNameImpl(DependencyContext context)
  {
    return "Complex Type " + qname.getLocalPart();
  }
}
