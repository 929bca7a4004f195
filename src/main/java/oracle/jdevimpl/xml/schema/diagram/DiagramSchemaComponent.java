package oracle.jdevimpl.xml.schema.diagram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.util.NamespaceUtils;
import oracle.ide.controller.IdeAction;
import oracle.jdevimpl.xml.schema.NodeListener;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A diagram component that shows one schema element. It can be selected, offers context actions
 * and is found again from its element through the Diagram's node map. It reads its element again
 * when the view tells of a change to it, such as a reference of it resolved.
 */
public abstract class DiagramSchemaComponent extends DiagramComponent implements NodeListener
{
  protected Element element;

  private static final String XSD_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema";

  /**
   * Calls no overridable method: subclasses build their parts after this and then call update().
   */
  public DiagramSchemaComponent(Diagram diagram, Element element)
  {
    super(diagram);
    this.element = element;
    diagram.addToAllNodesMap(element, this);
    diagram.getView().addNodeListener(element, this);
  }

  public void destroy()
  {
    super.destroy();
    diagram.getView().removeNodeListener(element, this);
  }

  public void nodeChanged(Node node)
  {
    if (!destroyed && diagram.isInTree(this, false))
    {
      update();
      repaint();
    }
  }

  public Element getDomElement()
  {
    return element;
  }

  /**
   * Reads the element again. Nothing to do by default.
   */
  public void update()
  {
  }

  /**
   * The selected component is shown in the selection colours; its parts without colours of their
   * own take them.
   */
  public Color getBackground()
  {
    if (diagram.getSelectionManager().isSelected(this))
    {
      return GraphicsUtils.SELECTION_BACKGROUND_COLOR;
    }
    return super.getBackground();
  }

  public Color getForeground()
  {
    if (diagram.getSelectionManager().isSelected(this))
    {
      return GraphicsUtils.SELECTION_FOREGROUND_COLOR;
    }
    return super.getForeground();
  }

  /**
   * The editor to open when the user starts editing this component; null if there is none.
   */
  protected EditableTextComponent getFavoriteEditor()
  {
    return null;
  }

  /**
   * Returns a new list of the context commands: Edit Annotation, unless the element belongs to
   * another schema, and Publish Subtree.
   */
  public java.util.List<Integer> getActions()
  {
    ArrayList<Integer> list = new ArrayList<Integer>();
    if (!isExternal())
    {
      list.add(XmlSchemaEditorController.EDIT_ANNOTATION_CMD_ID);
    }
    list.add(XmlSchemaEditorController.PUBLISH_SUBTREE_CMD_ID);
    return list;
  }

  /**
   * Handles the commands of getActions(); returns false for any other.
   */
  public boolean handleAction(IdeAction action)
  {
    int id = action.getCommandId();
    if (id == XmlSchemaEditorController.PUBLISH_SUBTREE_CMD_ID)
    {
      new ExportHandler(diagram).publishDiagram(this);
      return true;
    }
    else if (id == XmlSchemaEditorController.EDIT_ANNOTATION_CMD_ID)
    {
      if (!isExternal())
      {
        editAnnotation();
      }
      return true;
    }
    return false;
  }

  private boolean isExternal()
  {
    return element instanceof ProxyElement && ((ProxyElement)element).isExternal();
  }

  /**
   * Asks for the text of the element's xsd:annotation/xsd:documentation and writes it. An empty
   * text removes the documentation, and the annotation if nothing else is left in it.
   */
  private void editAnnotation()
  {
    String text = "";
    diagram.getView().acquireReadLock();
    try
    {
      Element documentation = getDocumentation();
      if (documentation != null)
      {
        text = documentation.getTextContent().trim();
      }
    }
    finally
    {
      diagram.getView().releaseReadLock();
    }

    JTextArea area = new JTextArea(text, 8, 40);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    JLabel label = new JLabel(XmlSchemaArb.getString(XmlSchemaArb.ANNOTATION_LABEL));
    label.setDisplayedMnemonic(XmlSchemaArb.getString(XmlSchemaArb.ANNOTATION_LABEL_MNEMONIC).charAt(0));
    label.setLabelFor(area);
    JPanel panel = new JPanel(new BorderLayout(0, 5));
    panel.add(label, BorderLayout.NORTH);
    panel.add(new JScrollPane(area), BorderLayout.CENTER);
    if (JOptionPane.showConfirmDialog(diagram, panel, XmlSchemaArb.getString(XmlSchemaArb.ANNOTATION_PAGE_TITLE),
                                      JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
    {
      setAnnotation(area.getText().trim());
    }
  }

  /**
   * Writes the text of the element's xsd:annotation/xsd:documentation in one transaction.
   */
  void setAnnotation(final String value)
  {
    new FixedNameTransactionTask(XmlSchemaArb.getString(XmlSchemaArb.EDIT_ANNOTATION_TRANSACTION_NAME))
    {
      protected void performTask(AbstractModel model)
      {
        Element annotation = ModelUtils.getChild(element, "annotation");
        Element documentation = getDocumentation();
        if (value.length() == 0)
        {
          if (documentation != null)
          {
            annotation.removeChild(documentation);
            if (annotation.getElementsByTagName("*").getLength() == 0)
            {
              element.removeChild(annotation);
            }
          }
          else
          {
            cancelTask();
          }
          return;
        }
        if (annotation == null)
        {
          annotation = element.getOwnerDocument().createElementNS(XSD_NAMESPACE_URI, "annotation");
          NamespaceUtils.fixPrefixes(element, annotation, diagram.getModel().getDefaultPrefixLookup());
          // Before the first child that is not an annotation, or last inside the element
          ModelUtils.getAnnotationInsertionPosition(element).insert(annotation);
        }
        if (documentation == null)
        {
          documentation = element.getOwnerDocument().createElementNS(XSD_NAMESPACE_URI, "documentation");
          NamespaceUtils.fixPrefixes(annotation, documentation, diagram.getModel().getDefaultPrefixLookup());
          annotation.appendChild(documentation);
        }
        documentation.setTextContent(value);
      }
    }.run(diagram.getView());
  }

  private Element getDocumentation()
  {
    Element annotation = ModelUtils.getChild(element, "annotation");
    return annotation != null ? ModelUtils.getChild(annotation, "documentation") : null;
  }
}
