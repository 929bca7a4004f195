package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.jdevimpl.xml.schema.NodeListener;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** <p>AttributeContainer.</p>
 * <p/>
 * <p> Holds all inherited Attribute Declarations followed by all non-inherited
 * Attribute Declarations inside the Complex Type Definition diagram.
 * The first child of this component is an inner expander and each of the
 * following children is the top level component (inside a {@link Subtree}) for each
 * of the inherited and non-inherited attribute declarations.</p>
 * <p/>
 * <p>When not expanded and visible only the Expander is shown.</p>
 *
 * @see Subtree
 * @see Expander
 */
public class AttributeContainer extends DiagramComponent
        implements NodeListener, Expandable {

  /**
   * Horizontal indent of each attribute subtree past the left inset. getPreferredWidth and layout
   * must both use it, or the preferred width will not match the laid-out subtrees.
   */
  private static final int ATTRIBUTE_OFFSET = 14;
  private Element element;
  /**
   * Filled during attribute collection and emptied only by destroyAll, so each rebuild starts from
   * an empty list.
   */
  private ArrayList attributeGroups = new ArrayList();

  private static final Insets CHILD_INSETS = new Insets(3, 2, 2, 2);

  private static final int BUFFER_HEIGHT = 3;
  private static final Color COLOR = new Color(79, 185, 204);

  /**
   * Expander for this attribute container.
   * Will always be housed inside this component.
   */
  private Expander expander;

  /**
   * State of this attribute container.
   */
  private boolean expanded = false;

  /**
   * List of inherited (referenced) attribute nodes.
   */
  private ArrayList referenceChildren;
  /**
   * List of non-inherited attribute nodes.
   */
  private ArrayList directChildren;

  /**
   * Registers as node listener for the element and builds the content.
   */
  public AttributeContainer(final Diagram diagram, Element element) {
    super(diagram);
    this.element = element;
    setInsets(CHILD_INSETS);
    // The listener is tied to this element. destroy removes it before nulling the element, because
    // removal needs the same element.
    diagram.getView().addNodeListener(element, this);
    update();
  }

  public void nodeChanged(final Node node) {
    if (diagram.isInTree(this, false)) {
      update();
    }
  }

  /**
   * <p>Creates the components for every inherited and non-inherited
   * attribute declaration.</p>
   * <p/>
   * <p>Always starts with an expander.</p>
   */
  public void update() {
    setBackground(COLOR);

    // element is null only after destroy, so a late nodeChanged then does nothing.
    if (element != null) {
      // always possible we have no attributes, which will cause this container
      // to not be visible at all.
      Map state = saveAttExpandedState();

      // Resets numChildren to 0, so the expander added next lands at index 0, which every index-1
      // loop relies on.
      destroyAll();

      // Always start with an expander
      expander = new AttributeContainerExpander(diagram, this);
      expander.setInsets(new Insets(0, 2, 0, 1));
      add(expander);
      diagram.getExpManager().addExpander(expander);

      // Get any reference or direct child attributes
      getAttributes();
      // While collapsed, only the lists are filled and no subtrees are built. setExpanded calls
      // update again on first expand to build them.
      if (expanded) {
        createAttributeComponents();
      }

      // Restores only into subtrees that exist, so when collapsed the saved state is dropped.
      restoreAttExpandedState(state);
      // Make the visibility of this container dependent upon whether we have
      // any attributes.
      setVisible(hasAttributes());
      invalidate();
    }
  }

  public void destroy() {
    // Must come before element is nulled on the next line.
    diagram.getView().removeNodeListener(element, this);
    element = null;
    destroyAll();
    super.destroy();
  }

  public int getPreferredWidth() {
    // when collapsed and visible only the inner expander is shown
    if (!isExpanded() && isVisible()) {
      // inner expander width
      return expander.getPreferredWidth() + 10 + insets.right + insets.left;
    } else {
      // -1 to get rid of the inner expander
      if (numChildren > 1) {
        int _width = 0;

        // first child should be an expander
        // attribute declaration components have NO Expanders so we can assume
        // that when we have a number of children they will all be Subtrees.
        int xOffset = ATTRIBUTE_OFFSET;
        // Expanded width is the widest of the expander and each subtree plus ATTRIBUTE_OFFSET.
        // With expander 60 and a subtree of 50, max(60, 64) + 4 = 68.
        _width = expander.getPreferredWidth();

        for (int i = 1; i < numChildren; i++) {
          // make constant horizontal offset to attribute components
          // children[i] is expected to be a Subtree
          _width = Math.max(_width,
                  children[i].getPreferredWidth() + xOffset);
        }

        _width = _width + insets.left + insets.right;
        return _width;
      }
      return 0;
    }
  }

  public int getPreferredHeight() {
    // if we do not have any children we are hidden anyway so return 0
    if (isExpanded() || !isVisible()) {
      if (numChildren > 1) {
        // Account height of the expander and all our children plus the
        // spaces between them.
        int _height = expander.getPreferredHeight() + insets.top + insets.bottom;

        if (children != null) {
          // Note: always start at 1 because 0 has the expander
          // and we size the expander separately.
          for (int i = 1; i < numChildren; i++) {
            _height = _height + children[i].getPreferredHeight();
          }
          // add whitespace equal to number of children
          _height = _height + ((numChildren - 1) * BUFFER_HEIGHT);
        }
        return _height;
      }
      return 0;
    } else {
      // inner collapsed expander
      return expander.getPreferredHeight() + insets.top + insets.bottom;
    }
  }

  public void layout() {
    if (children != null && hasAttributes()) {

      // layout the expander component at the top
      int _y = insets.top;
      DiagramComponent _childComponent = expander;
      // The expander is stretched to the full inner width. Subtrees keep their preferred width.
      _childComponent.setBounds(insets.left, _y, width - insets.left - insets.right,
              expander.getPreferredHeight());

      // make a constant horizontal offset to attribute declarations components
      int xOffset = insets.left + ATTRIBUTE_OFFSET;
      // Reads the height just set above, so this equals the expander's preferred height.
      _y += expander.getHeight() + BUFFER_HEIGHT;

      for (int i = 1; i < this.numChildren; i++) {
        // children[i] expected to be a Subtree
        _childComponent = this.children[i];
        _childComponent.setBounds(xOffset, _y, children[i].getPreferredWidth(),
                children[i].getPreferredHeight());
        _y += _childComponent.getHeight();
        if (i < this.numChildren - 1) {
          _y += BUFFER_HEIGHT;
        }
      }
    }
  }

  /**
   * Returns null when collapsed or when there are no subtrees. The caller's point is translated in
   * place.
   */
  public DomPosition getDomPosition(Point point) {

    DomPosition _domPosition = null;
    Rectangle _bounds = new Rectangle();

    if (expanded) {
      // 0th child is the inner expander so we do not consider its bounds.
      for (int i = 1; i < numChildren; i++) {
        _bounds = children[i].getBounds(_bounds);
        // Picks the first subtree whose bottom edge (plus one pixel) lies below the point. The
        // last subtree takes every point further down.
        if (point.getY() < _bounds.getY() + _bounds.getHeight() + 1 ||
                i == numChildren - 1) {
          // translate the point into the child's coordinate space and let
          // the child resolve the position.
          point.translate(-children[i].x, -children[i].y);
          _domPosition = children[i].getDomPosition(point);
          break;
        }
      }
    }
    return _domPosition;
  }

  /**
   * Will return a line at the top or bottom of the given child, or defers
   * to the superclass for other positions.
   *
   * @param child    the child for which the shape is desired
   * @param position relative position
   * @return an AttributeContainer shape
   */
  public Shape getDomPositionShape(DiagramComponent child, int position) {
    Shape shape = null;

    // 1 draws a line along the child's top edge and 2 along its bottom edge, both in this
    // container's coordinates.
    if (position == DomPosition.BEFORE) {
      Rectangle bounds = child.getBounds(null);
      shape = new Line2D.Double(bounds.getX(), bounds.getY(),
              bounds.getX() + bounds.getWidth(), bounds.getY());
    } else if (position == DomPosition.AFTER) {
      Rectangle bounds = child.getBounds(null);
      shape = new Line2D.Double(bounds.getX(), bounds.getY() + bounds.getHeight(),
              bounds.getX() + bounds.getWidth(),
              bounds.getY() + bounds.getHeight());
    } else {
      shape = super.getDomPositionShape(child, position);
    }

    return shape;
  }

  /**
   * <p>Iterates through all children of the current Schema Node and groups them
   * by reference and non-reference.</p>
   * <p/>
   * <p>If an override is signaled, an already collected inherited attribute
   * with the same name is removed from the reference list.</p>
   * <p/>
   * <p><b>Will always set instance variables.</b></p>
   */
  private void getAttributes() {

    // The lists are reused across updates, so they are cleared rather than replaced.
    if (referenceChildren == null) {
      referenceChildren = new ArrayList();
    } else {
      referenceChildren.clear();
    }

    if (directChildren == null) {
      directChildren = new ArrayList();
    } else {
      directChildren.clear();
    }

    // need to track if an override is signaled so current attribute declaration
    // can be removed from the return value list.
    boolean override = false;

    // Held across the whole traversal, including the recursive helper, and released in finally
    // even if the traversal throws.
    diagram.getView().acquireReadLock();
    try {
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      for (Node child = traversal.getFirstChild(element);
           child != null; child = traversal.getNextSibling(child)) {

        if (child instanceof ReferenceNode) {
          // refNode is either base=" or ref=" where we are
          // traversing the ref

          ReferenceNode refNode = (ReferenceNode) child;

          Node referenceAttr = refNode.getReferenceAttr();
          int refType = ModelUtils.getRefType(referenceAttr);
          Node referenceElement = referenceAttr;
          if (referenceAttr instanceof Attr) {
            referenceElement = ((Attr) referenceAttr).getOwnerElement();
          }
          Node referee = refNode.getReferee();

          // Set before the cyclic check, so even a skipped cyclic reference still switches on
          // overriding.
          if (refType == SchemaConstants.REFERENCE_TYPE_RESTRICTION_BASE) {
            override = true;
          }

          // Cyclic references are not followed, which keeps the recursion finite.
          if (!refNode.isCyclicReference()) {
            // An attributeGroup reference of refType 1 puts its attributes in the direct list, so
            // they are shown as non-inherited. Every other reference feeds the inherited list.
            if (refType == SchemaConstants.REFERENCE_TYPE_REF &&
                    referenceElement.getLocalName().equals("attributeGroup")) {
              // attribute group references contribute direct attributes
              attributeGroups.add(child);
              getAttributes(referee, directChildren);
            } else {
              getAttributes(referee, referenceChildren);
            }
          }
        } else {
          if (ModelUtils.isAttributeRole(ModelUtils.getSchemaRole(child))) {
            if (override) {
              overrideAttribute(child, referenceChildren);
            }
            directChildren.add(child);
          }
        }
      }
    } finally {
      diagram.getView().releaseReadLock();
    }
  }

  /**
   * Recursive method to find all attribute declarations attached to the client.
   *
   * @param client current node level
   * @param list   of found attribute declarations
   */
  private void getAttributes(Node client, java.util.List list) {
    // Local to each tree level. A refType 2 reference affects only later siblings at the same
    // level.
    boolean override = false; // do we override parent attribute declarations.

    TreeTraversal traversal = diagram.getView().getTreeTraversal();
    for (Node child = traversal.getFirstChild(client);
         child != null; child = traversal.getNextSibling(child)) {

      if (child instanceof ReferenceNode) {
        // refNode is either base=" or ref=" where we are
        // traversing the ref
        ReferenceNode refNode = (ReferenceNode) child;
        Node refAttr = refNode.getReferenceAttr();
        int refType = ModelUtils.getRefType(refAttr);
        Node referee = refNode.getReferee();
        if (refType == SchemaConstants.REFERENCE_TYPE_RESTRICTION_BASE) {
          override = true;
        }
        if (!refNode.isCyclicReference()) {
          getAttributes(referee, list);
        }
      } else if ("attributeGroup".equals(child.getLocalName())) {
        attributeGroups.add(child);
        getAttributes(child, list);
      } else if (ModelUtils.isAttributeRole(ModelUtils.getSchemaRole(child))) {
        if (override) {
          overrideAttribute(child, list);
        }
        list.add(child);
      }
    }
  }

  /**
   * <p>Will delete the first attribute declaration from the list that
   * matches the given attribute declaration.</p>
   *
   * @param attribute the most derived instance of the attribute declaration in the tree
   * @param list      so far of already collected attribute declarations.
   */
  private void overrideAttribute(Node attribute, java.util.List list) {
    String localName = attribute.getLocalName();

    // Any earlier anyAttribute matches, whatever its content. Only the first match is removed.
    if ("anyAttribute".equals(localName)) {
      // cycle through list to determine if a copy of this attribute exists.
      for (int i = 0; i < list.size(); i++) {
        Node otherAttribute = (Node) list.get(i);
        if ("anyAttribute".equals(otherAttribute.getLocalName())) {
          list.remove(i);
          return;
        }
      }
    } else if ("attribute".equals(localName)) {
      String name = ModelUtils.getName(attribute);
      if (name == null) {
        // it must be a ref="" in this case
        name = ModelUtils.getAttribute((Element) attribute, "ref");
      }
      // cycle through list to determine if a copy of this attribute exists.
      for (int i = 0; i < list.size(); i++) {
        Node otherAttribute = (Node) list.get(i);
        if (name.equals(ModelUtils.getName(otherAttribute))) {
          list.remove(i);
          return;
        }
      }
    }
  }

  /**
   * <p>Will create a component for every attribute node, add it
   * to a subtree and set the visibility of the subtree.</p>
   *
   * @param attributes     collection which must not be null
   * @param allReferenceAttr true if all elements in the collection are reference attributes.
   */
  private void createAttributeComponents(Collection attributes, boolean allReferenceAttr) {
    DiagramComponent attDeclaration;
    Subtree subTree;
    ComponentFactory componentFactory = diagram.getComponentFactory();

    Iterator iterator = attributes.iterator();
    while (iterator.hasNext()) {
      Node attribute = (Node) iterator.next();
      // Nodes for which the factory returns null get no subtree. Every non-null result is cast to
      // HierarchalSchemaComponent.
      attDeclaration = componentFactory.createSchemaComponent(diagram, attribute);

      if (attDeclaration != null) {
        subTree = new Subtree(diagram, new TopLevelComponent(diagram, (HierarchalSchemaComponent) attDeclaration));
        add(subTree);
        // Visibility follows the container's state, so subtrees built while collapsed stay hidden.
        subTree.setVisible(expanded);

        if (attDeclaration instanceof AttributeDeclaration) {
          ((AttributeDeclaration) attDeclaration).setInherited(allReferenceAttr);
        }
      }
    }
  }

  private void createAttributeComponents() {
    // construct the attribute declarations for both reference and non-reference
    createAttributeComponents(referenceChildren, true);
    createAttributeComponents(directChildren, false);
  }

  private boolean hasAttributes() {
    return !(directChildren.isEmpty() && referenceChildren.isEmpty());
  }

  /**
   * This component maintains the same background as its parent.
   */
  public Color getBackground() {
    if (parent != null) {
      return parent.getBackground();
    }
    return COLOR;
  }

  /**
   * Will destroy the inner expander and all attribute subtrees of this
   * container.
   */
  private void destroyAll() {

    attributeGroups.clear();

    // The expander is unregistered from the manager before it is destroyed. Index 0 is then
    // skipped by the loop below.
    if (expander != null) {
      diagram.getExpManager().removeExpander(expander);
      expander.destroy();
      expander.setParent(null);
    }

    // start at 1 because 0th is the expander.
    for (int i = 1; i < this.numChildren; i++) {
      //children[i] expected to be a Subtree
      DiagramComponent component = this.children[i];
      component.setParent(null);
      component.destroy();
    }
    // Only the count is reset. Later add calls put new components at index 0 onward.
    this.numChildren = 0;
  }

  /**
   * Saves the expanded states of all attribute subtrees.
   *
   * @return state of groups
   */
  private Map saveAttExpandedState() {
    Map prevExpandableStates = new HashMap();

    saveExpansionState("", prevExpandableStates);

    return prevExpandableStates;
  }

  /**
   * Will set expandables state based on previous state.
   *
   * @param state to be restored
   */
  private void restoreAttExpandedState(Map state) {

    restoreExpansionState("", state);

  }

  /**
   * Expands this container and all its children.
   */
  public void handleExpandAll() {
    // Expanding first builds the subtrees, so the loop below has children to recurse into.
    setExpanded(true);
    for (int i = 1; i < numChildren; i++) {
      children[i].handleExpandAll();
    }
  }

  public void repaint() {
    super.repaint();
  }

  /**
   * Returns true if the component is currently expanded, false
   * otherwise.
   */
  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Sets the expansion state of the component.
   */
  public void setExpanded(boolean expanded) {
    if (expanded != this.expanded) {
      // The flag must be set before update, otherwise update would not build the subtrees.
      this.expanded = expanded;
      // Only the expander exists, so the subtrees are built lazily on first expand.
      if (expanded && numChildren <= 1) {
        update();
      }
      if (numChildren > 1) {
        // start at 1 because 0th is the expander.
        for (int i = 1; i < numChildren; i++) {
          children[i].setVisible(expanded);
        }
      }
      super.invalidate();
    }
  }

  /**
   * Skips the inner expander when traversing children.
   *
   * @param child component
   * @return the previous child to iterate through the collection of children
   */
  public DiagramComponent getPreviousChild(DiagramComponent child) {
    DiagramComponent previousChild = super.getPreviousChild(child);

    // The expander is never a traversal step. Previous and next navigation jump over index 0.
    if (previousChild == expander) {
      // do not have expander in traversals.
      previousChild = super.getPreviousChild(previousChild);
    }
    return previousChild;
  }

  /**
   * Skips the inner expander when traversing children.
   *
   * @param child component
   * @return next child to iterate through the collection of children
   */
  public DiagramComponent getNextChild(DiagramComponent child) {
    DiagramComponent nextChild = super.getNextChild(child);
    if (nextChild == expander) {
      // do not have expander in traversals.
      nextChild = super.getNextChild(nextChild);
    }
    return nextChild;
  }

  void saveExpansionState(String prefix, Map state) {
    // start at 1 because 0th is the expander.
    for (int i = 1; i < numChildren; i++) {
      // The cast holds because createAttributeComponents only adds Subtree instances after the
      // expander.
      Subtree tree = (Subtree) children[i];
      tree.saveExpansionState(tree, prefix, state);
    }
  }

  void restoreExpansionState(String prefix, Map state) {
    // start at 1 because 0th is the expander.
    for (int i = 1; i < numChildren; i++) {
      Subtree tree = (Subtree) children[i];
      tree.restoreExpansionState(tree, prefix, state);
    }
  }

  /**
   * Concrete expander which is always visible.
   * Will contain the text of "attributes".
   */
  private static class AttributeContainerExpander extends Expander {
    private static final int WIDTH_EXPANDER = 12;
    private static final int HEIGHT_EXPANDER = 12;

    private TextComponent label;

    private AttributeContainerExpander(Diagram diagram,
                                       AttributeContainer expandable) {
      super(diagram, expandable);
      setShowBorder(false);

      // add a box to put text in. We will always be visible.

      label = new TextComponent(diagram);

      label.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.ITALIC));

      if (!isExpanded()) {
        // The same resource string, with a trailing ellipsis while collapsed. setExpanded below
        // keeps it in step.
        label.setText(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTES) +
                "...");
      } else {
        label.setText(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTES));
      }
      label.setInsets(new Insets(1, 3, 3, 3));

      add(label);
    }

    public void layout() {
      int _y = insets.top;
      // The label starts after the WIDTH_EXPANDER icon area and fills the remaining width.
      label.setBounds(insets.left + WIDTH_EXPANDER, _y,
              width - insets.left - insets.right - WIDTH_EXPANDER,
              label.getPreferredHeight());
    }

    public void paintComponent(final Graphics g) {

      // This local shadows the component's width. It is the icon's size, not the expander's.
      int width = 10;
      int height = 12;
      final int HEIGHT_OFFSET = 3;

      Color oldColor = g.getColor();
      g.setColor(getForeground());

      // the horizontal line
      g.drawLine(insets.left + 2, HEIGHT_OFFSET + 4,
              insets.left + width - 2, HEIGHT_OFFSET + 4);

      // the vertical line
      if (!isExpanded()) {
        // Adding the vertical stroke turns the minus sign into a plus while collapsed. It runs
        // from y 4 to 10 at x left + 5.
        g.drawLine(insets.left + 5, HEIGHT_OFFSET + 1,
                insets.left + width / 2, HEIGHT_OFFSET + 7);
      }

      // Outline of the icon box with one-pixel clipped corners, spanning x left to left + 10 and y
      // 2 to 12.
      int[] xpoints = new int[]{insets.left + 1, insets.left + width - 1,
              insets.left + width, insets.left + width,
              insets.left + width - 1, insets.left + 1,
              insets.left, insets.left,
              insets.left + 1};

      int[] ypoints = new int[]{HEIGHT_OFFSET - 1, HEIGHT_OFFSET - 1,
              HEIGHT_OFFSET, HEIGHT_OFFSET + 8,
              HEIGHT_OFFSET + 9, HEIGHT_OFFSET + 9,
              HEIGHT_OFFSET + 8, HEIGHT_OFFSET,
              HEIGHT_OFFSET - 1};


      Shape shape = new Polygon(xpoints, ypoints, xpoints.length);

      Graphics2D g2d = (Graphics2D) g;
      g2d.draw(shape); // the box outline

      g.setColor(oldColor);
    }

    /**
     * Updates the label text whenever the expansion state changes.
     */
    public void setExpanded(boolean expanded) {
      super.setExpanded(expanded);
      if (!isExpanded()) {
        label.setText(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTES) +
                "...");
      } else {
        label.setText(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTES));
      }

    }

    /**
     * Returns the shape representing this expander.
     */
    public Shape getShape() {
      if (shape == null) {
        // One pixel smaller than the bounds, so a stroked outline stays inside them. The Rectangle
        // is reused on later calls.
        shape = new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
      } else if (shape instanceof Rectangle) {
        ((Rectangle) shape).setBounds(0, 0, getWidth() - 1, getHeight() - 1);
      }
      return shape;
    }


    public int getPreferredWidth() {
      return WIDTH_EXPANDER + label.getPreferredWidth() + insets.left + insets.right;
    }

    public int getPreferredHeight() {
      // At least 12 pixels tall so the icon fits, even when the label is shorter.
      return Math.max(HEIGHT_EXPANDER, label.getPreferredHeight()) + insets.top + insets.bottom;
    }

    public Color getBackground() {
      // Requires a parent. The expander is always housed in its container.
      return parent.getBackground();
    }

    /**
     * Will return itself if its shape contains a point.
     * Otherwise returns null.
     *
     * @param point relative to this coordinate space.
     * @return this expander or null.
     */
    public DiagramComponent getComponentAt(Point point) {
      // Returns null outside the shape, so points there fall through to other components.
      if (getShapeWithBorder().contains(point)) {
        return this;
      }
      return null;
    }
  } // end of AttributeContainerExpander
}
