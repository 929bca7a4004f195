package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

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

/**
 * An implementation of a named model group in a schema.  This class provides
 * for the <group> node with a name node:
 *
 * <group name=><i>abc<i></group>
 *
 * or with a reference node:
 *
 * <group ref=<i>abc</i>>...</group>
 *
 */
public class NamedModelGroup extends ModelGroup
    implements ListChangeListener {

  private EditableTextComponent name;
  private ImageComponent refImage;

  private final static int MINIMUM_WIDTH = 60; // pixels
  private final static int MAXIMUM_WIDTH = 200; // pixels

  /**
   * Create a new named model group component for the specified element.
   */
  public NamedModelGroup(Diagram diagram, Element element) {
    // The superclass is built first so that element and diagram are set before update() reads
    // them.
    super(diagram, element);
    setForeground(Color.BLACK);
    update();
  }

  /**
   * Only a TypeEditor registers this component as a list listener (see update), so only then is
   * there a listener to remove.
   */
  public void destroy() {
    super.destroy();
    if (name != null && name instanceof TypeEditor) {
      ((TypeEditor)name).removeListChangeListener(this);
    }
  }


  /**
   * Return the preferred width of the component.
   *
   * @return a preferred width
   */
  public int getPreferredWidth() {
    if (name != null) {
      // Adds 20 pixels of margin, then the reference image's width, then clamps to 60..200. A
      // 30-pixel name gives 50, raised to 60; a 250-pixel name is cut to 200.
      int width = name.getPreferredWidth() + 20;
      if (refImage != null) {
        width += refImage.getPreferredWidth();
      }
      width = Math.max(width, MINIMUM_WIDTH);
      width = Math.min(width, MAXIMUM_WIDTH);
      return width;
    }
    return 0;
  }

  /**
   * Return the preferred height of the component.
   *
   * @return a preferred height
   */
  public int getPreferredHeight() {
    if (name != null) {
      int line1Height = name.getPreferredHeight();
      if (refImage != null) {
        line1Height = Math.max(line1Height, refImage.getPreferredHeight());
      }
      // Uses the taller of the name and the image, plus 6 pixels: 3 above and 3 below, matching
      // the y=3 and height-6 used in layout().
      return line1Height + 6;
    }
    return 0;
  }

  /**
   * Perform a layout operation on the component.  This method
   * should layout calculate the bounding box for each of its children.
   */
  public void layout() {
    if (name != null) {
      // Leaves a 5-pixel right margin. With width 100 and a 16-pixel image, the image sits at x=79
      // and the name spans x=10 to 79 (width 69).
      int nameWidth = (width - 5);
      if (refImage != null) {
        // layout the image
        refImage.setBounds(nameWidth-refImage.getPreferredWidth(),
                           insets.top,
                           refImage.getPreferredWidth(),
                           height-6);
        nameWidth -= refImage.getWidth();
      }
      // layout the name
      nameWidth -= 10;
      name.setBounds(10, 3, nameWidth, height-6);
    }
  }

  /**
   * Update the graphical representation with the current model contents.
   */
  public void update() {
    super.update();

    // Old children are removed before the rebuild so that repeated updates do not stack components
    // or listener registrations.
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

    // The DOM is read under the view's read lock; the finally block releases it even if building
    // an editor throws.
    diagram.getView().acquireReadLock();
    try {
      // find and display the reference decl
      TreeTraversal traversal = diagram.getView().getTreeTraversal();
      Node child = traversal.getFirstChild(element);
      if (child instanceof ReferenceNode) {
        ReferenceNode reference = (ReferenceNode)child;

        // the only editable thing we can show is a name
        int refType = ModelUtils.getRefType(reference.getReferenceAttr());
        // Only this reference type gets an editable TypeEditor and the reference image; any other
        // type falls through to the name attribute below.
        if (refType == SchemaConstants.REFERENCE_TYPE_REF) {
          // a named reference
          name = new TypeEditor(diagram, element, SchemaConstants.GLOBAL_TYPE_MODEL_GROUP);
          name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
          ((TypeEditor)name).addListChangeListener(this);
          ((TypeEditor)name).setReference(reference);
          name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
          add(name);
          // add a reference decoration
          refImage = new ImageComponent(diagram,
                                        XmlSchemaImageConstants.class,
                                        "images/reference.png");
          refImage.setInsets(new Insets(2,0,0,5));
          add(refImage);
        }
      }
      // show the name
      if (name == null) {
        // With neither a matching reference nor a name attribute, name stays null and both
        // preferred sizes report 0.
        Attr attr = element.getAttributeNodeNS(null, "name");
        if (attr != null) {
          name = new AttrEditor(diagram, attr);
          name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
          add(name);
        }
      }
    } finally {
      diagram.getView().releaseReadLock();
    }
  }


  public void valueChanged(ListComponent component) {
    // Events from an editor that an earlier update() replaced are ignored.
    if (component==name) {
      handleNameChange();
    }
  }

  /**
   * Handle a name change event.
   */
  private void handleNameChange() {
    // The text is trimmed and captured before the task runs, so later typing does not change the
    // value committed.
    final String value  = name.getText().trim();
    final FixedNameTransactionTask handleNameChange =
      new FixedNameTransactionTask("NamedModelGroup Handle Name change"){
                    protected void performTask(AbstractModel model){
                      Attr attr = ((TypeEditor)name).getAttr();
                      attr.setValue(value);
                    }
                    protected boolean handleThrownXmlCommitException(AbstractModel     model,
                                                                 XmlCommitException xce,
                                                                 String             txnName){
                        // When the commit fails, the editor is reset to the attribute's current
                        // value so the display matches the model.
                        Attr attr = ((TypeEditor)name).getAttr();
                        name.setText(attr.getValue());
                        return (super.handleThrownXmlCommitException(model, xce, txnName));
                    };
                };

      // The edit runs as a named transaction against the diagram's model.
      handleNameChange.run(diagram.getModel());
  }

  /**
   * Return the favorite editor of this component.
   */
  protected EditableTextComponent getFavoriteEditor() {
    return name;
  }

}
