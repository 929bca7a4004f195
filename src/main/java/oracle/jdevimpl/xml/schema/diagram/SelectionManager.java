package oracle.jdevimpl.xml.schema.diagram;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.jdevimpl.xml.schema.ProxyNode;
import oracle.jdevimpl.xml.schema.SelectionListener;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps the selected schema component of a Diagram in step with the cursor of the view: a
 * component the user selects moves the cursor to its element, and a cursor moved elsewhere
 * selects the component showing the node.
 */
public class SelectionManager implements SelectionListener
{
  private Diagram diagram;
  private DiagramSchemaComponent active;
  /**
   * The element of the selection, to find its component again once the tree has been rebuilt.
   */
  private Element element;

  public SelectionManager(Diagram diagram)
  {
    this.diagram = diagram;
  }

  /**
   * True if the schema component the given component belongs to is the selected one.
   */
  public boolean isSelected(DiagramComponent component)
  {
    while (component != null && !(component instanceof DiagramSchemaComponent))
    {
      component = component.getParent();
    }
    return component != null && component == getActiveComponent();
  }

  /**
   * Selects the component, null for none, and moves the view's cursor to its element.
   */
  public void select(DiagramSchemaComponent component)
  {
    setActive(component);
    if (component != null)
    {
      diagram.getView().getSelection().setCursorLocation(
        DomPositionFactory.createDomPosition(getNode(component), DomPosition.INSIDE));
    }
  }

  /**
   * The selected component, or null. After a rebuild it is the new component of the same element.
   */
  public DiagramSchemaComponent getActiveComponent()
  {
    if (active != null && active.destroyed)
    {
      active = diagram.findComponent(element);
    }
    return active;
  }

  /**
   * Selects the component of the node at the view's cursor, or of its nearest ancestor shown.
   */
  public void selectionChanged()
  {
    DomPosition position = diagram.getView().getSelection().getCursorLocation();
    Node node = position != null ? position.getTargetNode() : null;
    DiagramSchemaComponent component = getActiveComponent();
    if (node == null || (component != null && getNode(component) == node))
    {
      return;
    }
    component = null;
    while (node != null && component == null)
    {
      component = diagram.findComponent(node);
      node = node instanceof Attr ? ((Attr)node).getOwnerElement() : node.getParentNode();
    }
    setActive(component);
    if (component != null)
    {
      diagram.scrollToVisible(component);
    }
  }

  private void setActive(DiagramSchemaComponent component)
  {
    active = component;
    element = component != null ? component.getDomElement() : null;
    diagram.repaint();
  }

  /**
   * The node the cursor names for a component: the element, or for a proxy the node it stands for.
   */
  private static Node getNode(DiagramSchemaComponent component)
  {
    Node node = component.getDomElement();
    return node instanceof ProxyNode ? ((ProxyNode)node).getReferee() : node;
  }
}
