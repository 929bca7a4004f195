/*
 * Draws an XSD simpleType list as a box with three bands stacked top to bottom: a bold "<list>"
 * header, a row with an optional "itemType" label beside a type editor, and a facet container. A
 * one-pixel line separates the facets when they have height. update reads the itemType attribute
 * and the first child under the view's read lock to fill the editor. Edits come back through
 * valueChanged, which removes or sets itemType inside a FixedNameTransactionTask run on the
 * diagram view.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.controller.IdeAction;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A class that represents an XSD simpleType list.
 */
public class List extends HierarchalSchemaComponent implements ListChangeListener {

  private TextComponent label;
  private TextComponent typeLabel;
  private TypeEditor type;
  private FacetContainer facets;
  private static final Color COLOR = new Color(174, 174, 255);

  public List(Diagram diagram, Element element) {
    super(diagram, element);
    setBackground(COLOR);
    setForeground(Color.BLACK);
    label = new TextComponent(diagram);
    label.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
    label.setText("<list>");
    label.setInsets(new Insets(3, 5, 0, 5));
    add(label);
    typeLabel = new TextComponent(diagram);
    typeLabel.setInsets(new Insets(0, 10, 3, 0));
    add(typeLabel);
    type = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE_FOR_LIST);
    type.setInsets(new Insets(0, 5, 3, 10));
    // Registers for editor changes so that valueChanged sees them; destroy removes the listener
    // again.
    type.addListChangeListener(this);
    add(type);
    facets = new FacetContainer(diagram, element);
    add(facets);
    update();
  }

  public void destroy() {
    super.destroy();
    type.removeListChangeListener(this);
  }

  public int getPreferredWidth() {
    int typeWidth = type.getPreferredWidth();
    if (typeLabel.isVisible()) {
      typeWidth += typeLabel.getPreferredWidth();
    }
    // The header gets 5 pixels on each side. Example: header 40, label 45 plus editor 60, and
    // facets 80 give max(50, 105, 80) = 105, plus one-pixel left and right insets for 107.
    int w = Math.max(label.getPreferredWidth() + 10, typeWidth);
    w = Math.max(w, facets.getPreferredWidth());
    return insets.left + w + insets.right;
  }

  public int getPreferredHeight() {
    int typeHeight = type.getPreferredHeight();
    if (typeLabel.isVisible()) {
      typeHeight = Math.max(typeHeight, typeLabel.getPreferredHeight());
    }
    // An empty type row still takes 2 pixels, and layout and paintComponent add the same 2 so that
    // all three agree.
    if (typeHeight == 0) {
      typeHeight = 2;
    }
    int facetHeight = facets.getPreferredHeight();
    // The extra pixel is the separator line drawn above non-empty facets.
    return insets.top + label.getPreferredHeight() + typeHeight + facetHeight +
      (facetHeight > 0 ? 1 : 0) + insets.bottom;
  }

  public void layout() {
    int w = width - insets.left - insets.right;
    int y = insets.top;
    label.setBounds(insets.left + 5, y, w - 10, label.getPreferredHeight());
    y += label.getHeight();
    int labelWidth = 0;
    if (typeLabel.isVisible()) {
      typeLabel.setBounds(insets.left, y,
                          typeLabel.getPreferredWidth(),
                          typeLabel.getPreferredHeight());
      labelWidth = typeLabel.getWidth();
    }
    type.setBounds(insets.left + labelWidth, y,
                   w - labelWidth,
                   type.getPreferredHeight());
    int typeHeight = Math.max(typeLabel.getHeight(), type.getHeight());
    y += typeHeight;
    if (typeHeight == 0) {
      y += 2;
    }
    // Leaves room for the separator that paintComponent draws at the y reached here, so the facets
    // start one pixel lower.
    if (facets.getPreferredHeight() > 0) {
      y++;
    }
    facets.setBounds(insets.left, y, w, facets.getPreferredHeight());
  }

  public Shape getShape() {
    int width = getWidth();
    int height = getHeight();
    // The outline steps diagonally over 6 pixels at both top corners, keeps square bottom corners,
    // and ends back at (0, 6) to close.
    int[] xpoints = new int[] {
        0, 1, 1, 2, 3, 4, 5, 6,
        width - 7, width - 6, width - 5, width - 4, width - 3, width - 2,
        width - 2, width - 1, width - 1, 0, 0
    };
    int[] ypoints = new int[] {
        6, 5, 4, 3, 2, 1, 1, 0,
        0, 1, 1, 2, 3, 4, 5, 6,
        height - 1, height - 1, 6
    };
    // The shape is cached and its point arrays are swapped in place; Polygon.invalidate drops the
    // bounds it had cached for the old points.
    if (shape == null) {
      shape = new Polygon(xpoints, ypoints, xpoints.length);
    }
    else if (shape instanceof Polygon) {
      ((Polygon)shape).xpoints = xpoints;
      ((Polygon)shape).ypoints = ypoints;
      ((Polygon)shape).npoints = xpoints.length;
      ((Polygon)shape).invalidate();
    }
    return shape;
  }

  public java.util.List<Integer> getActions() {
    ArrayList<Integer> list = new ArrayList<Integer>(3);
    list.addAll(super.getActions());
    // The item-type action is offered only when the element is not an external proxy and has no
    // itemType attribute. Its first child must also be absent, or be neither a ReferenceNode nor
    // of schema role 20.
    if (!(element instanceof ProxyElement) ||
        !((ProxyElement)element).isExternal()) {
      if (element.getAttributeNodeNS(null, "itemType") == null) {
        diagram.getView().acquireReadLock();
        try {
          TreeTraversal traversal = diagram.getView().getTreeTraversal();
          Node child = traversal.getFirstChild(element);
          if (child == null ||
              (!(child instanceof ReferenceNode) &&
               ModelUtils.getSchemaRole(child) != 20)) {
            list.add(new Integer(XmlSchemaEditorController.SET_ITEM_TYPE_CMD_ID));
          }
        }
        finally {
          diagram.getView().releaseReadLock();
        }
      }
    }
    return list;
  }

  public boolean handleAction(IdeAction action) {
    int id = action.getCommandId();
    if (id == XmlSchemaEditorController.SET_ITEM_TYPE_CMD_ID) {
      setItemType();
      return true;
    }
    return super.handleAction(action);
  }

  public void update() {
    super.update();
    // With itemType present, a ReferenceNode first child is handed to the editor and the label is
    // shown, and editing is allowed only when the element is not an external proxy. Without
    // itemType, the editor and the label are cleared.
    Attr attr = element.getAttributeNodeNS(null, "itemType");
    if (attr != null) {
      diagram.getView().acquireReadLock();
      try {
        TreeTraversal traversal = diagram.getView().getTreeTraversal();
        Node child = traversal.getFirstChild(element);
        if (child instanceof ReferenceNode) {
          ReferenceNode refNode = (ReferenceNode)child;
          type.setReference(refNode);
          typeLabel.setVisible(true);
          typeLabel.setText("itemType");
        }
      }
      finally {
        diagram.getView().releaseReadLock();
      }
      boolean editable = !(element instanceof ProxyElement) ||
          !((ProxyElement)element).isExternal();
      type.setEditable(editable);
    }
    else {
      type.setReference(null);
      typeLabel.setVisible(false);
      typeLabel.setText(null);
    }
  }

  public void valueChanged(ListComponent component) {
    if (component == type) {
      handleTypeChange();
    }
  }

  private void handleTypeChange() {
    // Blank text after trimming removes the type, and anything else is written as itemType.
    String value = type.getText().trim();
    if (value.length() == 0) {
      removeType();
    }
    else {
      setType(value);
    }
  }

  private void removeType() {
    // The attribute may be the detached one made by setItemType, which has no owner; in that case
    // only the editor's attribute is cleared.
    final Attr attr = type.getAttr();
    final Element owner = attr.getOwnerElement();
    if (owner != null) {
      new FixedNameTransactionTask(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE)) {
        protected void performTask(AbstractModel model) {
          owner.removeAttributeNode(attr);
          // When the attribute sits on an element other than this list's, ModelUtils.removePath is
          // also called with both elements inside the same transaction.
          if (owner != element) {
            ModelUtils.removePath(element, owner);
          }
        }
      }.run(diagram.getView());
    }
    else {
      type.setAttr(null);
    }
  }

  private void setType(final String type) {
    new FixedNameTransactionTask(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE)) {
          protected void performTask(AbstractModel model) {
            // Here type is the String parameter, which hides the editor field of the same name.
            element.setAttributeNS(null, "itemType", type);
          }
    }.run(diagram.getView());
    update();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (facets.getHeight() > 0) {
      int typeHeight = Math.max(typeLabel.getHeight(), type.getHeight());
      // This is the same y that layout reached before its one-pixel step, so the line sits
      // directly above the facets.
      int y = insets.top + label.getHeight() + typeHeight;
      if (typeHeight == 0) {
        y += 2;
      }
      g.drawLine(insets.left, y, width - 1, y);
    }
  }

  private void setItemType() {
    diagram.getView().acquireReadLock();
    try {
      // The attribute is created on the document but not attached to the element; it reaches the
      // element only through setType once the editor reports a value.
      Attr attr = diagram.getView().getDocument().createAttributeNS(null, "itemType");
      type.setAttr(attr);
      type.startEditing();
    }
    finally {
      diagram.getView().releaseReadLock();
    }
  }

  /**
   * Delegates to the facet container's first editable row, or returns null when there are no
   * facets.
   */
  protected EditableTextComponent getFavoriteEditor() {
    if (facets != null) {
      return facets.getFirstEditableRow();
    }
    return null;
   }
}
