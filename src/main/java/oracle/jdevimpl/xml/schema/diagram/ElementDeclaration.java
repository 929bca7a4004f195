/*
 * Draws and edits one XML Schema element declaration or element reference as a diagram box: a bold
 * name row (with a reference icon for refs), a row pairing a derivation selector with a type
 * editor, then attribute and facet containers. update() rebuilds the name row and type bindings
 * from the DOM under the view's read lock. getPreferredWidth, getPreferredHeight, layout and
 * paintComponent all follow that row order and its spacing. Edits from the child editors come back
 * through valueChanged and become DOM changes inside model transactions, which are rolled back on
 * failure; context actions are listed by getActions and carried out by handleAction.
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
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.ProxyNode;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.XmlSchemaModel;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ElementDeclaration represents an element declaration or reference.
 */
public class ElementDeclaration
  extends HierarchalSchemaComponent
  implements ListChangeListener
{
  /**
   * Create a declaration.
   * @param diagram the diagram.
   * @param element the element.
   */
  public ElementDeclaration(Diagram diagram, Element element)
  {
    super(diagram, element);
    setBackground(COLOR);
    setForeground(Color.white);
    // The derivation editor offers plain type, extension and restriction; registering this object
    // as its listener routes a user's choice to handleDerivationChange.
    derivation = new DerivationEditor(diagram, DerivationEditor.DERIVATION_TYPE |
                                               DerivationEditor.DERIVATION_EXTENSION |
                                               DerivationEditor.DERIVATION_RESTRICTION);
    derivation.addListChangeListener(this);
    derivation.setInsets(new Insets(0, 5, 2, 5));
    add(derivation);
    attributes = new AttributeContainer(diagram, element);
    add(attributes);
    facets = new FacetContainer(diagram, element);
    facets.setForeground(Color.black);
    add(facets);
    type = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE);
    type.setInsets(new Insets(0, 0, 2, 5));
    type.addListChangeListener(this);
    add(type);
    // update() must run last because it sets values on derivation and type and adds the name and
    // image components, so every child must already exist.
    update();
  }

  @Override
  public void destroy()
  {
    super.destroy();
    type.removeListChangeListener(this);
    derivation.removeListChangeListener(this);
    // Only a TypeEditor name, the kind built for a ref, was registered as a listener in update(),
    // so only that kind is unregistered here.
    if (name != null)
      if (name instanceof TypeEditor)
      {
        ((TypeEditor)name).removeListChangeListener(this);
      }
  }

  @Override
  public int getPreferredWidth()
  {
    int width = 0;
    // The name row is the name plus the image, or the name plus a 5-pixel gap when there is no
    // image, matching the gap layout() leaves.
    if (name != null) width = name.getPreferredWidth();
    if (image != null)
      width += image.getPreferredWidth();
    else
      width += 5;
    // Derivation and type share one row, so their widths add. Example: name 40 + image 16 = 56,
    // derivation 20 + type 50 = 70, so 70 wins before insets are added and the 60-pixel floor is
    // applied.
    width = Math.max(width, derivation.getPreferredWidth() + type.getPreferredWidth());
    width = Math.max(width, attributes.getPreferredWidth());
    width = Math.max(width, facets.getPreferredWidth());
    width += insets.left + insets.right;
    width = Math.max(width, MINIMUM_WIDTH);
    return width;
  }

  @Override
  public int getPreferredHeight()
  {
    int attHeight = attributes.getPreferredHeight();
    int facetHeight = facets.getPreferredHeight();
    int nameHeight = (name != null) ? name.getPreferredHeight() : 0;
    if (image != null) nameHeight = Math.max(nameHeight, image.getPreferredHeight());
    int typeHeight = type.getPreferredHeight();
    // An empty type row still reserves 2 pixels, the same amount layout() and paintComponent()
    // use.
    if (typeHeight == 0) typeHeight = 2;
    int derivationHeight = derivation.getPreferredHeight();
    // The extra pixel is the row for the separator line, counted only when attributes or facets
    // take space, which is also when paintComponent draws it.
    return nameHeight + attHeight + facetHeight +
           Math.max(typeHeight, derivationHeight) +
           insets.top + insets.bottom +
           ((attHeight <= 0 && facetHeight <= 0) ? 0 : 1);
  }

  @Override
  public void layout()
  {
    // w is the inner width between the left and right insets.
    int w = width - (insets.left + insets.right);
    int nameWidth = w;
    if (image != null)
    {
      // The image is right-aligned in the top row and stretched to the taller of itself and the
      // name, so the two share one row height.
      int height = (name == null) ? image.getPreferredHeight() :
                                    Math.max(image.getPreferredHeight(), name.getPreferredHeight());
      image.setBounds(insets.left + w - image.getPreferredWidth(), insets.top,
                      image.getPreferredWidth(), height);
      nameWidth -= image.getWidth();
    }
    else
      nameWidth -= 5;
    int y = insets.top;
    // With no image the name is 5 pixels narrower than w, leaving the same gap getPreferredWidth
    // added.
    if (name != null) name.setBounds(insets.left, insets.top, nameWidth, name.getPreferredHeight());
    int nameHeight = (name != null) ? name.getHeight() : 0;
    if (image != null) nameHeight = Math.max(nameHeight, image.getHeight());
    y += nameHeight;
    derivation.setBounds(insets.left, y, derivation.getPreferredWidth(), derivation.getPreferredHeight());
    // The type editor takes whatever width the derivation editor leaves in its row.
    type.setBounds(insets.left + derivation.getWidth(), y, w - derivation.getWidth(), type.getPreferredHeight());
    int typeHeight = Math.max(type.getHeight(), derivation.getHeight());
    y += (typeHeight > 0) ? typeHeight : 2;
    // One pixel is always skipped for the separator row, although getPreferredHeight only counts
    // it when attributes or facets are non-empty.
    y++;
    attributes.setBounds(insets.left, y, w, attributes.getPreferredHeight());
    y += attributes.getHeight();
    facets.setBounds(insets.left, y, w, facets.getPreferredHeight());
  }

  @Override
  public Shape getShape()
  {
    int width = getWidth();
    int height = getHeight();
    // Nine points trace a rectangle with one pixel cut from each corner; the arrays are rebuilt
    // from the current size on every call and the existing Polygon is reused, with invalidate()
    // dropping its cached bounds.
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

  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // The separator is drawn only when at least one of the two containers below is visible.
    if (attributes.getHeight() > 0 || facets.getHeight() > 0)
    {
      int typeHeight = Math.max(type.getHeight(), derivation.getHeight());
      // y is rebuilt the way layout() places rows: top inset, name row (the taller of name and
      // image), then the type row, or 2 pixels when that row is empty; the result is the pixel row
      // layout() skips before the attributes.
      int y = insets.top + typeHeight;
      if (image != null && name != null)
        y += Math.max(name.getHeight(), image.getHeight());
      else if (image != null)
        y += image.getHeight();
      else if (name != null)
        y += name.getHeight();
      if (typeHeight == 0) y += 2;
      g.drawLine(insets.left, y, width - 1, y);
    }
  }

  @Override
  public void update()
  {
    // The old name and image are torn down and the referee cleared first; removing the listener
    // stops a discarded TypeEditor name from calling valueChanged.
    super.update();
    if (name != null)
    {
      if (name instanceof TypeEditor)
        ((TypeEditor)name).removeListChangeListener(this);
      remove(name);
      name = null;
    }
    if (image != null)
    {
      remove(image);
      image = null;
    }
    referee = null;
    // The read lock covers all DOM reads below and is released in finally even if a read throws.
    diagram.getView().acquireReadLock();
    try
    {
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      Node child = traversal.getFirstChild(element);
      // A ReferenceNode as first child means the element carries a reference attribute; its
      // reference type sets the derivation editor before any ref handling.
      if (child instanceof ReferenceNode)
      {
        ReferenceNode reference = (ReferenceNode)child;
        Node refAttr = reference.getReferenceAttr();
        int refType = ModelUtils.getRefType(refAttr);
        derivation.setValueFromReferenceType(refType);
        // For a ref, the name becomes a TypeEditor over global elements bound to that reference,
        // and referee becomes the referenced global element; the type row then follows the
        // referee's own first ReferenceNode child, if it has one.
        if (refType == SchemaConstants.REFERENCE_TYPE_REF)
        {
          name = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_ELEMENT);
          ((TypeEditor)name).addListChangeListener(this);
          ((TypeEditor)name).setReference(reference);
          name.setInsets(new Insets(3, 5, 0, 0));
          name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
          add(name);
          image = new ImageComponent(diagram, XmlSchemaImageConstants.class, "images/reference.png");
          image.setInsets(new Insets(2, 3, 0, 5));
          add(image);
          referee = (Element)reference.getReferee();
          // Clearing reference here means a referee with no reference child, or no referee at all,
          // leaves the type editor unbound and the derivation unknown.
          reference = null;
          if (referee != null)
          {
            child = traversal.getFirstChild(referee);
            if (child instanceof ReferenceNode)
            {
              reference = (ReferenceNode)child;
              refAttr = reference.getReferenceAttr();
              refType = ModelUtils.getRefType(refAttr);
            }
          }
        }
        // At this point reference is either the element's own non-ref reference or the referee's
        // reference, so the type row describes the element's effective type.
        type.setReference(reference);
        if (reference != null)
        {
          refAttr = reference.getReferenceAttr();
          refType = ModelUtils.getRefType(refAttr);
          derivation.setValueFromReferenceType(refType);
        }
        else
          derivation.setValue(DerivationEditor.DERIVATION_UNKNOWN);
      }
      else
      {
        derivation.setValue(DerivationEditor.DERIVATION_UNKNOWN);
        type.setReference(null);
      }
      // Without a ref, the name falls back to an editor over the name attribute; with no name
      // attribute either, name stays null and the sizing and layout code skip it.
      if (name == null)
      {
        Attr attr = element.getAttributeNodeNS(null, "name");
        if (attr != null)
        {
          name = new AttrEditor(diagram, attr);
          name.setInsets(new Insets(3, 5, 0, 5));
          name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
          add(name);
        }
      }
      // Components taken from external schemas are read-only
      Node target = (referee != null) ? referee : element;
      boolean editable = !(target instanceof ProxyElement) ||
                         !((ProxyElement)target).isExternal();
      derivation.setEditable(editable);
      type.setEditable(editable);
      // A TypeEditor name, built for a ref, is not switched by this flag.
      if (name instanceof AttrEditor)
      {
        name.setEditable(editable);
      }
    }
    finally
    {
      diagram.getView().releaseReadLock();
    }
  }

  @Override
  public java.util.List<Integer> getActions()
  {
    ArrayList<Integer> list = new ArrayList<Integer>(3);
    // The superclass's actions come first; the element-specific commands are appended after them.
    list.addAll(super.getActions());
    diagram.getView().acquireReadLock();
    try
    {
      // do not allow context actions on external elements
      if (!(element instanceof ProxyElement)
          || !((ProxyElement) element).isExternal())
      {
        // A global element gets neither the toggle-reference nor the make-global command.
        boolean isGlobal = ModelUtils.isGlobal(element);
        if (!isGlobal) // Cannot convert a global to a reference
          list.add(new Integer(XmlSchemaEditorController.TOGGLE_REFERENCE_CMD_ID));
        TreeTraversal traversal = diagram.getView().getTreeTraversal();
        Node child = traversal.getFirstChild(element);
        boolean haveMakeTypeGlobal = false;
        // With no type reference, an element with no anonymous type is offered Set Type and one
        // with an anonymous type is offered Make Type Global instead; with a type reference
        // neither is offered.
        if (!(child instanceof ReferenceNode))
        {
          if (ModelUtils.getAnonymousType(element) == null)
            list.add(new Integer(XmlSchemaEditorController.SET_TYPE_CMD_ID));
          else
            haveMakeTypeGlobal = true;
        }
        // Make Global is offered only for a local element that has no ref.
        if (!isGlobal && ModelUtils.getRef(traversal, element) == null)
          list.add(new Integer(XmlSchemaEditorController.MAKE_GLOBAL_CMD_ID));
        if (haveMakeTypeGlobal)
          list.add(new Integer(XmlSchemaEditorController.MAKE_TYPE_GLOBAL_CMD_ID));
      }
      // The list returns from inside try, so the finally still releases the read lock; external
      // elements return only the superclass's actions.
      return list;
    }
    finally
    {
      diagram.getView().releaseReadLock();
    }
  }

  @Override
  public boolean handleAction(IdeAction action)
  {
    // The four command ids come from getActions; any other id is passed to the superclass.
    int id = action.getCommandId();
    if (id == XmlSchemaEditorController.TOGGLE_REFERENCE_CMD_ID)
    {
      toggleReference();
      return true;
    }
    else if (id == XmlSchemaEditorController.SET_TYPE_CMD_ID)
    {
      setType();
      return true;
    }
    else if (id == XmlSchemaEditorController.MAKE_GLOBAL_CMD_ID)
    {
      XmlView view = diagram.getGui().getView();
      ModelUtils.makeGlobal(view, element);
      return true;
    }
    else if (id == XmlSchemaEditorController.MAKE_TYPE_GLOBAL_CMD_ID)
    {
      XmlView view = diagram.getGui().getView();
      ModelUtils.makeTypeGlobal(view, element);
      return true;
    }
    return super.handleAction(action);
  }

  public void valueChanged(ListComponent component)
  {
    // Components are matched by identity; because update() replaces name, a call from a discarded
    // name component matches nothing and is ignored.
    if (component == type)
      handleTypeChange();
    else if (component == name)
      handleNameChange();
    else if (component == derivation)
      handleDerivationChange();
  }

  /** Process a change in type */
  private void handleTypeChange()
  {
    // Blank or whitespace-only text removes the type, otherwise changeType rebuilds the content;
    // removeType opens its own transaction nested inside this one.
    diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE));
    try
    {
      /*
       * If the new type is null, the type is removed.
       */
      if (type.getText() == null || type.getText().trim().length() == 0)
        removeType();
      /*
       * Otherwise the type is changed.
       */
      else
        changeType();
      diagram.getModel().commitTransaction();
    }
    catch (XmlCommitException xce)
    {
      diagram.getModel().rollbackTransaction();
      // On a commit failure the editor is reset to the value the type attribute still holds, so it
      // does not show rejected text.
      type.setText(type.getAttr().getValue());
      ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
    }
    catch (ThreadDeath td)
    {
      diagram.getModel().rollbackTransaction();
      throw td;
    }
    catch (Throwable t)
    {
      diagram.getModel().rollbackTransaction();
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t);
    }
    // This runs after the transaction has committed or been rolled back: if the element has an XML
    // Schema complexType child, restriction content is copied for the current derivation and type
    // text.
    Element target = (Element)DomUtils.getNamedChild(element,
                                                     "http://www.w3.org/2001/XMLSchema", "complexType");
    if (target != null)
      ModelUtils.copyContentForRestriction(diagram.getView(), derivation.getValue(),
                                           type.getText(), target);
  }

  /**
   * Called when an element declaration's name has changed. The name attribute is altered but
   * is not removed.
   */
  private void handleNameChange()
  {
    // The cast to TypeEditor relies on name being the ref editor, the only kind of name this class
    // registers as a listener.
    String value = name.getText().trim();
    diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTE_CHANGE));
    Attr attr = ((TypeEditor)name).getAttr();
    try
    {
      // The trimmed text is written into the reference attribute; the attribute is changed but
      // never removed, even for an empty value.
      attr.setValue(value);
      diagram.getModel().commitTransaction();
    }
    catch (XmlCommitException xce)
    {
      diagram.getModel().rollbackTransaction();
      // After a commit failure the editor shows the attribute's value again.
      name.setText(attr.getValue());
      ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
    }
    catch (ThreadDeath td)
    {
      diagram.getModel().rollbackTransaction();
      throw td;
    }
    catch (Throwable t)
    {
      diagram.getModel().rollbackTransaction();
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t);
    }
  }

  /*
   * Called when the derivation type has changed; the element's content is rebuilt
   * for the new kind of derivation.
   */
  private void handleDerivationChange()
  {
    // A derivation change keeps the current type text and lets changeType rebuild the content for
    // the new derivation kind; unlike a type change, the editor text is not reset on failure.
    diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.DERIVATION_CHANGE));
    try
    {
      changeType();
      diagram.getModel().commitTransaction();
    }
    catch (XmlCommitException xce)
    {
      diagram.getModel().rollbackTransaction();
      ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
    }
    catch (ThreadDeath td)
    {
      diagram.getModel().rollbackTransaction();
      throw td;
    }
    catch (Throwable t)
    {
      diagram.getModel().rollbackTransaction();
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t);
    }
    Element target = (Element)DomUtils.getNamedChild(element,
                                                     "http://www.w3.org/2001/XMLSchema", "complexType");
    if (target != null)
      ModelUtils.copyContentForRestriction(diagram.getView(), derivation.getValue(),
                                           type.getText(), target);
  }

  /**
   * Called when a type is being removed.
   */
  private void removeType()
  {
    // The attribute's owner can be the element, its referee or another element the reference sits
    // on; a null owner means an unattached attribute, such as one made by setType, so it is just
    // dropped from the editor.
    Attr attr = type.getAttr();
    Element owner = attr.getOwnerElement();
    if (owner != null)
    {
      diagram.getModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE));
      try
      {
        owner.removeAttributeNode(attr);
        Element target = (referee != null) ? referee : element;
        // A proxy is unwrapped so the owner is compared with the underlying DOM element rather
        // than the proxy.
        if (target instanceof ProxyElement)
          target = (Element)((ProxyElement)target).getReferee();
        // When the attribute sat on an element other than the target, ModelUtils.removePath is
        // also called with the target and that owner.
        if (owner != target)
          ModelUtils.removePath(target, owner);
        diagram.getModel().commitTransaction();
      }
      catch (XmlCommitException xce)
      {
        diagram.getModel().rollbackTransaction();
        ModelUtils.getLogger().log(Level.FINER, xce.getMessage(), xce);
      }
      catch (ThreadDeath td)
      {
        diagram.getModel().rollbackTransaction();
        throw td;
      }
      catch (Throwable t)
      {
        diagram.getModel().rollbackTransaction();
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t);
      }
    }
    else
      type.setAttr(null);
  }

  /**
   * Called when a type is added or changed.  The content of the element is rebuilt
   * according to the kind of derivation: a plain type attribute, an extension or a
   * restriction.
   */
  private void changeType()
  {
    XmlSchemaModel model = diagram.getModel();
    int value = derivation.getValue();
    String base = type.getText();
    // For a ref the content is rebuilt on the referenced global element, not on the referencing
    // element.
    Element target = (referee != null) ? referee : element;
    // Plain or unknown derivation: content is cleared and a type attribute set, e.g. text
    // "xs:string" gives type="xs:string" and no anonymous type.
    if (value == DerivationEditor.DERIVATION_TYPE || value == DerivationEditor.DERIVATION_UNKNOWN)
    {
      ModelUtils.removeContent(target);
      target.setAttributeNS(null, "type", base);
    }
    else if (value == DerivationEditor.DERIVATION_EXTENSION)
    {
      /**
       * If the content-model is of the correct type, just update the base, otherwise create
       * the content with its associated base reference.
       */
      NodeList nl = target.getElementsByTagName("complexType");
      // getElementsByTagName searches all descendants; when both a complexType and an extension
      // already exist only the base is updated on the first complexType, otherwise the content is
      // rebuilt as an anonymous complex type with an extension.
      NodeList extensions = target.getElementsByTagName("extension");
      if (nl != null && nl.getLength() > 0 &&
          extensions != null && extensions.getLength() > 0)
        ModelUtils.setBaseType(diagram.getView(), nl.item(0), base);
      else
      {
        ModelUtils.removeContent(target);
        ModelUtils.createAnonymousComplexTypeWithExtension(model, target, base);
      }
    }
    else if (value == DerivationEditor.DERIVATION_RESTRICTION)
    {
      /**
       * A simple base gets an anonymous simple type, otherwise an anonymous complex type
       * with a restriction is defined.
       */
      ModelUtils.removeContent(target);
      // A restriction always rebuilds the content: a simple base gets an anonymous simple type,
      // any other base an anonymous complex type with a restriction.
      if (ModelUtils.isSimpleType(model, target, base))
        ModelUtils.createAnonymousSimpleType(model, target, base);
      else
        ModelUtils.createAnonymousComplexTypeWithRestriction(model, target, base);
    }
  }

  /**
   * Toggles whether the declaration is a reference. Failures are rolled back.
   */
  private void toggleReference()
  {
    // A proxy is unwrapped so the toggle works on the underlying node.
    Node node = element;
    if (node instanceof ProxyNode)
      node = ((ProxyNode)node).getReferee();
    XmlModel model = diagram.getGui().getView().getBaseModel();
    model.startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TOGGLE_REFERENCE));
    try
    {
      ModelUtils.toggleReference(node);
      model.commitTransaction();
    }
    catch (ThreadDeath td)
    {
      // ThreadDeath is rethrown after the rollback; any other failure is rolled back without a
      // dialog.
      diagram.getModel().rollbackTransaction();
      throw td;
    }
    catch (Throwable t)
    {
      diagram.getModel().rollbackTransaction();
    }
  }

  /**
   * Called when a type is being set for the element; a new type attribute is
   * associated with the type editor and editing starts.
   */
  private void setType()
  {
    diagram.getView().acquireReadLock();
    try
    {
      // The new type attribute is created on the document but not attached to the element; the
      // type editor holds it while editing starts.
      Attr attr = diagram.getView().getDocument().createAttributeNS(null, "type");
      type.setAttr(attr);
      type.startEditing();
    }
    finally
    {
      diagram.getView().releaseReadLock();
    }
  }

  /**
   * Handles the expanding of all elements that can be expandable.
   */
  @Override
  public void handleExpandAll()
  {
    // For the element declaration, this is attributes only.
    attributes.handleExpandAll();
  }

  @Override
  protected EditableTextComponent getFavoriteEditor()
  {
    // May be null when the element has neither a ref nor a name attribute.
    return name;
  }

  public void saveExpansionState(String prefix, Map state)
  {
    // Only the attribute container's expanded state is saved, under prefix plus
    // "$AttributeContainer", and only when expanded, so a collapsed container writes no key.
    if (attributes.isExpanded())
    {
      state.put(prefix + "$AttributeContainer", Boolean.TRUE);
      attributes.saveExpansionState(prefix, state);
    }
  }

  public void restoreExpansionState(String prefix, Map state)
  {
    Boolean expanded = (Boolean)state.get(prefix + "$AttributeContainer");
    // A missing or false entry leaves the container as it is; a true entry expands it and restores
    // its nested state.
    if (expanded != null && expanded.booleanValue())
    {
      attributes.setExpanded(true);
      attributes.restoreExpansionState(prefix, state);
    }
  }

  /**
   * The minimum width that can be accepted by this element.
   */
  private static final int MINIMUM_WIDTH = 60;

  /**
   * The color to use as a background for the element;
   */
  private static final Color COLOR = new Color(0x00336699);

  /**
   * [name] [image]
   * [derivation] [type]
   */
  private EditableTextComponent name;
  private DerivationEditor derivation;
  private AttributeContainer attributes;
  private FacetContainer facets;
  /**
   * Non-null only for ref elements; getPreferredWidth, layout and paintComponent test it to decide
   * whether the name row has an icon.
   */
  private ImageComponent image;
  private TypeEditor type;
  // This is used to hold the referee element in a reference
  private Element referee;
}
