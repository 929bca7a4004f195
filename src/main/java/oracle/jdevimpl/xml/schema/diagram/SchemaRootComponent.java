package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCustomizer;
import oracle.bali.xml.util.XmlModelUtils;
import oracle.ide.controller.IdeAction;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.XmlSchemaMetadataResolver;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A schema root component for the diagram.
 *
 */
public class SchemaRootComponent extends HierarchalSchemaComponent
    implements TextListener {

  // Shown when no targetNamespace is set.
  private static final String DEFAULT_NAMESPACE =
      XmlSchemaArb.getString(XmlSchemaArb.DEFAULT);

  private TextComponent name;
  private TextComponent label;
  private EditableTextComponent targetNamespace;

  /**
   * Create a new schema root component for the specified element.
   */
  public SchemaRootComponent(Diagram diagram, Element element) {
    super(diagram, element);

    // prevents the user from collapsing this node
    setExpandable(false);

    // create the root node with a label
    name = new TextComponent(diagram);

    name.setInsets(new Insets(3,10,3,10));
    name.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
    name.setText("<schema>");
    add(name);

    // create the label component for the namespace
    label = new TextComponent(diagram);
    label.setInsets(new Insets(2,3,2,3));
    label.setText("targetNamespace");
    add(label);

    // create the editable text component for the namespace
    targetNamespace = new EditableTextComponent(diagram);
    targetNamespace.setInsets(new Insets(2,3,2,3));
    // Registered here and removed in destroy().
    targetNamespace.addTextListener(this);
    add(targetNamespace);

    // compute the label and value for the root component
    update();
  }

  public void destroy() {
    super.destroy();
    if (targetNamespace != null) {
      targetNamespace.removeTextListener(this);
    }
  }


  /**
   * Return the horizontal offset at which a connection associated with a
   * child of this node should connect.
   *
   * @return an offset
   */
  public int getChildConnectionXOffset() {
    return 15;
  }

  /**
   * Return the vertical offset at which a connection associated with a
   * child of this node should connect.
   *
   * @return an offset
   */
  public int getChildConnectionYOffset() {
    // Children connect at the bottom edge of the header.
    return getPreferredHeight();
  }

  /**
   * Get the shape representing the overall bounds of the
   * component.
   *
   * @return a shape
   */
  public Shape getShape() {
    // Outline with a clipped top-right corner. For width 100: (0,0), (94,0), (99,5), (99,h-1),
    // (0,h-1), back to (0,0).
    int[] xpoints = new int[] { 0, width-6, width-1, width-1, 0, 0 };
    int[] ypoints = new int[] { 0, 0, 5, height-1, height-1, 0 };

    // An existing Polygon is reused; its arrays are swapped directly, so invalidate() is needed to
    // discard its cached bounds.
    if (shape==null) {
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
   * Return the preferred width of the component.
   *
   * @return a preferred width
   */
  public int getPreferredWidth() {
    // The 5 extra pixels keep the title clear of the folded corner. The namespace row is the label
    // plus the editor plus a 1-pixel divider.
    int width = name.getPreferredWidth()+5;
    if (targetNamespace != null) {
      width = Math.max(width,
                       (label.getPreferredWidth() +
                        targetNamespace.getPreferredWidth() + 1));
    }
    width += insets.left + insets.right;
    return width;
  }


  /**
   * Return the preferred height of the component.
   *
   * @return a preferred height
   */
  public int getPreferredHeight() {
    int height = name.getPreferredHeight() + insets.top + insets.bottom;

    if (targetNamespace != null) {
      // The extra pixel is the horizontal divider drawn in paintComponent().
      height += Math.max(label.getPreferredHeight(),
                         targetNamespace.getPreferredHeight()) + 1;
    }
    return height;
  }


  /**
   * Perform a layout operation on the component.  This method
   * should layout calculate the bounding box for each of its children.
   */
  public void layout() {
    // The title width leaves 5 pixels free for the folded corner.
    name.setBounds(insets.left, insets.top,
                   width-insets.left-insets.right-5,
                   name.getPreferredHeight());

    if (targetNamespace != null) {
      int nsHeight = Math.max(label.getPreferredHeight(),
                              targetNamespace.getPreferredHeight());

      // The namespace row starts 1 pixel below the title row, leaving room for the divider at
      // insets.top + name height.
      label.setBounds(insets.left, insets.top+name.getHeight()+1,
                      label.getPreferredWidth(), nsHeight);

      targetNamespace.setBounds(insets.left+label.getWidth()+1, insets.top+name.getHeight()+1,
                                targetNamespace.getPreferredWidth(), nsHeight);
    }
  }

  /**
   * Paint the component.
   *
   * @param g a graphics context
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (targetNamespace != null) {
      int y = insets.top+name.getHeight();
      g.drawLine(0,y, width-1,y);
      int x = label.getX()+label.getWidth();
      g.drawLine(x,y, x,height-1);
    }
    // These two lines draw the fold of the corner cut in getShape().
    g.drawLine(width-6,0, width-6,5);
    g.drawLine(width-6,5, width-1,5);
  }

  /**
   * Update the graphical representation with the current model contents.
   */
  public void update() {
    // update the target namespace
    Attr attr = element.getAttributeNodeNS(null, "targetNamespace");
    if (attr != null) {
      // When the attribute is absent, the editor shows the placeholder text instead.
      targetNamespace.setText(attr.getValue());
    } else if (targetNamespace != null) {
      targetNamespace.setText(DEFAULT_NAMESPACE);
    }
  }

  /**
   * Handle a text value change in the target namespace editor.  Updates
   * the targetNamespace attribute and the namespace declarations that
   * used the old value.
   */
  public void textValueChanged(TextEvent e) {
    // Empty text, or text equal to the placeholder, means the attribute is removed.
    String targetNS = targetNamespace.getText().trim();

    Attr attr = element.getAttributeNodeNS(null, "targetNamespace");
    String oldNS = attr!=null ? attr.getValue() : null;

    boolean wasRemoved = false;
    // must run in a transaction
    XmlView view = diagram.getView();
    // All edits share one transaction, so a rollback undoes a partial change.
    view.startTransaction(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTE_CHANGE));
    try {
      // update the <schema> targetNamespace attr

      // Removing the targetNamespace
      if ((targetNS.length() == 0) ||
           DEFAULT_NAMESPACE.equals(targetNS)) {
        // Removing attr
        if (attr != null) {
          attr.getOwnerElement().removeAttributeNode(attr);
        }
        wasRemoved = true;
      }

      // Setting the new targetNamespace
      else {
        if (attr == null) {
          element.setAttributeNS(null, "targetNamespace", targetNS);
        } else {
          attr.setValue(targetNS);
        }
      }

      // update any references to the targetNamespace
      if ((oldNS != null) && (!wasRemoved)) {
        //to avoid using getElementsByTagNameNS - which is too slow,
        //we simply iterate through the attributes list
        NamedNodeMap attributes = element.getAttributes();
        // Namespace declarations on the schema element that were bound to the old namespace are
        // rebound to the new one, so their prefixes keep resolving. Only this element's own
        // attributes are scanned, and nothing changes when the attribute is removed or did not
        // exist before.
        for (int i = 0; i < attributes.getLength(); i++) {
          Attr current = (Attr) attributes.item(i);
          if ("http://www.w3.org/2000/xmlns/".equals(current.getNamespaceURI())) {
            if (oldNS.equals(current.getValue())) {
              current.setValue(targetNS);
            }
          }
        }
      }
      // once we've made all our intended changes, commit
      view.commitTransaction();

    // rollback transaction any problems occur
    } catch (XmlCommitException xce) {
      // After a failed commit or any other Throwable, the transaction is rolled back and the error
      // is not propagated. Only ThreadDeath is rethrown, so a thread stop still completes.
      view.rollbackTransaction();
    } catch (ThreadDeath td) {
      // rethrow after rolling back
      view.rollbackTransaction();
      throw td;
    } catch (Throwable ignoreAll) {
      // handle all other errors by rolling back
      view.rollbackTransaction();
    }

    // reset the target namespace
    update();
  }

  /**
   * Returns a list of commands which are relevant to this
   * component.
   * @return commands
   */
  public List<Integer> getActions(){
      // The cast requires super.getActions() to return an ArrayList; the namespace command is
      // appended to it.
      ArrayList<Integer> listOfCmds =
          (ArrayList<Integer>)super.getActions();
      listOfCmds.add(new Integer(XmlSchemaEditorController.
                                      EDIT_NAMESPACES_CMD_ID));
      return listOfCmds;
  }

  /**
   * Called when a menu item is selected.
   * @param action the selected action
   * @return true if the action was handled
   */
  public boolean handleAction(IdeAction action) {
    if (action.getCommandId() == XmlSchemaEditorController.
                                      EDIT_NAMESPACES_CMD_ID){
      // Stays false unless a customizer accepts the edit; in that case the transaction is rolled
      // back.
      boolean doCommit = false;
      XmlView view = diagram.getView();
      view.startTransaction(XmlSchemaArb.getString(XmlSchemaArb.EDIT_NAMESPACES_TRANSACTION_NAME));
      try{
        XmlContext context = view.getContext();
        XmlSchemaMetadataResolver resolver =
            (XmlSchemaMetadataResolver)diagram.getView().getXmlMetadataResolver();
        XmlKey key = null;
        Node schemaNode = getDomElement();

        key = resolver.getNodeXmlKey(schemaNode);
        NodeCustomizer customizer =
          XmlModelUtils.getCustomizerOrDefault(view, key, schemaNode);

        if((customizer != null) &&
            customizer.isNodeCustomizable(context, schemaNode, key)) {
          doCommit = customizer.customizeNode(context, schemaNode, key);
        }
      }catch(RuntimeException re) {
          // Every throwable rolls back and propagates, so no commit is attempted. Checked ones are
          // rethrown as IllegalStateException, which keeps only the message.
          view.rollbackTransaction();
          throw re;
      }catch(ThreadDeath th) {
          view.rollbackTransaction();
          throw th;
      }catch(Throwable t) {
          view.rollbackTransaction();
          throw new IllegalStateException("unexpected throwable: " + t.getMessage());
      }

      // The transaction commits only when customizeNode() returned true; a failed commit is rolled
      // back silently.
      if(doCommit){
        try{
          view.commitTransaction();
        }catch(XmlCommitException xce){
          view.rollbackTransaction();
        }
      }else{
        view.rollbackTransaction();
      }

      // The command counts as handled even when nothing changed.
      return true;
    }else{
      return (super.handleAction(action));
    }
  }

  /**
   * Return the favorite editor of this component.
   */
  protected EditableTextComponent getFavoriteEditor() {
    return targetNamespace;
  }

}
