/*
 * Shows one schema facet as a row with three parts: a fixed label holding the element's local
 * name, a one-pixel black divider, and an editor bound to the element's unnamespaced "value"
 * attribute. Width and layout read the label width from the parent, which must be a
 * FacetContainer, so all rows in one container line up their dividers.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import oracle.jdevimpl.xml.schema.ProxyElement;

import org.w3c.dom.Element;

public class Facet extends DiagramSchemaComponent
{
  private TextComponent label;
  private AttrEditor value;

  public Facet(Diagram diagram, Element element)
  {
    super(diagram, element);
    setBackground(Color.WHITE);
    label = new TextComponent(diagram);
    label.setText(element.getLocalName());
    label.setInsets(new Insets(1, 5, 1, 3));
    add(label);
    value = new AttrEditor(diagram);
    value.setInsets(new Insets(1, 3, 1, 5));
    add(value);
    update();
  }

  public TextComponent getLabel()
  {
    return label;
  }

  /**
   * Rebinds the editor to the current "value" attribute. The editor is read-only only when the
   * element is a ProxyElement marked external.
   */
  public void update()
  {
    value.setAttr(element.getAttributeNodeNS(null, "value"));
    
    // disable the ability to edit the value if this is an external schema being displayed
    // as the user should not be able to change things that aren't in his source.
    boolean editable =  !(element instanceof ProxyElement) || !((ProxyElement)element).isExternal();
    value.setEditable(editable);
  }

  public int getPreferredWidth()
  {
    // The extra pixel is the divider column drawn between label and editor.
    return insets.left +
           insets.right +
           ((FacetContainer) parent).getLabelWidth() +
           value.getPreferredWidth() +
           1;
  }

  public int getPreferredHeight()
  {
    return insets.top +
           insets.bottom +
           Math.max(label.getPreferredHeight(),
                    value.getPreferredHeight());
  }

  public void layout()
  {
    int w = width - insets.left - insets.right;
    int labelWidth = ((FacetContainer) parent).getLabelWidth();
    label.setBounds(insets.left,
                    insets.top,
                    labelWidth,
                    height);
    // The editor starts one pixel past the label, leaving that column free for the divider, and
    // takes the rest of the inner width.
    value.setBounds(insets.left + labelWidth + 1,
                    insets.top,
                    w - labelWidth - 1,
                    height);
  }

  public void paintActiveBorder(Graphics g)
  {
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Color oldColor = g.getColor();
    g.setColor(Color.BLACK);
    int x = insets.left + label.getWidth();
    // The line is drawn in the free column at the label's right edge, and the previous colour is
    // restored afterwards.
    g.drawLine(x, 0, x, height - 1);
    g.setColor(oldColor);
  }

  public Shape getShape()
  {
    // Width and height are reduced by one so an outline drawn from this shape stays inside the
    // component.
    return new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
  }

  protected EditableTextComponent getFavoriteEditor()
  {
    return value;
  }
}
