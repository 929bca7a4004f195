package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.MouseEvent;

/**
 * Expander is used to expand or contract Expandable components.
 */
public class Expander extends DiagramComponent
  implements MouseAware
{
  /**
   * Create an Expander.
   * @param diagram the diagram.
   */
  public Expander(Diagram diagram)
  {
    // Until setExpandable is called, mousePressed ignores clicks.
    this(diagram, null);
    setShowBorder(true);
  }

  /**
   * Create an Expander.
   * @param diagram the diagram.
   * @param expandable the component to be expanded.
   */
  public Expander(Diagram diagram, Expandable expandable)
  {
    super(diagram);
    setShowBorder(true);
    setExpandable(expandable);
  }

  /**
   * Sets the component to be expanded.
   * @param expandable the component to be expanded.
   */
  public void setExpandable(Expandable expandable)
  {
    this.expandable = expandable;
  }

  @Override
  public int getPreferredWidth()
  {
    return 11;
  }

  @Override
  public int getPreferredHeight()
  {
    return 11;
  }

  @Override
  public Color getBackground()
  {
    return Color.white;
  }

  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    int width = getWidth(), height = getHeight();
    Color oldColor = g.getColor();
    g.setColor(Color.black);
    // The horizontal stroke is always drawn. The vertical one is added only when collapsed, making
    // a plus.
    g.drawLine(2, height/2, width - 3, height/2);
    if (!isExpanded()) g.drawLine(width/2, 2, width/2, height - 3);
    g.setColor(oldColor);
  }

  @Override
  public Shape getShape()
  {
    // This is the same corner-cut outline as the element boxes, taken from the current width and
    // height fields.
    int[] xpoints = new int[]{1, width - 2, width - 1, width - 1, width - 2, 1, 0, 0, 1};
    int[] ypoints = new int[]{0, 0, 1, height - 2, height - 1, height - 1, height - 2, 1, 0};
    if (shape == null)
      shape = new Polygon(xpoints, ypoints, xpoints.length);
    else if (shape instanceof Polygon)
    {
      ((Polygon)shape).xpoints = xpoints;
      ((Polygon)shape).ypoints = ypoints;
      ((Polygon)shape).npoints = xpoints.length;
      ((Polygon)shape).invalidate();
    }
    return shape;
  }

  public boolean mouseClicked(MouseEvent e)
  {
    return false;
  }

  public boolean mousePressed(MouseEvent e)
  {
    if (expandable != null)
    {
      // Each press flips the expandable's state and consumes the event.
      setExpanded(!expandable.isExpanded());
      repaint();
      return true;
    }
    return false;
  }

  public void setExpanded(boolean expanded)
  {
    expandable.setExpanded(expanded);
  }
  
  /**
   * False until an expandable is set.
   */
  public boolean isExpanded()
  {
    return expandable != null && expandable.isExpanded();
  }

  private Expandable expandable;
}
