/*
 * Wraps a hierarchal schema component with an expander and a cardinality component. Cardinality
 * sits at the left, the schema component follows it, and the expander straddles the schema
 * component's right edge. The constructor registers this object as a node listener on the schema
 * component's DOM element, and destroy removes that listener. Each DOM change runs update, which
 * re-reads minOccurs and maxOccurs, refreshes the expander, stroke and cardinality, and
 * invalidates layout when they change. Expansion state is delegated to the parent Subtree or the
 * schema component.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;

import oracle.jdevimpl.xml.schema.NodeListener;

import org.w3c.dom.Node;

/**
 * Top level component consists of a schema component
 * together with an expander component and a cardinality component.
 */
public class TopLevelComponent
  extends DiagramComponent
  implements Hierarchal, Expandable, NodeListener
{
  private HierarchalSchemaComponent schemaComponent;
  
  private Expander expander;
  private CardinalityComponent cardinality;
  
  /** The minimum number of times this component is allowed to occur. */
  private int minOccurs;
  /** The maximum number of times this component is allowed to occur. */
  private int maxOccurs;
  
  public TopLevelComponent(Diagram diagram, HierarchalSchemaComponent schemaComponent)
  {
    super(diagram);
    
    // The expander and cardinality must exist before update runs at the end of the constructor,
    // because update reads and changes both.
    expander = new Expander(diagram, this);
    add(expander);
    
    cardinality = new CardinalityComponent(diagram);
    cardinality.setInsets(new Insets(0, 0, 0, 3));
    add(cardinality);

    this.schemaComponent = schemaComponent;
    add(schemaComponent);
    
    // This registration is paired with the removal in destroy; a component that is dropped without
    // destroy stays registered on the element.
    diagram.getView().addNodeListener(schemaComponent.getDomElement(), this);
    
    update();
  }
  
  public void destroy()
  {
    super.destroy();
    diagram.getView().removeNodeListener(schemaComponent.getDomElement(), this);
  }
  
  public void nodeChanged(Node node)
  {
    // Skips the update while this component is not in the diagram's tree, so detached components
    // do no layout work.
    if (diagram.isInTree(this, false))
    {
      update();
    }
  }
  
  public void referenceChanged(Node node)
  {
    update();
  }
  
  /**
   * Updates the diagram component given any new information
   * in the dom element.
   */
  public void update()
  {
    boolean canExpand = isExpandable();
    if (canExpand != expander.isVisible())
    {
      expander.setVisible(canExpand);
      invalidate();
    }
    
    // Determine the minimum number of times this component is allowed to occur.
    String min = ModelUtils.getAttribute(schemaComponent.getDomElement(), "minOccurs");
    // The field starts at 0, so on the first update a default of 1 counts as a change and triggers
    // invalidation and a repaint.
    int oldMinOccurs = minOccurs;
    try
    {
      minOccurs = Integer.parseInt(min);
    }
    catch (NumberFormatException nfe)
    {
      // An attribute that fails to parse falls back to 1; for example "abc" gives a minimum of 1.
      minOccurs = 1;
    }
    cardinality.setMinimum(minOccurs);
    // A minimum of zero marks the element as optional, and the schema component is drawn with the
    // optional stroke; a null stroke restores the default.
    if (minOccurs == 0)
    {
      schemaComponent.setStroke(GraphicsUtils.getOptionalStroke());
    }
    else
    {
      schemaComponent.setStroke(null);
    }
    
    if (minOccurs != oldMinOccurs)
    {
      invalidate();
      // Cardinality changed. Repaint the enclosing component as well.
      if (parent != null)
      {
        if (parent.getParent() != null)
        {
          parent.getParent().repaint();
        }
        else
        {
          parent.repaint();
        }
      }
      else
      {
        repaint();
      }
    }
    
    // Determine the maximum number of times this element is allowed to occur.
    String max = ModelUtils.getAttribute(schemaComponent.getDomElement(), "maxOccurs");
    int oldMaxOccurs = maxOccurs;
    if ("unbounded".equals(max))
    {
      // "unbounded" maps to a sentinel constant, so every later multiplicity check tests it
      // separately from the "> 1" case.
      maxOccurs = CardinalityComponent.UNBOUNDED;
    }
    else
    {
      try
      {
        maxOccurs = Integer.parseInt(max);
      }
      catch (NumberFormatException nfe)
      {
        maxOccurs = 1;
      }
    }
    cardinality.setMaximum(maxOccurs);
    if (maxOccurs != oldMaxOccurs)
    {
      invalidate();
    }
  }
  
  /**
   * Returns the stroke of the wrapped schema component.
   * @return the stroke of the wrapped schema component.
   */
  public Stroke getStroke()
  {
    return schemaComponent.getStroke();
  }
  
  /**
   * The parent is always Subtree.
   * @return the parent as a Subtree.
   */
  public Subtree getTree()
  {
    return (Subtree)getParent();
  }
  
  public HierarchalSchemaComponent getComponent()
  {
    return schemaComponent;
  }
  
  public int getPreferredWidth()
  {
    // For example, a schema width of 100 and a cardinality width of 20, with no expander and
    // maxOccurs 2, give 100 + 20 + 5 + 3 = 128.
    int width = schemaComponent.getPreferredWidth() + cardinality.getPreferredWidth();
    if (expander.isVisible())
    {
      width += expander.getPreferredWidth();
    }
    else
    {
      width += 5;
    }
    // The extra 3 pixels make room for the offset shadow copy that paintComponent draws for
    // repeating elements.
    if (maxOccurs > 1 || maxOccurs == CardinalityComponent.UNBOUNDED)
    {
      width += 3;
    }
    return width;
  }
  
  public int getPreferredHeight()
  {
    int height = schemaComponent.getPreferredHeight() + 5;
    if (expander.isVisible())
    {
      height = Math.max(height, expander.getPreferredHeight());
    }
    if (maxOccurs > 1 || maxOccurs == CardinalityComponent.UNBOUNDED)
    {
      height += 3;
    }
    int yOffset = schemaComponent.getParentConnectionYOffset();
    // Ensures the cardinality label fits, since layout places it at the schema component's parent
    // connection y offset.
    height = Math.max(height, yOffset + cardinality.getPreferredHeight());
    return height;
  }
  
  public void layout()
  {
    schemaComponent.setBounds(cardinality.getPreferredWidth(),
                              0,
                              schemaComponent.getPreferredWidth(),
                              schemaComponent.getPreferredHeight());

    // Centres the expander horizontally on the schema component's right edge and vertically on its
    // height.
    expander.setBounds(cardinality.getPreferredWidth() + schemaComponent.getWidth() - expander.getPreferredWidth() / 2,
                       (schemaComponent.getHeight() - expander.getPreferredHeight()) / 2,
                       expander.getPreferredWidth(),
                       expander.getPreferredHeight());
    
    cardinality.setBounds(0,
                          schemaComponent.getParentConnectionYOffset(),
                          cardinality.getPreferredWidth(),
                          cardinality.getPreferredHeight());
  }
  
  public void paintComponent(Graphics g)
  {
    Shape shape = schemaComponent.getShape();
    Graphics2D graphics = (Graphics2D)g;
    // Moves the origin to the schema component, so its shape coordinates apply directly. Every
    // translate is undone in reverse order before returning.
    graphics.translate(schemaComponent.getX(), schemaComponent.getY());
    if (maxOccurs > 1 || maxOccurs == CardinalityComponent.UNBOUNDED)
    {
      // Repeating elements get a shadowed copy of the schema component, shifted 3 pixels down and
      // right, which gives a stacked look.
      graphics.translate(3, 3);
      GraphicsUtils.drawDropShadow(g, shape);
      schemaComponent.paint(g);
      graphics.translate(-3, -3);
    }
    else
    {
      GraphicsUtils.drawDropShadow(g, shape);
    }
    graphics.translate(-schemaComponent.getX(), -schemaComponent.getY());
  }
  
  public int getParentConnectionXOffset()
  {
    return schemaComponent.getX() + schemaComponent.getParentConnectionXOffset();
  }
  
  public int getParentConnectionYOffset()
  {
    return schemaComponent.getY() + schemaComponent.getParentConnectionYOffset();
  }
  
  public int getChildConnectionXOffset()
  {
    if (expander.isVisible())
    {
      // When the expander is visible, child connections start from its horizontal centre, which
      // matches the x position used in layout.
      return cardinality.getPreferredWidth() + schemaComponent.getPreferredWidth() + expander.getPreferredWidth() / 2;
    }
    
    int offset = schemaComponent.getX() + schemaComponent.getChildConnectionXOffset();
    if (maxOccurs > 1 || maxOccurs == CardinalityComponent.UNBOUNDED)
    {
      // Shifts by 3 so the connection starts from the offset copy drawn for repeating elements.
      offset += 3;
    }
    return offset;
  }
  
  public int getChildConnectionYOffset()
  {
    if (expander.isVisible())
    {
      // Vertical centre of the schema component, which is also where layout centres the expander.
      return schemaComponent.getPreferredHeight() / 2;
    }
    return schemaComponent.getY() + schemaComponent.getChildConnectionYOffset();
  }
  
  public boolean isExpanded()
  {
    return getTree().isExpanded();
  }
  
  public void setExpanded(boolean expanded)
  {
    getTree().setExpanded(expanded);
  }
  
  /**
   * A top level component can be expanded if its schema component
   * is expandable and its dom element has content.
   * @return true if this component can be expanded.
   */
  private boolean isExpandable()
  {
    if (!schemaComponent.isExpandable())
    {
      return false;
    }
    
    // Even an expandable schema component shows no expander when its element has no content.
    return ModelUtils.hasContent(diagram.getGui().getView(), schemaComponent.getDomElement());
  }
  
  public Shape getDomPositionShape(DiagramComponent component, int relativePosition)
  {
    return getTree().getDomPositionShape(component, relativePosition);
  }
  
  public DomPosition getDomPosition(Point p)
  {
    DomPosition position = super.getDomPosition(p);
    if (position == null)
    {
      // When the superclass finds no position, a point on the diagram's root component inserts
      // inside its element, and any other point inserts after the element.
      if (diagram.getRootComponent() == schemaComponent)
      {
        position = DomPositionFactory.createDomPosition(schemaComponent.getDomElement(), DomPosition.INSIDE);
      }
      else
      {
        position = DomPositionFactory.createDomPosition(schemaComponent.getDomElement(), DomPosition.AFTER);
      }

    }
    return position;
  }

  public void handleExpandAll()
  {
    schemaComponent.handleExpandAll();
  }
  
  public void saveExpansionState(String prefix, Map state)
  {
    schemaComponent.saveExpansionState(prefix, state);
    
  }

  public void restoreExpansionState(String prefix, Map state)
  {
    schemaComponent.restoreExpansionState(prefix, state);
  }
}
