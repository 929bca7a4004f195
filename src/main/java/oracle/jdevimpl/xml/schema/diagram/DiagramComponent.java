package oracle.jdevimpl.xml.schema.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.javatools.status.Issue;

/**
 * A light-weight component of the diagram. It is not an AWT component: the Diagram lays out and
 * paints the tree of these itself. Positions are relative to the parent. The first child is the
 * topmost one: children are painted from the last to the first and hit-tested from the first.
 */
public abstract class DiagramComponent
{
  protected Diagram diagram;
  protected Insets insets = GraphicsUtils.ZERO_INSETS;
  protected int x, y, width, height;
  /**
   * Cache for getShape(); overrides reuse it and follow the current size.
   */
  protected Shape shape;
  protected DiagramComponent parent;
  /**
   * Valid entries are [0, numChildren). Slots past numChildren may hold stale references.
   */
  protected DiagramComponent[] children;
  protected int numChildren;
  protected boolean showBorder;

  private Color background;
  private Color foreground;
  private Stroke stroke;
  private boolean visible = true;
  private String lastError;
  /**
   * False until laid out, and again after a change of size or content.
   */
  boolean valid;
  boolean destroyed;

  private static final Stroke ACTIVE_STROKE = new BasicStroke(2.0f);

  public DiagramComponent(Diagram diagram)
  {
    this.diagram = diagram;
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Geometry and layout
  //
  ////////////////////////////////////////////////////////////////////////////

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  /**
   * A change of size invalidates the component, so that its children are laid out again and its
   * cached offsets are dropped.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    if (width != this.width || height != this.height)
    {
      this.width = width;
      this.height = height;
      invalidate();
    }
  }

  /**
   * Returns the bounds in the parent's coordinates, in rv or, if rv is null, in a new Rectangle.
   */
  public Rectangle getBounds(Rectangle rv)
  {
    if (rv == null)
    {
      rv = new Rectangle();
    }
    rv.setBounds(x, y, width, height);
    return rv;
  }

  public void setInsets(Insets insets)
  {
    this.insets = insets;
    invalidate();
  }

  public int getPreferredWidth()
  {
    return insets.left + insets.right;
  }

  public int getPreferredHeight()
  {
    return insets.top + insets.bottom;
  }

  /**
   * Sets the bounds of the children. Nothing to do by default.
   */
  public void layout()
  {
  }

  /**
   * Marks this component as needing layout and passes the news up to the root, which asks the
   * Diagram for a new layout pass. While the Diagram lays out, a change of size reached from
   * setBounds goes no further: the pass lays out the children after their parent anyway.
   */
  public void invalidate()
  {
    valid = false;
    if (!diagram.validating)
    {
      if (parent != null)
      {
        parent.invalidate();
      }
      else if (this == diagram.getTree())
      {
        diagram.revalidate();
        diagram.repaint();
      }
    }
  }

  /**
   * Lays out this component if needed, then its visible children.
   */
  void validate()
  {
    if (!valid)
    {
      valid = true;
      layout();
    }
    for (int i = 0; i < numChildren; i++)
    {
      if (children[i].isVisible())
      {
        children[i].validate();
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Painting
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Paints this component at the origin of g: the background, the component, the children, and
   * the marks for an issue and for the active selection.
   */
  public void paint(Graphics g)
  {
    Color oldColor = g.getColor();
    Color background = getBackground();
    if (background != null)
    {
      g.setColor(background);
      ((Graphics2D)g).fill(getShape());
    }
    g.setColor(getForeground());
    paintComponent(g);
    paintChildren(g);
    if (lastError != null)
    {
      g.setColor(GraphicsUtils.XML_ISSUE_ERROR_COLOR);
      ((Graphics2D)g).draw(getShape());
    }
    if (this == diagram.getSelectionManager().getActiveComponent())
    {
      paintActiveBorder(g);
    }
    g.setColor(oldColor);
  }

  /**
   * Draws the border when there is one, and leaves g's colour set to the foreground.
   */
  public void paintComponent(Graphics g)
  {
    if (showBorder)
    {
      Graphics2D g2d = (Graphics2D)g;
      Stroke oldStroke = g2d.getStroke();
      if (stroke != null)
      {
        g2d.setStroke(stroke);
      }
      g.setColor(getBorderColor());
      g2d.draw(getShape());
      g2d.setStroke(oldStroke);
    }
    g.setColor(getForeground());
  }

  public void paintChildren(Graphics g)
  {
    for (int i = numChildren - 1; i >= 0; i--)
    {
      DiagramComponent child = children[i];
      if (child.isVisible() && g.hitClip(child.x, child.y, child.width, child.height))
      {
        g.translate(child.x, child.y);
        child.paint(g);
        g.translate(-child.x, -child.y);
      }
    }
  }

  /**
   * Outlines the component that is the active selection.
   */
  public void paintActiveBorder(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g;
    Stroke oldStroke = g2d.getStroke();
    g2d.setStroke(ACTIVE_STROKE);
    g.setColor(GraphicsUtils.SELECTION_BORDER_COLOR);
    g2d.draw(getShape());
    g2d.setStroke(oldStroke);
  }

  /**
   * The outline, inside the bounds.
   */
  public Shape getShape()
  {
    if (shape == null)
    {
      shape = new Rectangle(0, 0, width - 1, height - 1);
    }
    else if (shape instanceof Rectangle)
    {
      ((Rectangle)shape).setBounds(0, 0, width - 1, height - 1);
    }
    return shape;
  }

  /**
   * The area that takes the mouse.
   */
  public Shape getShapeWithBorder()
  {
    return new Rectangle(0, 0, width, height);
  }

  public Color getBackground()
  {
    return background;
  }

  /**
   * A null background is not filled.
   */
  public void setBackground(Color background)
  {
    this.background = background;
  }

  /**
   * Without a colour of its own a component takes its parent's.
   */
  public Color getForeground()
  {
    if (foreground != null)
    {
      return foreground;
    }
    return parent != null ? parent.getForeground() : Color.BLACK;
  }

  public void setForeground(Color foreground)
  {
    this.foreground = foreground;
  }

  public Color getBorderColor()
  {
    return Color.BLACK;
  }

  public void setShowBorder(boolean showBorder)
  {
    this.showBorder = showBorder;
  }

  /**
   * The stroke of the border; null means the default one.
   */
  public void setStroke(Stroke stroke)
  {
    this.stroke = stroke;
  }

  public Stroke getStroke()
  {
    return stroke;
  }

  public void repaint()
  {
    diagram.repaint();
  }

  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Invisible components are neither painted nor hit; their size still counts unless the parent
   * checks isVisible().
   */
  public void setVisible(boolean visible)
  {
    if (visible != this.visible)
    {
      this.visible = visible;
      invalidate();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Tree
  //
  ////////////////////////////////////////////////////////////////////////////

  public DiagramComponent getParent()
  {
    return parent;
  }

  public void setParent(DiagramComponent parent)
  {
    this.parent = parent;
  }

  protected void add(DiagramComponent child)
  {
    if (children == null)
    {
      children = new DiagramComponent[4];
    }
    else if (numChildren == children.length)
    {
      DiagramComponent[] old = children;
      children = new DiagramComponent[numChildren * 2];
      System.arraycopy(old, 0, children, 0, numChildren);
    }
    children[numChildren++] = child;
    child.parent = this;
    invalidate();
  }

  /**
   * Removes a child by identity; removing a component that is not a child does nothing.
   */
  protected void remove(DiagramComponent child)
  {
    for (int i = 0; i < numChildren; i++)
    {
      if (children[i] == child)
      {
        System.arraycopy(children, i + 1, children, i, numChildren - i - 1);
        children[--numChildren] = null;
        if (child.parent == this)
        {
          child.parent = null;
        }
        invalidate();
        return;
      }
    }
  }

  public int getChildCount()
  {
    return numChildren;
  }

  public DiagramComponent getChild(int index)
  {
    return children[index];
  }

  /**
   * The child before the given one, or null for the first one and for a component that is not a
   * child.
   */
  public DiagramComponent getPreviousChild(DiagramComponent child)
  {
    for (int i = 1; i < numChildren; i++)
    {
      if (children[i] == child)
      {
        return children[i - 1];
      }
    }
    return null;
  }

  /**
   * The child after the given one, or null for the last one and for a component that is not a
   * child.
   */
  public DiagramComponent getNextChild(DiagramComponent child)
  {
    for (int i = 0; i < numChildren - 1; i++)
    {
      if (children[i] == child)
      {
        return children[i + 1];
      }
    }
    return null;
  }

  /**
   * Releases this component and its children: their entries in the Diagram's node map and
   * whatever the overrides registered. Only the first call does the work of the base, so
   * overrides may call it again.
   */
  public void destroy()
  {
    if (destroyed)
    {
      return;
    }
    destroyed = true;
    diagram.removeFromAllNodesMap(this);
    for (int i = 0; i < numChildren; i++)
    {
      children[i].destroy();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Hit testing and DOM positions
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Returns the deepest visible component at p, given in this component's coordinates, or null.
   */
  public DiagramComponent getComponentAt(Point p)
  {
    for (int i = 0; i < numChildren; i++)
    {
      DiagramComponent child = children[i];
      if (child.isVisible())
      {
        DiagramComponent component = child.getComponentAt(new Point(p.x - child.x, p.y - child.y));
        if (component != null)
        {
          return component;
        }
      }
    }
    return getShapeWithBorder().contains(p) ? this : null;
  }

  /**
   * Passes p, translated in place, to the visible child containing it; null if there is none or
   * if the child finds no position.
   */
  public DomPosition getDomPosition(Point p)
  {
    Rectangle bounds = new Rectangle();
    for (int i = 0; i < numChildren; i++)
    {
      DiagramComponent child = children[i];
      if (child.isVisible() && child.getBounds(bounds).contains(p))
      {
        p.translate(-child.x, -child.y);
        return child.getDomPosition(p);
      }
    }
    return null;
  }

  /**
   * The feedback shape for a position relative to a child, in this component's coordinates:
   * the child's outline for a position inside it (0), nothing otherwise.
   */
  public Shape getDomPositionShape(DiagramComponent child, int relativePosition)
  {
    if (relativePosition == DomPosition.INSIDE)
    {
      return AffineTransform.getTranslateInstance(child.x, child.y).createTransformedShape(child.getShape());
    }
    return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Expansion and issues
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Expands whatever this component holds. Nothing by default.
   */
  public void handleExpandAll()
  {
  }

  /**
   * Shows the issue on this component; null clears it.
   */
  public void handleXMLIssue(Issue issue)
  {
    setLastError(issue == null ? null : issue.getMessage());
    repaint();
  }

  public void setLastError(String lastError)
  {
    this.lastError = lastError;
  }

  /**
   * The message of the issue shown on this component. Several messages are joined with "~~".
   */
  public String getLastError()
  {
    return lastError;
  }
}
