/*
 * Diagram box for an anyAttribute schema element: an icon followed by the fixed label
 * "anyAttribute", on white, or on the reference colour when marked inherited. Preferred size is
 * measured from the two children, and layout splits the inner width between them.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Insets;

import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class AnyAttribute extends HierarchalSchemaComponent
{
  private ImageComponent image;
  private TextComponent name;
  private boolean inherited;

  private static final int MINIMUM_WIDTH = 60;
  private static final int MAXIMUM_WIDTH = 200;

  public AnyAttribute(Diagram diagram, Element element)
  {
    super(diagram, element);

    setForeground(Color.black);

    name = new TextComponent(diagram);
    name.setInsets(new Insets(1, 1, 1, 1));
    add(name);

    image = new ImageComponent(diagram);
    add(image);

    update();
  }

  public void setInherited(boolean inherited)
  {
    this.inherited = inherited;
    setBackground(inherited ? GraphicsUtils.REFERENCE_COLOR : Color.white);
  }

  public boolean isInherited()
  {
    return inherited;
  }

  public int getPreferredWidth()
  {
    // Example: icon 16 plus label 80 plus insets 2 and 2 gives 100; a sum of 30 is raised to 60
    // and one of 250 is cut to 200.
    int width = image.getPreferredWidth() + name.getPreferredWidth() + 
      insets.left + insets.right;
    width = Math.max(width, MINIMUM_WIDTH);
    width = Math.min(width, MAXIMUM_WIDTH);
    return width;
  }

  public int getPreferredHeight()
  {
    return Math.max(image.getPreferredHeight(), name.getPreferredHeight()) +
      insets.top + insets.bottom;
  }

  public void layout()
  {
    // The icon keeps its preferred width unless the box is narrower; the label takes the rest,
    // floored at zero so a tiny box never yields a negative width.
    int imageWidth = Math.min(image.getPreferredWidth(), width - insets.left - insets.right);

    image.setBounds(insets.left, insets.top, imageWidth, 
                    height - insets.top - insets.bottom);

    int nameWidth = Math.max(0, width - imageWidth - insets.left - insets.right);

    name.setBounds(insets.left + imageWidth, insets.top, 
                   nameWidth, height - insets.top - insets.bottom);
                   
  }

  public void update()
  {
    super.update();

    // Null checks cover a call made before the constructor has assigned image and name.
    if (image != null)
      image.setImage(getIcon(), XmlSchemaImageConstants.class);

    if (name != null)
      name.setText(getName());
  }

  protected Attr getNameAttr()
  {
    Attr attr = element.getAttributeNodeNS(null, "name");
    if (attr == null)
    {
      attr = element.getAttributeNodeNS(null, "ref");
    }
    return attr;
  }

  protected boolean isNameEditable()
  {
    return false;
  }

  /**
   * Constant label; the name or ref attribute is not read here, and isNameEditable keeps it from
   * being edited.
   */
  protected String getName()
  {
    return "anyAttribute";
  }

  protected String getIcon()
  {
    return "images/anyattribute.gif";
  }
}
