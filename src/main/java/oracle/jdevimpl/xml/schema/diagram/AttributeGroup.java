/*
 * Draws an attribute group in the schema diagram as a header line above an indented
 * AttributeContainer that lists its attributes. The header holds an editable name, plus a
 * reference icon when the element's first child is a ref-type ReferenceNode. update() rebuilds the
 * header under the view's read lock, and it must run before the size, layout and paint methods,
 * which use name without a null check. When the header is a TypeEditor, its edits reach
 * valueChanged, which writes the new text into the referenced attribute inside a model
 * transaction. The container's expanded state is saved to and restored from a shared map, keyed by
 * prefix.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.util.Map;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AttributeGroup extends HierarchalSchemaComponent
  implements ListChangeListener {
  private EditableTextComponent name;
  private ImageComponent refImage;
  private AttributeContainer container;
  private static final int MINIMUM_WIDTH = 60;
  private final static Color COLOR = new Color(234, 234, 234);
  public AttributeGroup(Diagram diagram, Element element) {
    super(diagram, element);
    setBackground(COLOR);
    setForeground(Color.BLACK);
    container = new AttributeContainer(diagram, element);
    add(container);
    update();
  }
  @Override
  public int getPreferredWidth() {
    // Width is the larger of the header (name plus icon) and the container plus its 10-pixel
    // indent, then insets are added, with a floor of 60; e.g. name 40, icon 16, container 80 gives
    // max(56, 90) = 90 plus insets.
    int width = name.getPreferredWidth();
    if (refImage != null) {
      width += refImage.getPreferredWidth();
    }
    width = Math.max(width, 10 + container.getPreferredWidth());
    width += insets.left + insets.right;
    width = Math.max(width, MINIMUM_WIDTH);
    return width;
  }
  @Override
  public int getPreferredHeight() {
    int attHeight = container.getPreferredHeight();
    int nameHeight = name.getPreferredHeight();
    if (refImage != null) {
      nameHeight = Math.max(nameHeight, refImage.getPreferredHeight());
    }
    // attHeight holds the same value as container.getPreferredHeight(); the 2-pixel gap is counted
    // only when the container has height, matching the +2 offset in layout().
    return (container.getPreferredHeight() +
            nameHeight +
            insets.top + insets.bottom +
            (attHeight > 0 ? 2 : 0));
  }
  @Override
  public void layout() {
    int nameWidth = width - insets.left - insets.right;
    int line1Height = name.getPreferredHeight();
    if (refImage != null) {
      // The icon is right-aligned in the content area, and the name then shrinks by the icon's
      // width; setBounds must come first because refImage.getWidth() reads the bounds just set.
      refImage.setBounds(insets.left + nameWidth - refImage.getPreferredWidth(),
                         insets.top,
                         refImage.getPreferredWidth(),
                         refImage.getPreferredHeight());
      nameWidth -= refImage.getWidth();
      line1Height = Math.max(line1Height, refImage.getPreferredHeight());
    }
    name.setBounds(insets.left,
                   insets.top, nameWidth,
                   name.getPreferredHeight());
    // The 10-pixel indent and 2-pixel gap must match getPreferredWidth/getPreferredHeight, and the
    // L line drawn at insets.left + 9 in paintComponent sits just left of this edge.
    container.setBounds(insets.left + 10,
                        insets.top + line1Height + 2,
                        width - 10 - insets.left - insets.right,
                        height - line1Height - insets.top - insets.bottom - 2);
  }
  @Override
  public void update() {
    // A replaced TypeEditor is detached from this listener so it can no longer trigger
    // valueChanged.
    if (name != null) {
      if (name instanceof TypeEditor) {
        ((TypeEditor)name).removeListChangeListener(this);
      }
      remove(name);
      name = null;
    }
    if (refImage != null) {
      remove(refImage);
      refImage = null;
    }
    diagram.getView().acquireReadLock();
    try {
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      Node child =
        traversal.getFirstChild(element);
      if (child instanceof ReferenceNode) {
        ReferenceNode reference = (ReferenceNode)child;
        int refType =
          ModelUtils.getRefType(reference.getReferenceAttr());
        // Only a REFERENCE_TYPE_REF reference yields a TypeEditor with the icon; any other
        // reference type, or no reference, falls back to an AttrEditor on the name attribute.
        if (refType == SchemaConstants.REFERENCE_TYPE_REF) {
          // we can supply attribute group ref
          name = new TypeEditor(diagram,
                                element,
                                SchemaConstants.GLOBAL_TYPE_ATTRIBUTE_GROUP);
          ((TypeEditor)name).addListChangeListener(this);
          ((TypeEditor)name).setReference(reference);
          refImage = new ImageComponent(diagram,
                                        XmlSchemaImageConstants.class,
                                        "images/reference.png");
          refImage.setInsets(new Insets(2, 0, 0, 3));
          add(refImage);
        } else {
          name = new AttrEditor(diagram, getNameAttr());
        }
      } else {
        name = new AttrEditor(diagram, getNameAttr());
      }
    } finally {
      diagram.getView().releaseReadLock();
    }
    // Every branch above assigns name, so it is non-null here, after the lock is released.
    name.setInsets(new Insets(3, 10, 3, 5));
    add(name);
  }
  protected Attr getNameAttr() {
    return element.getAttributeNodeNS(null, "name");
  }
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (container.getHeight() > 0) {
      // The header height used here includes the icon, so the L starts at the header's bottom
      // edge.
      int x = insets.left + 9;
      int line1Height = name.getHeight();
      if (refImage != null) {
        line1Height = Math.max(line1Height, refImage.getHeight());
      }
      int y = insets.top + line1Height;
      // L shape around the attribute container
      g.drawLine(x, y, width - 1, y);
      g.drawLine(x, y, x, height - 1);
    }
  }
  @Override
  public Shape getDomPositionShape(DiagramComponent component,
                                   int relativePosition) {
    // The container gets no DOM position shape; other children use the superclass rule.
    return (component == container ?
            null :
            super.getDomPositionShape(component,
                                      relativePosition));
  }
  @Override
  public void handleExpandAll() {
    container.handleExpandAll();
  }
  @Override
  protected EditableTextComponent getFavoriteEditor() {
    return name;
  }
  @Override
  public void valueChanged(ListComponent component) {
    // The cast holds because this listener is registered only on a TypeEditor name, so component
    // is always name; the trimmed text goes into the referenced attribute.
    final String value = name.getText().trim();
    final Attr attr = ((TypeEditor)name).getAttr();
    new FixedNameTransactionTask("AttributeGroup Ref change") {
      protected void performTask(AbstractModel model) {
        attr.setValue(value);
      }
      @Override
      protected boolean handleThrownXmlCommitException(AbstractModel model,
                                                       XmlCommitException xce,
                                                       String txnName){
        // On a commit failure the field is reset to the attribute's current value before the
        // default handling runs.
        AttributeGroup.this.name.setText(attr.getValue());
        return super.handleThrownXmlCommitException(model, xce, 
                                                    txnName);
      }
    }.run(diagram.getView());
  }
  @Override
  public void saveExpansionState(String prefix, Map state) {
    // Only the expanded state is recorded; a collapsed container writes no key, and nested state
    // is saved with the same prefix.
    if (container.isExpanded()) {
      state.put(prefix + "$AttributeContainer", Boolean.TRUE);
      container.saveExpansionState(prefix, state);
    }
  }
  @Override
  public void restoreExpansionState(String prefix, Map state) {
    Boolean b;
    // A missing or false entry leaves the container's expansion unchanged.
    if ((b = (Boolean)state.get(prefix + "$AttributeContainer")) != null
        && b.booleanValue()) {
      container.setExpanded(true);
      container.restoreExpansionState(prefix, state);
    }
  }
}
