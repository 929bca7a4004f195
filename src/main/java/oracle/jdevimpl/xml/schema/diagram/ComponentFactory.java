/*
 * Chooses the diagram class for a schema element from its schema role number, as ModelUtils
 * numbers them, and builds it on the given diagram. Some kinds get an anonymous subclass that
 * changes only the shown name or attributes. A null result tells the caller that the node is not
 * drawn.
 */
package oracle.jdevimpl.xml.schema.diagram;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates the diagram component for a schema element. Subclasses can override it to show
 * elements differently.
 */
public class ComponentFactory
{
  public ComponentFactory()
  {
  }

  /**
   * Returns the component for the node, or null when the node is not drawn.
   */
  public HierarchalSchemaComponent createSchemaComponent(Diagram diagram, Node node)
  {
    if (node == null)
    {
      return null;
    }
    // The cast needs any non-null node to be an Element; another node type throws
    // ClassCastException before its role is read.
    Element element = (Element)node;
    switch (ModelUtils.getSchemaRole(node))
    {
      case 17:
        return new SchemaRootComponent(diagram, element);
      case 9:
        return new ElementDeclaration(diagram, element);
      case 4:
        return new AttributeDeclaration(diagram, element);
      case 3:
        return new AnyAttribute(diagram, element);
      case 2:
        // The element wildcard is drawn like the attribute wildcard
        return new AnyAttribute(diagram, element)
          {
            protected String getName()
            {
              return "any";
            }
          };
      case 5:
        return new AttributeGroup(diagram, element);
      case 8:
        return new ComplexTypeDefinition(diagram, element);
      case 20:
        return new SimpleTypeDefinition(diagram, element);
      case 12:
        return new NamedModelGroup(diagram, element);
      case 18:
      // Roles 18, 6 and 0 share one iconic model-group component, which tells them apart by the
      // element it is given.
      case 6:
      case 0:
        return new IconicModelGroup(diagram, element);
      case 15:
        return new List(diagram, element);
      case 21:
        return new Union(diagram, element);
      // Role 14 covers redefine, import and include, so the local name picks the component; any
      // other local name falls through to the include form.
      case 14:
        if ("redefine".equals(element.getLocalName()))
        {
          return new Redefine(diagram, element);
        }
        else if ("import".equals(element.getLocalName()))
        {
          return new TitledGridComponent(diagram, element, "<import>")
            {
              protected String[] getDisplayAttributes()
              {
                // The attributes appear in this order in the import's grid: namespace first, then
                // schemaLocation.
                return new String[] { "namespace", "schemaLocation" };
              }
            };
        }
        return new TitledGridComponent(diagram, element, "<include>")
          {
            protected String[] getDisplayAttributes()
            {
              return new String[] { "schemaLocation" };
            }
          };
      // Roles with no case, such as annotation (1), and the -1 of a non-schema node, get no
      // component.
      default:
        return null;
    }
  }
}
