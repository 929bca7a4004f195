package oracle.jdeveloper.xml.schema.dependency;

import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * Declaration of a global element, attribute, group or attribute group. Each kind has its own
 * reference key, given by the local name of the declaring element, so that ref attributes of the
 * same kind (ComponentReference) resolve to it.
 */
public class ComponentDeclaration extends NamedDeclaration
{
  private static final Map<String,String> KEYS = new HashMap<String,String>();
  private static final Map<String,String> LABELS = new HashMap<String,String>();
  static
  {
    kind("element", "XSD_ELEMENT_REFERENCES", "Element");
    kind("attribute", "XSD_ATTRIBUTE_REFERENCES", "Attribute");
    kind("group", "XSD_GROUP_REFERENCES", "Group");
    kind("attributeGroup", "XSD_ATTRIBUTE_GROUP_REFERENCES", "Attribute Group");
  }

  private static void kind(String localName, String referenceKey, String label)
  {
    KEYS.put(localName, referenceKey);
    LABELS.put(referenceKey, label);
  }

  private final String referenceKey;

  public ComponentDeclaration(final XmlContext xmlContext, final Node node,
                              final int start, final int end)
  {
    super(xmlContext, node, start, end);
    referenceKey = getReferenceKey(getOwner(node).getLocalName());
  }

  /**
   * Returns the reference key of a kind of component, given the local name of its declaring element
   * (element, attribute, group or attributeGroup), or null for another name.
   */
  static String getReferenceKey(String localName)
  {
    return KEYS.get(localName);
  }

  /**
   * Returns the display label of the kind of component filed under the reference key, e.g.
   * "Attribute Group".
   */
  static String getLabel(String referenceKey)
  {
    return LABELS.get(referenceKey);
  }

  @Override
  public String getReferenceKey()
  {
    return referenceKey;
  }

  protected String getDisplayNameImpl(DependencyContext context)
  {
    return getLabel(referenceKey) + " " + qname.getLocalPart();
  }
}
