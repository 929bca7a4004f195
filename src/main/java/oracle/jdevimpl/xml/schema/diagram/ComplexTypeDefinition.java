/*
 * Diagram node for an xsd:complexType element. It draws a box with cut corners that holds a bold
 * name editor, a derivation selector beside a base-type editor, and an attribute container below
 * them. update() reads the DOM under the view's read lock. It syncs the name, and when the first
 * child is a ReferenceNode it also syncs the derivation kind and the base-type reference. User
 * edits come back through valueChanged: a derivation change swaps the restriction and extension
 * elements inside a transaction, and a base-type change sets or removes the base type. Sizing,
 * layout and painting all share the same vertical stacking and the same 2-pixel fallback row.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.util.DefaultPrefixLookup;
import oracle.bali.xml.util.NamespaceUtils;
import oracle.ide.controller.IdeAction;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.XmlSchemaMetadataResolver;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents an xsd:complexType element.
 */
public class ComplexTypeDefinition
  extends HierarchalSchemaComponent
  implements ListChangeListener
{
  private AttrEditor         name;
  private AttributeContainer attributes;
  private DerivationEditor   derivation;
  private TypeEditor         type;

  /**
   * Depth in pixels of each diagonal corner cut. It is also added to the preferred height and used
   * as the horizontal indent of the name.
   */
  private static final int CUTHEIGHT = 5;
  private static final int MINIMUM_WIDTH = 60;
  private static final Color COLOR = new Color(0xfb, 0xa6, 0x73);

  /**
   * Constructor.
   */
  public ComplexTypeDefinition(Diagram diagram,
                               Element element)
  {
    super(diagram, element);

    // set the color
    setBackground(COLOR);

    // add the name field
    Attr attr = element.getAttributeNodeNS(null, "name");
    // getAttributeNodeNS returns null when the element has no unqualified name attribute, and
    // AttrEditor receives that null as is.
    name = new AttrEditor(diagram, attr);
    // make the name bold
    name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
    name.setInsets(new Insets(3, 5, 0, 5));
    add(name);

    // add the attribute container
    attributes = new AttributeContainer(diagram, element);
    add(attributes);

    // add the derivation editor
    derivation = new DerivationEditor(diagram);
    // Listening to both list editors lets valueChanged turn user edits into model changes; destroy
    // removes both listeners again.
    derivation.addListChangeListener(this);
    derivation.setInsets(new Insets(0, 10, 2, 5));
    add(derivation);

    // add the Type Editor
    type = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE);
    type.setInsets(new Insets(0, 0, 2, 0));
    type.addListChangeListener(this);
    add(type);

    // Start the display
    update();
  }

  /**
   * Detaches this node from the derivation and type editors after the superclass cleanup, so later
   * edits in them no longer reach valueChanged.
   */
  public void destroy() {
    super.destroy();
    derivation.removeListChangeListener(this);
    type.removeListChangeListener(this);
  }

  /**
   * Width is the widest of three rows (name plus 10, attributes, and derivation plus type plus
   * 10), plus the border, with a floor of MINIMUM_WIDTH. Example: name 40, attributes 30,
   * derivation 0, type 20 and insets 1+1 give max(50,30,30)+2 = 52, which is then raised to 60.
   */
  public int getPreferredWidth() {
    int width = name.getPreferredWidth() + 10;
    width = Math.max(width, attributes.getPreferredWidth());
    width = Math.max(width, derivation.getPreferredWidth() +
                     type.getPreferredWidth() + 10);
    // add in the border
    width += insets.left + insets.right;
    width = Math.max(width, MINIMUM_WIDTH);
    return width;
  }

  /**
   * Stacks the name, the derivation/type row and the attributes, then adds the insets, CUTHEIGHT
   * and a 1-pixel separator that is counted only when the attributes have height. layout positions
   * the children with the same arithmetic.
   */
  public int getPreferredHeight() {
    int attHeight = attributes.getPreferredHeight();
    int nameHeight = name.getPreferredHeight();
    int typeHeight = type.getPreferredHeight();
    // need some space for base type to drop
    if(typeHeight == 0) typeHeight = 2;
    int derivationHeight = derivation.getPreferredHeight();
    return  nameHeight + attHeight +
      Math.max(typeHeight, derivationHeight) +
      insets.top + insets.bottom + CUTHEIGHT + (attHeight > 0 ? 1 : 0);
  }

  /**
   * Builds an octagon whose corners are cut CUTHEIGHT pixels diagonally, with nine points where
   * the last repeats the first. Example: width 60 and height 40 give
   * (0,5),(5,0),(54,0),(59,5),(59,34),(54,39),(5,39),(0,34),(0,5). The width comes from getWidth
   * and the height from the field.
   */
  public Shape getShape() {
    int w = getWidth();
    int[] xpoints = new int[] {0,
                               CUTHEIGHT,     w - CUTHEIGHT - 1,
                               w - 1,         w - 1,
                               w - CUTHEIGHT - 1, CUTHEIGHT,
                               0,             0};
    int[] ypoints = new int[] {CUTHEIGHT,     0,
                               0,             CUTHEIGHT,     height - CUTHEIGHT - 1,
                               height - 1,    height - 1,    height - CUTHEIGHT - 1,
                               CUTHEIGHT};
    // An existing Polygon is reused by replacing its arrays; a shape of any other class is
    // returned unchanged.
    if (shape == null) {
      shape = new Polygon(xpoints, ypoints, xpoints.length);
    } else if (shape instanceof Polygon) {
      ((Polygon)shape).xpoints = xpoints;
      ((Polygon)shape).ypoints = ypoints;
      ((Polygon)shape).npoints = xpoints.length;
      ((Polygon)shape).invalidate();
    }
    return shape;
  }

  /**
   * The name is indented by CUTHEIGHT on both sides to stay inside the cut corners. The derivation
   * takes its preferred width at the left, and the type editor fills the rest of that row.
   */
  public void layout() {
    int w = width - insets.left - insets.right;
    // allow for the 5 pixel offset
    int nameWidth = w - 2 * CUTHEIGHT;
    name.setBounds(insets.left+CUTHEIGHT,
                   insets.top,
                   nameWidth, name.getPreferredHeight());
    int nameHeight = name.getHeight();
    derivation.setBounds(insets.left,
                         insets.top + nameHeight,
                         derivation.getPreferredWidth(),
                         derivation.getPreferredHeight());
    type.setBounds(insets.left + derivation.getWidth(),
                   insets.top + nameHeight,
                   w - derivation.getWidth(),
                   type.getPreferredHeight());
    int typeHeight = Math.max(type.getHeight(), derivation.getHeight());
    // need some space for base type to drop
    if(typeHeight == 0) typeHeight = 2;
    // Attributes start one pixel below the derivation/type row, which leaves room for the
    // separator drawn by paintComponent.
    attributes.setBounds(insets.left,
                         insets.top + nameHeight + typeHeight + 1,
                         w, attributes.getPreferredHeight());
  }

  //-------------------------------------------------------------------------
  // -- Updating support
  //-------------------------------------------------------------------------
  public void update() {
    super.update();
    // our name attribute may have changed
    diagram.getView().acquireReadLock();
    try {
      if (name != null) {
        Attr attr = element.getAttributeNodeNS(null, "name");
        name.setAttr(attr);
      }

      // check if we need to update base types
      Node child = diagram.getView().getTreeTraversal().getFirstChild(element);
      if (child instanceof ReferenceNode) {
        ReferenceNode refNode = (ReferenceNode)child;
        Node referee = refNode.getReferee();
        Node refAttr = refNode.getReferenceAttr();
        // set the derivation
        int refType = ModelUtils.getRefType(refAttr);
        derivation.setValueFromReferenceType(refType);
        // update the possible values
        // check against builtIn, because it could be in the reference
        // and also against the referee
        if (!ModelUtils.isBuiltInType(refNode.getRefQName(),
                                      ((Attr)refAttr).getOwnerElement()) &&
            (referee == null ||
             !ModelUtils.isSimpleTypeDefinition(referee)))
        {
          derivation.setPossibleValues(DerivationEditor.DERIVATION_EXTENSION |
                                       DerivationEditor.DERIVATION_RESTRICTION);
        } else {
          derivation.setPossibleValues(DerivationEditor.DERIVATION_EXTENSION);
        }
        // set the reference node
        type.setReference(refNode);
      } else {
        // DERIVATION_UNKNOWN makes the derivation editor report zero size, so it drops out of the
        // row.
        derivation.setValue(DerivationEditor.DERIVATION_UNKNOWN);
        type.setReference(null);
      }
    } finally {
      diagram.getView().releaseReadLock();
    }
  }

  //-------------------------------------------------------------------------
  // -- Extending Component
  //-------------------------------------------------------------------------
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // draw a line between the attrs and the name
    if (attributes.getHeight() > 0) {
      // This y is exactly one pixel above where layout places the attributes, so the line fills
      // that gap.
      int y = insets.top +
        name.getHeight() +
        Math.max(type.getHeight(), derivation.getHeight());
      // need some space for base type to drop
      if(type.getHeight() == 0 && derivation.getHeight() == 0) y += 2;
      g.drawLine(insets.left, y, width - 1, y);
    }
  }

  //-------------------------------------------------------------------------
  // -- ListChangeListener Interface
  //-------------------------------------------------------------------------
  /**
   * Called when the derivation type or the base type changes.
   */
  public void valueChanged(ListComponent component) {
    // Dispatch is by identity, because both editors report changes through the same listener.
    if (component == derivation) {
      handleDerivationChange();
    } else if (component == type) {
      handleBaseTypeChange();
    }
  }

  /**
   * Handle the situation where the derivation type changes.
   */
  private void handleDerivationChange() {
    // The value is copied into a final local so the anonymous task can read it.
    final int value = derivation.getValue();
    // Looks for simpleContent first and complexContent second. Choosing extension replaces a
    // restriction; any other value, including TYPE or UNKNOWN, replaces an extension with a
    // restriction. The task is cancelled when there is no content element or no element of the
    // opposite kind.
    new FixedNameTransactionTask(XmlSchemaArb.getString(XmlSchemaArb.DERIVATION_CHANGE)) {
      protected void performTask(AbstractModel model) {
        Node content = DomUtils.getNamedChild(element, "http://www.w3.org/2001/XMLSchema", "simpleContent");
        if (content == null) {
          content = DomUtils.getNamedChild(element, "http://www.w3.org/2001/XMLSchema", "complexContent");
        }
        Document document = diagram.getView().getDocument();
        DefaultPrefixLookup prefixLookup = diagram.getModel().getDefaultPrefixLookup();
        Element restriction, extension;
        if (content != null) {
          if (value == DerivationEditor.DERIVATION_EXTENSION) {
            // remove the restriction
            restriction = (Element)DomUtils.getNamedChild(content, "http://www.w3.org/2001/XMLSchema", "restriction");
            if (restriction != null) {
              extension = document.createElementNS("http://www.w3.org/2001/XMLSchema", "extension");
              // Only the base attribute is carried over, and the old element is removed together
              // with its children. Prefixes are fixed against content before the new element is
              // inserted.
              ModelUtils.copyAttr(restriction, extension, null, "base");              
              NamespaceUtils.fixPrefixes(content, extension, prefixLookup);              
              content.removeChild(restriction);
              content.appendChild(extension);
            }
            else {
              cancelTask();
            }
            
          }
          else {
            // remove the extension
            extension = (Element)DomUtils.getNamedChild(content, "http://www.w3.org/2001/XMLSchema", "extension");
            if (extension != null) {
              restriction = document.createElementNS("http://www.w3.org/2001/XMLSchema", "restriction");
              ModelUtils.copyAttr(extension, restriction, null, "base");
              NamespaceUtils.fixPrefixes(content, restriction, prefixLookup);
              content.removeChild(extension);
              content.appendChild(restriction);
            }
            else {
              cancelTask();
            }
          }
        }
        else {
          cancelTask();
        }
      }
    }.run(diagram.getView());
    // This call runs after the task whether or not the task was cancelled, and uses the editor's
    // current derivation and base attribute text.
    ModelUtils.copyContentForRestriction(diagram.getView(), derivation.getValue(),
                                         type.getAttr().getValue(), element);    
  }

  /**
   * Handle the situation where the base type changes.
   */
  public void handleBaseTypeChange() {
    // Text that is empty after trimming removes the base type; any other text becomes the new
    // base.
    String value = type.getText().trim();

    if (value.length() == 0) {
      removeBaseType();
    } else {
      ModelUtils.setBaseType(diagram.getView(), element, value);
      ModelUtils.copyContentForRestriction(diagram.getView(), derivation.getValue(), 
                                           value, element);
      // show the text stored in the base type attribute
      type.setText(type.getAttr().getTextContent());
    }
  }

  /**
   * Removes the base type, and moves the attribute/model group content back
   * to the complex type definition.
   */
  private void removeBaseType() {
    Attr attr = type.getAttr();
    Element owner = attr.getOwnerElement();
    // A null owner happens for the detached attribute that setBaseType creates, so clearing the
    // editor is enough in that case.
    if (owner != null) {
      // move any attributes/modelgroups up to type def
      diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE));
      try {
        owner.removeAttributeNode(attr);
        moveContent(owner, element);
        ModelUtils.removePath(element, owner);
        diagram.getModel().commitTransaction();
      } catch (XmlCommitException xce) {
        diagram.getModel().rollbackTransaction();
        ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
      } catch (ThreadDeath td) {
        diagram.getModel().rollbackTransaction();
        // rethrow
        throw td;
      } catch (Throwable t) {
        diagram.getModel().rollbackTransaction();
      }
    } else {
      // cancel
      type.setAttr(null);
    }
  }

  //-------------------------------------------------------------------------
  // -- Handling actions
  //-------------------------------------------------------------------------
  public java.util.List<Integer> getActions() {
    ArrayList<Integer> list = new ArrayList<>(3);
    list.addAll(super.getActions());
    diagram.getView().acquireReadLock();
    try {
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      Node child = traversal.getFirstChild(element);
      if (!(child instanceof ReferenceNode)) {
        // The set-base-type action is offered only while no ReferenceNode is the first child, that
        // is, while the type has no base type yet.
        list.add(new Integer(XmlSchemaEditorController.SET_BASE_TYPE_CMD_ID));
      }
    } finally {
      diagram.getView().releaseReadLock();
    }

    return list;
  }

  public boolean handleAction(IdeAction action) {
    if (action.getCommandId() ==
        XmlSchemaEditorController.SET_BASE_TYPE_CMD_ID)
    {
      setBaseType();
      return true;
    }
    return super.handleAction(action);
  }

  /**
   * Sets the base type to something.
   */
  private void setBaseType() {
    // Creates an unattached, unqualified "base" attribute, hands it to the type editor and starts
    // editing it. Text committed there returns through valueChanged to handleBaseTypeChange.
    diagram.getView().acquireReadLock();
    try {
      Attr attr = diagram.getView().getDocument().createAttributeNS(null, "base");
      type.setAttr(attr);
      type.startEditing();
    } finally {
      diagram.getView().releaseReadLock();
    }
  }

  /**
   * Move over any attribute/model group content from the from element to the
   * to element.
   */
  private void moveContent(Node from, Node to) {
    XmlSchemaMetadataResolver resolver =
      (XmlSchemaMetadataResolver)diagram.getView().getXmlMetadataResolver();
    Node child = from.getFirstChild();
    // we have to do this instead of a simple iterator because we end
    // up moving/removing children
    while (child != null) {
      int role = resolver.getSchemaRole(child);
      // The next sibling is read before moving, because removeChild detaches the child and its
      // sibling link would no longer lead through from.
      Node nextSib = child.getNextSibling();
      // Only attribute and model-group roles move; appending keeps their original order at the end
      // of the target.
      if (ModelUtils.isAttributeRole(role) ||
          ModelUtils.isModelGroupRole(role))
      {
        from.removeChild(child);
        to.appendChild(child);
      }
      child = nextSib;
    }
  }

  /**
   * Removes any complex content from the node.
   */
  private void removeComplexContent(Node node) {
    XmlSchemaMetadataResolver resolver =
      (XmlSchemaMetadataResolver)diagram.getView().getXmlMetadataResolver();
    Node child = node.getFirstChild();
    // we have to do this instead of a simple iterator because we end
    // up moving/removing children
    while (child != null) {
      int role = resolver.getSchemaRole(child);
      Node nextSib = child.getNextSibling();
      // Only model-group children are removed; attributes and all other children stay.
      if (ModelUtils.isModelGroupRole(role)) {
        node.removeChild(child);
      }
      child = nextSib;
    }
  }

  public void handleExpandAll() {
    attributes.handleExpandAll();
  }

  //-------------------------------------------------------------------------
  // -- Implement HierarchalSchemaComponent
  //-------------------------------------------------------------------------
  protected EditableTextComponent getFavoriteEditor() {
    return name;
  }

  /**
   * The key idPrefix + "$AttributeContainer" is written only when the container is expanded, so a
   * collapsed container leaves no entry.
   */
  public void saveExpansionState(String idPrefix, Map state) {
    if (attributes.isExpanded()) {
      state.put(idPrefix + "$AttributeContainer",
                Boolean.TRUE);
      attributes.saveExpansionState(idPrefix, state);
    }
  }

  public void restoreExpansionState(String idPrefix, Map state) {
    // A missing key or Boolean.FALSE leaves the container as it is; the stored value must be a
    // Boolean.
    Object o = state.get(idPrefix + "$AttributeContainer");
    if (o != null && ((Boolean)o).booleanValue()) {
      attributes.setExpanded(true);
      attributes.restoreExpansionState(idPrefix, state);
    }
  }
    
}
