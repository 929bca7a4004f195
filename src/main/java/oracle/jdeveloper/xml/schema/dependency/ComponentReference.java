package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * Reference from a ref attribute to a global element, attribute, group or attribute group, filed
 * under the same key as the ComponentDeclaration of that kind.
 */
public class ComponentReference extends NamedReference
{
  private final String referenceKey;

  public ComponentReference(final XmlContext xmlContext, final Node node,
                            final int start, final int end, final String referenceKey)
  {
    super(xmlContext, node, start, end);
    this.referenceKey = referenceKey;
  }

  @Override
  protected String getReferenceKey()
  {
    return referenceKey;
  }

  /**
   * Gives the kind followed by the local part, e.g. "Element address".
   */
  protected String getDisplayNameImpl(DependencyContext context)
  {
    return ComponentDeclaration.getLabel(referenceKey) + " " + qname.getLocalPart();
  }
}
