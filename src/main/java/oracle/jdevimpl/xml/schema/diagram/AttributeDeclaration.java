package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.logging.Level;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlView;
import oracle.ide.controller.IdeAction;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.XmlSchemaModel;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Diagram box for one attribute declaration. The first line holds the use icon, the name editor
 * and, for references, a reference icon. The second line holds the derivation and type editors,
 * and the facets sit below it.
 */
public class AttributeDeclaration extends HierarchalSchemaComponent
  implements ListChangeListener {
  private ImageComponent image;
  private ImageComponent refImage;
  private EditableTextComponent name;
  private boolean inherited;
  private DerivationEditor derivation;
  private TypeEditor type;
  private FacetContainer facets;
  private Element referee;
  private static final int MINIMUM_WIDTH = 60;
  private static final int MAXIMUM_WIDTH = 200;
  private static final int NAME_BUFFER_WIDTH = 10;
  private static final int NAME_BUFFER_WIDTH_WITH_REFICON = 0;
  public AttributeDeclaration(Diagram diagram, Element element) {
    super(diagram, element);
    setForeground(Color.BLACK);
    derivation = new DerivationEditor(diagram, DerivationEditor.DERIVATION_TYPE |
                                               DerivationEditor.DERIVATION_RESTRICTION);
    derivation.addListChangeListener(this);
    derivation.setInsets(new Insets(0, 5, 2, 5));
    add(derivation);
    facets = new FacetContainer(diagram, element);
    facets.setForeground(Color.BLACK);
    add(facets);
    type = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE);
    type.setInsets(new Insets(0, 0, 2, 5));
    type.addListChangeListener(this);
    add(type);
    // create the image
    image = new ImageComponent(diagram);
    add(image);
    // update() runs last because it reads derivation, type and image and creates the name editor
    // and reference icon.
    update();
  }
  @Override
  public void destroy() {
    super.destroy();
    // name is a TypeEditor, with this registered as listener, only when the attribute is a
    // reference; an AttrEditor name has no listener to remove.
    if (name instanceof TypeEditor) {
      ((TypeEditor)name).removeListChangeListener(this);
    }
    type.removeListChangeListener(this);
    derivation.removeListChangeListener(this);
  }
  /**
   * Set whether this attribute was inherited, either from an attribute group
   * or a complex type.  Inherited attributes will be shaded.
   * @param inherited true if attribute was inherited
   */
  public void setInherited(boolean inherited) {
    this.inherited = inherited;
    setBackground(inherited
                  ? GraphicsUtils.REFERENCE_COLOR
                  : Color.WHITE);
  }
  /**
   * Get whether this attribute was inherited. See setInherited().
   * @return if this attribute was inherited
   */
  public boolean isInherited() {
    return inherited;
  }
  @Override
  public int getPreferredWidth() {
    // width is the maximum of the width of the first line, the width of
    // the second line and the width of the facets, plus the insets, and is
    // in the range 60, 200.
    int width;
    // Example: image 16 + name 50 + NAME_BUFFER_WIDTH 10 = 76 for line one; derivation 30 + type
    // 40 = 70 for line two; max is 76, plus insets 1+1 gives 78, inside 60..200.
    width = image.getPreferredWidth();
    if (name != null) {
      width += name.getPreferredWidth();
    }
    if (refImage != null) {
      width += refImage.getPreferredWidth() + NAME_BUFFER_WIDTH_WITH_REFICON;
    } else {
      if (name != null) {
        width += NAME_BUFFER_WIDTH;
      }
    }
    int line2Width = 0;
    line2Width += derivation.getPreferredWidth();
    line2Width += type.getPreferredWidth();
    width = Math.max(width, line2Width);
    if (facets != null) {
      width = Math.max(width, facets.getPreferredWidth());
    }
    // The clamp to MINIMUM_WIDTH..MAXIMUM_WIDTH is applied after the insets, so a long name is cut
    // by layout(), which derives the name width from the final width.
    width += insets.left + insets.right;
    width = Math.max(width, MINIMUM_WIDTH);
    width = Math.min(width, MAXIMUM_WIDTH);
    return width;
  }
  @Override
  public int getPreferredHeight() {
    // height is the height of the first line, plus the height of the
    // second line, plus the height of the third line.
    int line1Height = image.getPreferredHeight();
    if (name != null) {
      line1Height = Math.max(line1Height, name.getPreferredHeight());
    }
    if (refImage != null) {
      line1Height = Math.max(line1Height, refImage.getPreferredHeight());
    }
    int line2Height = 0;
    if (derivation != null) {
      line2Height = Math.max(line2Height, derivation.getPreferredHeight());
    }
    if (type != null) {
      line2Height = Math.max(line2Height, type.getPreferredHeight());
    }
    // When derivation and type both have zero height, two pixels are still reserved; layout() uses
    // the same minimum.
    if (line2Height == 0) { // empty type
      line2Height = 2;
    }
    int facetHeight = 0;
    if (facets != null) {
      facetHeight = facets.getPreferredHeight();
    }
    return (line1Height +
            line2Height +
            facetHeight +
            insets.top + insets.bottom +
            ((facetHeight > 0) ? 1 : 0));
  }
  @Override
  public void layout() {
    // Set the bounds for the child components.  Assume stuff fits
    // the regions assigned to it.
    // lay out the image in the first line first.
    int imageWidth =
      Math.min(image.getPreferredWidth(),
               width - insets.left - insets.right);
    int line1PrefHeight = image.getPreferredHeight();
    int nameWidth = width - imageWidth - insets.left - insets.right;
    if (name != null) {
      line1PrefHeight = Math.max(line1PrefHeight,
                                 name.getPreferredHeight());
    }
    if (refImage != null) {
      line1PrefHeight = Math.max(line1PrefHeight,
                                 refImage.getPreferredHeight());
      nameWidth = (nameWidth -
                   refImage.getPreferredWidth() -
                   NAME_BUFFER_WIDTH_WITH_REFICON);
      // The reference icon is right-aligned against the right inset, so the name width shrinks by
      // the icon width.
      refImage.setBounds(width - insets.right - refImage.getPreferredWidth(),
                         insets.top,
                         refImage.getPreferredWidth(),
                         refImage.getPreferredHeight());
    } else {
      // Without a reference icon, NAME_BUFFER_WIDTH pixels stay empty right of the name, matching
      // getPreferredWidth().
      nameWidth -= NAME_BUFFER_WIDTH;
    }
    image.setBounds(insets.left, insets.top, imageWidth, line1PrefHeight);
    if (name != null) {
      name.setBounds(insets.left + imageWidth,
                     insets.top,
                     nameWidth,
                     line1PrefHeight);
    }
    // Heights are read back from the bounds just set so the second line starts below the tallest
    // first-line component.
    int line1Height = image.getHeight();
    if (name != null) {
      line1Height = Math.max(name.getHeight(), line1Height);
    }
    if (refImage != null) {
      line1Height = Math.max(refImage.getHeight(), line1Height);
    }
    derivation.setBounds(insets.left,
                         insets.top + line1Height,
                         derivation.getPreferredWidth(),
                         derivation.getPreferredHeight());
    // The type editor takes all inner width left after the derivation editor.
    type.setBounds(insets.left + derivation.getWidth(),
                   insets.top + line1Height,
                   width - insets.left - insets.right - derivation.getWidth(),
                   type.getPreferredHeight());
    int line2Height = Math.max(type.getHeight(), derivation.getHeight());
    // The two-pixel minimum matches getPreferredHeight(); facets start one pixel lower, leaving
    // the separator gap.
    int line1n2Height = line1Height + (line2Height > 0 ? line2Height : 2);
    if (facets != null) {
      facets.setBounds(insets.left,
                       insets.top + line1n2Height + 1,
                       width - insets.left - insets.right,
                       height - line1n2Height - insets.top - insets.bottom - 1);
    }
  }
  /**
   * Update this component based on the values of the contained element.
   */
  @Override
  public void update() {
    super.update();
    // Insets change only when embedded in an AttributeContainer or AttributeGroup; otherwise the
    // current insets are kept.
    if (parent instanceof AttributeContainer || parent instanceof AttributeGroup) {
      // no corner we are embedded inside another container
      setInsets(new Insets(1, 1, 1, 1));
    }
    if (image != null) {
      image.setImage(getIcon(), XmlSchemaImageConstants.class);
    }
    // The name editor and reference icon are rebuilt from scratch on every update, so an old
    // TypeEditor must drop this listener before removal.
    if (refImage != null) {
      remove(refImage);
      refImage = null;
    }
    if (name != null) {
      if (name instanceof TypeEditor) {
        ((TypeEditor)name).removeListChangeListener(this);
      }
      remove(name);
      name = null;
    }
    Element target = null;
    referee = null;
    // The read lock covers the whole traversal and is released in finally even if a cast fails.
    diagram.getView().acquireReadLock();
    try {
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      Node child = traversal.getFirstChild(element);
      if (child instanceof ReferenceNode) {
        ReferenceNode reference = (ReferenceNode)child;
        int refType =
          ModelUtils.getRefType(reference.getReferenceAttr());
        derivation.setValueFromReferenceType(refType);
        // For reference type 1 the name becomes a TypeEditor bound to the reference, and the type
        // shown comes from the referee's own first child.
        if (refType == SchemaConstants.REFERENCE_TYPE_REF) {
          // we can supply attribute ref
          name = new TypeEditor(diagram,
                                element,
                                SchemaConstants.GLOBAL_TYPE_ATTRIBUTE);
          // add the reference image
          refImage = new ImageComponent(diagram,
                                        XmlSchemaImageConstants.class,
                                        "images/reference.png");
          refImage.setInsets(new Insets(2, 3, 0, 6));
          add(refImage);
          ((TypeEditor)name).addListChangeListener(this);
          ((TypeEditor)name).setReference(reference);
          referee = (Element)reference.getReferee();
          // Cleared so that when the referee has no reference child, type gets null and the
          // derivation is reset to 0.
          reference = null;
          if (referee != null) {
            target = referee;
            child = traversal.getFirstChild(referee);
            if (child instanceof ReferenceNode)  {
              reference = (ReferenceNode)child;
              refType = ModelUtils.getRefType(reference.getReferenceAttr());
            }
          }
        } else {
          name = new AttrEditor(diagram, getNameAttr());
        }
        type.setReference(reference);
        if (reference != null) {
          derivation.setValueFromReferenceType(refType);
        } else {
          derivation.setValue(DerivationEditor.DERIVATION_UNKNOWN);
        }
      } else {
        derivation.setValue(DerivationEditor.DERIVATION_UNKNOWN);
        type.setReference(null);
        name = new AttrEditor(diagram, getNameAttr());
      }
      // Editability is judged on the referee when one was found, otherwise on this element;
      // external proxies are read-only.
      target = (target == null ? element : target);
      boolean editable =
        (!(target instanceof ProxyElement) ||
          !((ProxyElement)target).isExternal());
      derivation.setEditable(editable);
      type.setEditable(editable);
      if (name != null) {
        name.setEditable(editable);
      }
      name.setInsets(new Insets(1, 1, 1, 1));
      add(name);
      Node list =
        DomUtils.getNamedChild(diagram.getView().getTreeTraversal(),
                               element,
                               "http://www.w3.org/2001/XMLSchema",
                               "list");
      Node union =
        DomUtils.getNamedChild(diagram.getView().getTreeTraversal(),
                               element,
                               "http://www.w3.org/2001/XMLSchema",
                               "union");
      // A list or union child means no facets, so they are destroyed; without one, facets are
      // recreated if an earlier update removed them.
      if (list != null || union != null) {
        // don't allow facets
        if (facets != null) {
          facets.destroy();
          remove(facets);
          facets = null;
        }
      } else {
        if (facets == null) {
          facets = new FacetContainer(diagram, element);
          add(facets);
        }
      }
    } finally {
      diagram.getView().releaseReadLock();
    }
  }
  /**
   * Returns an ArrayList which declares the Actions that should be
   * displayed in the popup menu.
   */
  @Override
  public java.util.List<Integer> getActions() {
    // Superclass actions plus at most three. Nothing is added for an external proxy element.
    ArrayList<Integer> list = new ArrayList<Integer>(3);
    list.addAll(super.getActions());
    diagram.getView().acquireReadLock();
    try{
      if (!(element instanceof ProxyElement) ||
         !((ProxyElement)element).isExternal()) {
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      Node child = traversal.getFirstChild(element);
      boolean haveMakeTypeGlobal = false;
      // SET_TYPE is offered only without a reference child and without an anonymous type; an
      // anonymous type offers MAKE_TYPE_GLOBAL instead.
      if (!(child instanceof ReferenceNode)) {
        if (ModelUtils.getAnonymousType(element) == null) {
          list.add(new Integer(XmlSchemaEditorController.SET_TYPE_CMD_ID));
        } else {
          haveMakeTypeGlobal = true;
        }
      }
      // MAKE_GLOBAL only for local declarations that are not references.
      if (!ModelUtils.isGlobal(element) &&
          ModelUtils.getRef(traversal, element) == null) {
        list.add(new Integer(XmlSchemaEditorController.MAKE_GLOBAL_CMD_ID));
      }
      if (haveMakeTypeGlobal) {
        list.add(new Integer(XmlSchemaEditorController.MAKE_TYPE_GLOBAL_CMD_ID));
      }
    }
    // Returned inside try so finally releases the read lock after the list is built.
    return list;
  }finally{
    diagram.getView().releaseReadLock();
  }
  }
  /**
   * Paint this attribute declaration: a small line to the left,
   * a bigger surrounding border, and a line to separate the facets
   * from its intrinsic values if not empty.
   * @param g graphics context
   */
  @Override
  public void paintComponent(Graphics g) {
    int y = getHeight();
    // Top and left border lines sit one pixel outside the inset area; bottom and right run along
    // the component edge.
    g.drawLine(insets.left - 1, insets.top - 1,
               width - insets.right, insets.top - 1);
    g.drawLine(insets.left - 1, insets.top,
               insets.left - 1, y - insets.top);
    g.drawLine(insets.left, y - 1, width - insets.left, y - 1);
    g.drawLine(width - 1, insets.top, width - 1, y - 1);
    if (facets != null && facets.getHeight() > 0) {
      // y becomes the top of the facets, so the line lands in the one-pixel gap layout() reserved.
      y = y - facets.getHeight() - insets.bottom;
      g.drawLine(insets.left, y - 1, width - 1, y - 1);
    }
  }
  /**
   * Get the name for this AttributeDeclaration, which is null.
   * @return null
   */
  protected String getName() {
    return null;
  }
  /**
   * Get the name attribute for this AttributeDeclaration.
   * @return the name attribute
   */
  protected Attr getNameAttr() {
    return element.getAttributeNodeNS(null, "name");
  }
  /**
   * Get the icon for this attribute, based upon whether it is
   * "optional", "prohibited", or "required".
   * @return the path to the icon
   */
  protected String getIcon() {
    // Any value other than "required" or "prohibited", including an absent attribute, shows the
    // optional icon.
    String use = element.getAttributeNS(null, "use");
    if (use != null) {
      if (use.equals("required")) {
        return "images/required.gif";
      } else if (use.equals("prohibited")) {
        return "images/prohibited.gif";
      }
    }
    return "images/optional.gif";
  }
  /**
   * Handle an action for this attribute declaration. The actions,
   * as depicted by the constants in
   * <code>XmlSchemaEditorController</code>, are
   * { <code>SET_TYPE</code>, <code>MAKE_GLOBAL</code>, and
   *   <code>MAKE_TYPE_GLOBAL</code> }.
   * @param action the action command specified in an IdeAction.
   * @return true if handled, otherwise the result of the superclass
   */
  @Override
  public boolean handleAction(IdeAction action) {
    int id = action.getCommandId();
    if (id == XmlSchemaEditorController.SET_TYPE_CMD_ID) {
      setType();
      return true;
    } else if (id == XmlSchemaEditorController.MAKE_GLOBAL_CMD_ID) {
      // Both global actions edit the model through the GUI's view; unknown ids fall to the
      // superclass.
      XmlView view = (diagram.getGui()).getView();
      ModelUtils.makeGlobal(view, element);
      return true;
    } else if (id == XmlSchemaEditorController.MAKE_TYPE_GLOBAL_CMD_ID) {
      XmlView view = (diagram.getGui()).getView();
      ModelUtils.makeTypeGlobal(view, element);
      return true;
    }
    return super.handleAction(action);
  }
  /**
   * Handle changes coming from a component in this attribute declaration.
   * Changes can occur if the type has changed, if the name has changed,
   * or if the derivation has changed.
   * @param component the component which changed
   */
  @Override
  public void valueChanged(ListComponent component) {
    // Matched by identity; name reports here only when it is a TypeEditor.
    if (component == type) {
      handleTypeChange();
    } else if (component == name) {
      handleNameChange();
    } else if (component == derivation) {
      handleDerivationChange();
    }
  }
  /**
   * Edit the type of this attribute.
   */
  private void setType() {
    diagram.getView().acquireReadLock();
    try {
      // The new type attribute is not attached to any element; removeType() treats a null owner as
      // this unattached case.
      Attr attr = diagram.getView().getDocument().createAttributeNS(null, "type");
      type.setAttr(attr);
      type.startEditing();
    } finally {
      diagram.getView().releaseReadLock();
    }
  }
  /**
   * Handle the change of a type. It deletes the type if the text is empty,
   * and creates or sets a type if not.
   */
  private void handleTypeChange() {
    // One transaction per edit: blank or null text removes the type, anything else rewrites it
    // through changeType().
    diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE));
    try {
      if (type.getText() != null &&
          type.getText().trim().length() != 0) {
        changeType();
      } else {
        removeType();
      }
      diagram.getModel().commitTransaction();
    } catch (XmlCommitException xce) {
      diagram.getModel().rollbackTransaction();
      // After a rejected commit the editor shows the attribute's stored value again instead of the
      // rejected text.
      type.setText(type.getAttr().getTextContent());
      ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
    } catch (ThreadDeath td) {
      diagram.getModel().rollbackTransaction();
      // ThreadDeath is rethrown after rollback; any other Throwable is rolled back, logged and
      // swallowed.
      throw td;
    } catch (Throwable t) {
      diagram.getModel().rollbackTransaction();
      ModelUtils.getLogger().log(Level.SEVERE, t.getMessage(), t);
    }
  }
  /**
   * Handle the change of the name of an attribute declaration.  This
   * simply sets the name attribute of the element.
   */
  private void handleNameChange() {
    String value = name.getText().trim();
    diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTE_CHANGE));
    // The cast holds because only a TypeEditor name registers this listener; the trimmed text is
    // written.
    Attr attr = ((TypeEditor)name).getAttr();
    try {
      attr.setValue(value);
      diagram.getModel().commitTransaction();
    } catch (XmlCommitException xce) {
      diagram.getModel().rollbackTransaction();
      name.setText(attr.getValue());
      ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
    } catch (ThreadDeath td) {
      diagram.getModel().rollbackTransaction();
      throw td;
    } catch (Throwable t) {
      diagram.getModel().rollbackTransaction();
      ModelUtils.getLogger().log(Level.SEVERE, t.getMessage(), t);
    }
  }
  /**
   * Handle the change of our derivation.  We simply reset the type
   * element tree, which does most of the work.
   */
  private void handleDerivationChange() {
    diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.DERIVATION_CHANGE));
    try {
      changeType();
      diagram.getModel().commitTransaction();
    } catch (XmlCommitException xce) {
      diagram.getModel().rollbackTransaction();
      ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
    } catch (ThreadDeath td) {
      diagram.getModel().rollbackTransaction();
      throw td;
    } catch (Throwable t) {
      diagram.getModel().rollbackTransaction();
      ModelUtils.getLogger().log(Level.SEVERE, t.getMessage(), t);
    }
  }
  /**
   * Changes the derivation of this attribute to the specified value.
   */
  private void changeType() {
    XmlSchemaModel model = diagram.getModel();
    int value = derivation.getValue();
    String base = type.getText();
    // A reference writes to its referee, otherwise to this element.
    Element target = referee != null ? referee : element;
    // Derivation 0 or 1 clears content and sets the type attribute to the text; 4 replaces content
    // with an anonymous simple type based on it; other values change nothing.
    if (value == DerivationEditor.DERIVATION_TYPE ||
        value == DerivationEditor.DERIVATION_UNKNOWN) {
      ModelUtils.removeContent(target);
      target.setAttributeNS(null, "type", base);
    } else if (value == DerivationEditor.DERIVATION_RESTRICTION) {
      ModelUtils.removeContent(target);
      ModelUtils.createAnonymousSimpleType(model, target, base);
    }
  }
  /**
   * Removes the type element for this attribute declaration.
   */
  private void removeType() {
    Attr attr = type.getAttr();
    Element owner = attr.getOwnerElement();
    // A null owner means the attribute was never attached, so only the editor is cleared.
    if (owner != null) {
      diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE));
      try {
        owner.removeAttributeNode(attr);
        Element target = referee != null ? referee : element;
        // A proxy is unwrapped so the owner is compared with the underlying element.
        if (target instanceof ProxyElement) {
          target = (Element)((ProxyElement)target).getReferee();
        }
        // When the type attribute lives on a descendant, the path from target down to owner is
        // removed too.
        if (owner != target) {
          ModelUtils.removePath(target, owner);
        }
        diagram.getModel().commitTransaction();
      } catch (XmlCommitException xce) {
        diagram.getModel().rollbackTransaction();
        ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
      } catch (ThreadDeath td) {
        diagram.getModel().rollbackTransaction();
        throw td;
      } catch (Throwable t) {
        diagram.getModel().rollbackTransaction();
        ModelUtils.getLogger().log(Level.SEVERE, t.getMessage(), t);
      }
    } else {
      type.setAttr(null);
    }
  }
  /**
   * Get the favorite component to edit for this attribute declaration.
   * @return a component
   */
  @Override
  protected EditableTextComponent getFavoriteEditor() {
    return name;
  }
}
