/*
 * Builds one Facet row per facet child of a schema element, stacks the rows, and rebuilds them
 * when the watched DOM node changes. The constructor chooses the node to watch and scan. For an
 * element whose schema role is 15 or 21 it uses the parent node; otherwise it uses the element
 * itself. update and destroy reuse that choice through parentNode. Rows are laid out top to bottom
 * with one-pixel gaps, which paintComponent fills with black separators. The shared label width is
 * cached until invalidate. DOM reads take the view's read lock.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.jdevimpl.xml.schema.NodeListener;
import oracle.jdevimpl.xml.schema.XmlSchemaMetadataResolver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This container draws ALL of the facility components
 * This is a part of Detail Box
 */
public class FacetContainer extends DiagramComponent
  implements NodeListener
{
  private Element element;
  private Node parentNode;
  /**
   * The value -1 means not yet computed. getLabelWidth fills it lazily and invalidate resets it.
   */
  private int labelWidth = -1;

  public FacetContainer(Diagram diagram, Element element)
  {
    super(diagram);
    this.element = element;

    // We listen on the parent node because any of the facets
    // that are its children may change.
    diagram.getView().acquireReadLock();
    try
    {
      XmlSchemaMetadataResolver resolver = (XmlSchemaMetadataResolver) diagram.getView().getXmlMetadataResolver();
      int role = resolver.getSchemaRole(element);
      if (role == 15 ||
          role == 21)
      {
        // In the other branch parentNode stays null, which is how later methods tell the two modes
        // apart.
        parentNode = diagram.getView().getTreeTraversal().getParentNode(element);
        diagram.getView().addNodeListener(parentNode, this);
      }
      else
      {
        diagram.getView().addNodeListener(element, this);
      }
    }
    finally
    {
      diagram.getView().releaseReadLock();
    }
    update();
  }

  public void nodeChanged(Node node)
  {
    // Totally regenerate on any change.
    if (diagram.isInTree(this, false))
    {
      update();
    }
  }

  public void invalidate()
  {
    super.invalidate();
    labelWidth = -1;
  }

  public void update()
  {
    // Old rows are detached and destroyed first, so each update starts from an empty container.
    destroyAll();

    if (element != null)
    {
      diagram.getView().acquireReadLock();
      try
      {
        TreeTraversal traversal = diagram.getView().getTreeTraversal();
        XmlSchemaMetadataResolver resolver = (XmlSchemaMetadataResolver) diagram.getView().
                                             getXmlMetadataResolver();

        for (Node child = (parentNode != null) ? traversal.getFirstChild(parentNode) : traversal.getFirstChild(element);
             child != null;
             child = traversal.getNextSibling(child))
        {
          int role = resolver.getSchemaRole(child);
          // When scanning the element's own children, the scan stops at the first child with role
          // 15 or 21, so later facets are not shown. In parent mode all siblings are scanned.
          if (parentNode == null &&
              (role == 15 ||
               role == 21))
          {
            break;
          }
          // schema role 11: facet
          if (role == 11)
          {         
            DiagramComponent facet = createFacetComponent(child);
            if (facet != null)
            {
              add(facet);
            }
          }
        }
      }
      finally
      {
        diagram.getView().releaseReadLock();
      }
    }
  }

  public void destroy()
  {
    if (parentNode != null)
    {
      diagram.getView().removeNodeListener(parentNode, this);
    }
    else
    {
      diagram.getView().removeNodeListener(element, this);
    }
    element = null;
    super.destroy();
  }

  public int getPreferredWidth()
  {
    if (numChildren > 0)
    {
      int width = 0;
      for (int i = 0; i < numChildren; i++)
      {
        width = Math.max(width, children[i].getPreferredWidth());
      }
      return width + insets.left + insets.right;
    }
    else
    {
      return 0;
    }
  }

  public int getPreferredHeight()
  {
    if (numChildren > 0)
    {
      int height = insets.top + insets.bottom;
      if (children != null)
      {
        for (int i = 0; i < numChildren; i++)
        {
          height += children[i].getPreferredHeight();
          // Rows are separated by one-pixel gaps. For example, three rows of height 16 with zero
          // insets give 16 + 1 + 16 + 1 + 16 = 50.
          if (i < numChildren - 1)
          {
            height++;
          }
        }
      }
      return height;
    }
    else
    {
      return 0;
    }
  }

  public void layout()
  {
    if (children != null)
    {
      int y = insets.top;
      for (int i = 0; i < numChildren; i++)
      {
        children[i].setBounds(insets.left,
                              y,
                              width - insets.left - insets.right,
                              children[i].getPreferredHeight());
        // Moves past the row and the one-pixel gap that paintComponent draws a separator into.
        y += children[i].getHeight() + 1;
      }
    }
  }

  public DomPosition getDomPosition(Point p)
  {
    DomPosition pos = null;
    Rectangle bounds = new Rectangle();
    // The upper half of a row maps to before its element and the lower half to after it. With rows
    // at y 0–16 and 17–33, y=5 gives before the first row, y=12 after the first, y=16 (the gap)
    // before the second, and y=40 gives null.
    for (int i = 0; pos == null && i < numChildren; i++)
    {
      bounds = children[i].getBounds(bounds);
      if (p.getY() < bounds.getY() + bounds.getHeight() / 2)
      {
        pos = DomPositionFactory.createDomPosition(((DiagramSchemaComponent) children[i]).getDomElement(),
                                                   DomPosition.BEFORE);
      }
      else if (p.getY() < bounds.getY() + bounds.getHeight())
      {
        pos = DomPositionFactory.createDomPosition(((DiagramSchemaComponent) children[i]).getDomElement(),
                                                   DomPosition.AFTER);
      }
    }
    return pos;
  }

  public Shape getDomPositionShape(DiagramComponent component,
                                   int relativePosition)
  {
    Shape shape = null;
    if (relativePosition == DomPosition.BEFORE)
    {
      // The insertion marker is a horizontal line along the row's top edge for BEFORE and its
      // bottom edge for AFTER.
      Rectangle bounds = component.getBounds(null);
      shape = new Line2D.Double(bounds.getX(),
                                bounds.getY(),
                                bounds.getX() + bounds.getWidth(),
                                bounds.getY());
    }
    else if (relativePosition == DomPosition.AFTER)
    {
      Rectangle bounds = component.getBounds(null);
      shape = new Line2D.Double(bounds.getX(),
                                bounds.getY() + bounds.getHeight(),
                                bounds.getX() + bounds.getWidth(),
                                bounds.getY() + bounds.getHeight());
    }
    else
    {
      shape = super.getDomPositionShape(component, relativePosition);
    }
    return shape;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Color oldColor = g.getColor();
    g.setColor(Color.BLACK);
    for (int i = 0; i < numChildren - 1; i++)
    {
      // Each separator sits on the gap just below a row, so there is none after the last row.
      int y = children[i].getY() + children[i].getHeight();
      g.drawLine(insets.left, y, width - insets.right, y);
    }
    g.setColor(oldColor);
  }

  public int getLabelWidth()
  {
    if (labelWidth == -1)
    {
      computeLabelWidth();
    }
    return labelWidth;
  }

  private void computeLabelWidth()
  {
    // The cached width is the widest preferred label, or zero when there are no rows. The cast
    // holds because update only adds Facet rows.
    labelWidth = 0;
    for (int i = 0; i < numChildren; i++)
    {
      Facet facet = (Facet) children[i];
      labelWidth = Math.max(facet.getLabel().getPreferredWidth(), labelWidth);
    }
  }

  private DiagramSchemaComponent createFacetComponent(Node node)
  {
    return new Facet(diagram, (Element) node);
  }

  private void destroyAll()
  {
    for (int i = 0; i < numChildren; i++)
    {
      children[i].setParent(null);
      children[i].destroy();
    }
    numChildren = 0;
  }

  public final EditableTextComponent getFirstEditableRow()
  {
    // Returns the value editor of the first row, or null when the container has no rows.
    for (int i = 0; i < numChildren; i++)
    {
      if (children[i] instanceof Facet)
      {
        return ((Facet)children[i]).getFavoriteEditor();
      }
    }

    return null;
  }
}
