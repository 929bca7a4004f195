/*
 * Shows one xsd:simpleType as a box of three rows: the bold name, a read-only restriction label
 * beside the editable base type, and the facets under a dividing line. The constructor adds the
 * four parts and then calls update(), which binds the name attribute and the base reference under
 * the view's read lock. The base reference is the element's first traversal child. When the user
 * picks a new base type, the TypeEditor calls valueChanged(), which writes it in a transaction and
 * then reads the element again through update(). getPreferredWidth, getPreferredHeight and
 * layout() must agree on the same row sizes.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents an xsd:simpleType element: its name, the base type it restricts and its facets. A
 * list or union in it is shown as its child.
 */
public class SimpleTypeDefinition
  extends HierarchalSchemaComponent
  implements ListChangeListener
{
  /**
   * The parts are created once in the constructor; update() rebinds name and type to the element's
   * current attributes.
   */
  private AttrEditor       name;
  private DerivationEditor derivation;
  private TypeEditor       type;
  private FacetContainer   facets;

  /**
   * This is the floor of getPreferredWidth, so a box with short texts keeps a usable width.
   */
  private static final int MINIMUM_WIDTH = 60;
  private static final Color COLOR = new Color(204, 255, 204);

  public SimpleTypeDefinition(Diagram diagram, Element element)
  {
    super(diagram, element);
    setBackground(COLOR);
    setForeground(Color.BLACK);

    name = new AttrEditor(diagram, element.getAttributeNodeNS(null, "name"));
    name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
    name.setInsets(new Insets(3, 5, 0, 5));
    add(name);

    // Only restricts is possible; the editor just labels the base type
    derivation = new DerivationEditor(diagram, DerivationEditor.DERIVATION_RESTRICTION);
    derivation.setEditable(false);
    derivation.setInsets(new Insets(0, 5, 2, 5));
    add(derivation);

    type = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE);
    type.setInsets(new Insets(0, 0, 2, 5));
    type.addListChangeListener(this);
    add(type);

    facets = new FacetContainer(diagram, element);
    add(facets);

    // The parts are filled only now that all of them exist, since update() sets the name,
    // derivation and type.
    update();
  }

  public void destroy()
  {
    super.destroy();
    type.removeListChangeListener(this);
  }

  public int getPreferredWidth()
  {
    // Worked example: a name of 80 gives 85, the 5 matching the w - 5 name width in layout().
    // Derivation 50 plus type 40 gives 90, and facets of 70 keep 90. With insets of 2 and 2 the
    // result is 94, above the 60 floor.
    int width = name.getPreferredWidth() + 5;
    width = Math.max(width, derivation.getPreferredWidth() + type.getPreferredWidth());
    width = Math.max(width, facets.getPreferredWidth());
    width += insets.left + insets.right;
    return Math.max(width, MINIMUM_WIDTH);
  }

  public int getPreferredHeight()
  {
    int typeHeight = Math.max(type.getPreferredHeight(), derivation.getPreferredHeight());
    // An empty type row keeps 2 pixels, as layout() does
    if (typeHeight == 0) typeHeight = 2;
    int facetHeight = facets.getPreferredHeight();
    // The extra pixel holds the line drawn above the facets
    return insets.top + name.getPreferredHeight() + typeHeight + facetHeight +
      (facetHeight > 0 ? 1 : 0) + insets.bottom;
  }

  public void layout()
  {
    int w = width - insets.left - insets.right;
    int y = insets.top;
    name.setBounds(insets.left, y, w - 5, name.getPreferredHeight());
    y += name.getHeight();
    derivation.setBounds(insets.left, y, derivation.getPreferredWidth(), derivation.getPreferredHeight());
    // The type editor takes all the width right of the derivation label, so a longer label narrows
    // it.
    type.setBounds(insets.left + derivation.getWidth(), y, w - derivation.getWidth(), type.getPreferredHeight());
    int typeHeight = Math.max(type.getHeight(), derivation.getHeight());
    y += (typeHeight > 0) ? typeHeight : 2;
    // Leaves the row for the line paintComponent draws above the facets, as getPreferredHeight
    // counts it.
    if (facets.getPreferredHeight() > 0)
    {
      y++;
    }
    facets.setBounds(insets.left, y, w, facets.getPreferredHeight());
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (facets.getHeight() > 0)
    {
      // This is the spare row layout() left above the facets; it is drawn only when the facets
      // have height.
      int y = facets.getY() - 1;
      g.drawLine(insets.left, y, width - 1, y);
    }
  }

  public void update()
  {
    super.update();
    diagram.getView().acquireReadLock();
    try
    {
      name.setAttr(element.getAttributeNodeNS(null, "name"));
      // The traversal shows the restriction's base as a reference before the facets
      Node child = diagram.getView().getTreeTraversal().getFirstChild(element);
      if (child instanceof ReferenceNode)
      {
        ReferenceNode reference = (ReferenceNode)child;
        // The label follows the kind of reference the base attribute makes.
        derivation.setValueFromReferenceType(ModelUtils.getRefType(reference.getReferenceAttr()));
        type.setReference(reference);
      }
      else
      {
        // With no base reference, the type editor is emptied and, having no attribute, is left
        // read-only below.
        derivation.setValue(DerivationEditor.DERIVATION_UNKNOWN);
        type.setReference(null);
      }
      // Components taken from external schemas are read-only
      boolean editable = !(element instanceof ProxyElement) ||
                         !((ProxyElement)element).isExternal();
      name.setEditable(editable);
      // The base can be edited only when an attribute is bound, which happens only when a base
      // reference was found.
      type.setEditable(editable && type.getAttr() != null);
    }
    finally
    {
      diagram.getView().releaseReadLock();
    }
  }

  /**
   * Writes a new base type; an empty one is refused and the old value shown again.
   */
  public void valueChanged(ListComponent component)
  {
    final Attr attr = type.getAttr();
    final String value = type.getText().trim();
    // Writes only when the event comes from the base type editor and its attribute is still owned
    // by an element, so an attribute not in the document is not written.
    if (component == type && attr != null && attr.getOwnerElement() != null && value.length() > 0)
    {
      new FixedNameTransactionTask(XmlSchemaArb.getString(XmlSchemaArb.BASE_TYPE_CHANGE))
      {
        protected void performTask(AbstractModel model)
        {
          attr.setValue(value);
        }
      }.run(diagram.getView());
    }
    // Runs in every case, so a refused or empty value is replaced by the one in the document.
    update();
  }

  protected EditableTextComponent getFavoriteEditor()
  {
    return name;
  }
}
