/*
 * Offers the names of global schema types as suggested values for an attribute in a property
 * editor. setContext fills a cached list once from the schema model, and getAttributeValueItems
 * hands out that same list. clearContext empties it so that the next setContext recomputes it.
 * Subclasses change only which globals are requested, by overriding getNodeType. The list is not
 * an enumeration constraint, uses the default renderer, and is sorted by each item's string form.
 */
package oracle.jdevimpl.xml.schema.valueitemprovider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ListCellRenderer;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.util.AttributeValueItem;
import oracle.bali.xml.util.ContextualAttributeValueItemProvider;
import oracle.bali.xml.util.DefaultAttributeValueItem;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.XmlSchemaModel;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefaultTypeValueItemProvider extends ContextualAttributeValueItemProvider
{
  /**
   * Shared cache of suggestions. It stays filled across setContext calls until clearContext is
   * called, so it reflects the first owner node seen since then.
   */
  List<AttributeValueItem> attributeValues = new ArrayList<AttributeValueItem>();

  public DefaultTypeValueItemProvider()
  {
    super();
  }
  
  @Override
  public List<AttributeValueItem> getAttributeValueItems()
  {
    return attributeValues;
  }

    @Override
  public boolean hasCustomRenderer()
  {
    return false;
  }

  @Override
  public ListCellRenderer getCustomListCellRenderer(AttributeValueItem valueItem)
  {
    return null;
  }

  @Override
  public boolean isConstrainedToEnumeration()
  {
    return false;
  }


  public void setContext(PropertyEditorContext context)
  {
    // Only an empty cache is recomputed. When getGlobals returns nothing the cache also stays
    // empty, so the lookup runs again on the next call.
    if (attributeValues.isEmpty()) {
      XmlModel model = context.getXmlContext().getModel();
      Node node = context.getOwnerNode();
      if (node instanceof Element && model instanceof XmlSchemaModel) {
        // No suggestions are made for external proxy elements, for nodes whose first child is a
        // ReferenceNode, or for nodes that already have an anonymous type.
        if (!(node instanceof ProxyElement) || !((ProxyElement)node).isExternal()) {
          TreeTraversal traversal = model.getTreeTraversal();
          Node child = traversal.getFirstChild(node);
          if (!(child instanceof ReferenceNode)) {
            Object anonymousType = ModelUtils.getAnonymousType(node);
            if (anonymousType == null) {
              List listOfValues = ((XmlSchemaModel)model).getGlobals(context.getOwnerNode(), getNodeType());
              if (listOfValues != null) {
                for (int index = 0; index < listOfValues.size(); index++) {
                  // Each global must be a String; any other type would throw ClassCastException
                  // here.
                  attributeValues.add(new DefaultAttributeValueItem((String)listOfValues.get(index)));
                }
              }
            }
          }
        }
      }
    }
  }
  
  public void clearContext()
  {
    attributeValues.clear();
  }
  
  protected int getNodeType()
  {
    return SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE;
  }
  
  @Override
  public Comparator<AttributeValueItem> getComparator()
  {
    return new DefaultComparator();
  }

 /**
  * Private comparator class used to sort value items
  */  
  static private final class DefaultComparator
  implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      String nameLeft = o1.toString();
      String nameRight = o2.toString();
      // Natural String order is case-sensitive, so for example "Zip" sorts before "address".
      return nameLeft.compareTo(nameRight);
    }
  }
}
