/*
 * Inline text editor that shows one attribute's value in the schema diagram and writes edits back
 * to the XML model. Editing starts only for an attribute that is not an external proxy, selecting
 * the enclosing schema component first. On stop, the view's metadata resolver checks a changed
 * value. It is then either committed in a model transaction or refused with an error dialog, after
 * which the editor reopens with the refused text. The editing flag marks an open session and keeps
 * stop and cancel from acting twice.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Rectangle;
import java.awt.Shape;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Ide;
import oracle.jdevimpl.xml.schema.ProxyAttr;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class AttrEditor extends EditableTextComponent
{
  private Attr attr;

  private boolean editing;

  public AttrEditor(Diagram diagram)
  {
    this(diagram, null);
  }

  public AttrEditor(Diagram diagram, Attr attr)
  {
    super(diagram);
    setAttr(attr);
  }

  public void setAttr(Attr attr)
  {
    // Drops the diagram's mapping from the old attribute to this editor before mapping the new
    // one, so no stale entry stays behind.
    if (this.attr != null)
      diagram.removeFromAllNodesMap(this.attr, this);

    this.attr = attr;

    if (attr != null)
    {
      setText(attr.getValue());
      diagram.addToAllNodesMap(this.attr, this);
    }
  }

  public Attr getAttr()
  {
    return attr;
  }

  protected void startEditing()
  {
    // Ignored while a session is open or when the attribute is a ProxyAttr marked external, so
    // such values cannot be edited here.
    if (!editing && !(attr instanceof ProxyAttr && 
                      ((ProxyAttr)attr).isExternal()))
    {
      if (!diagram.getSelectionManager().isSelected(this))
      {
        // select parent if possible
        DiagramComponent parent = getParent();
        while (parent != null && !(parent instanceof DiagramSchemaComponent))
          parent = parent.getParent();

        if (parent != null)
          diagram.getSelectionManager().select((DiagramSchemaComponent)parent);

        // Scrolls to the selected ancestor, or to this editor when there is none.
        diagram.scrollToVisible(parent != null ? parent : this);
      }

      super.startEditing();
      editing = true;
    }
  }

  protected void stopEditing()
  {
    super.stopEditing();

    if (editing)
    {
      editing = false;

      String value = text;
      // An unchanged value ends the session with no validation and no model write.
      if (attr != null && !value.equals(attr.getValue()))
      {
        if (validate(value))
          commit(value);
        else
          cancelEditing();
      }
    }
  }

  protected void cancelEditing()
  {
    // Cleared before super.cancelEditing so a stopEditing reached from there finds no open session
    // and neither validates nor commits.
    editing = false;
    super.cancelEditing();

    if (attr != null)
    {
      setText(attr.getValue());
      invalidate();
      diagram.revalidate();
      fireTextChanged();
    }
  }

  private boolean validate(final String value)
  {
    XmlView view = diagram.getGui().getView();
    XmlMetadataResolver resolver = view.getXmlMetadataResolver();

    // The resolver works on the model node and the attribute's XmlKey, so the view-side owner
    // element is mapped to the model first.
    Node modelNode = view.viewToModel(attr.getOwnerElement());
    XmlKey key = view.getNodeXmlKey(attr);

    try
    {
      resolver.validateValue(key, modelNode, value);
    }
    catch (Exception e)
    {
      showError(key, text, e);

      // Reopens the editor with the refused value once the current event has been handled, after
      // the modal dialog closes, so the value can be corrected.
      SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            setText(value);
            startEditing();
          }
        });

      return false;
    }

    return true;
  }

  private void commit(String value)
  {
    XmlModel model = diagram.getGui().getView().getBaseModel();

    model.startTransaction(XmlSchemaArb.getString(XmlSchemaArb.ATTRIBUTE_CHANGE));
    try
    {
      // A blank or whitespace-only value, such as "  ", removes the attribute rather than setting
      // it empty.
      if (value.trim().length() == 0)
      {
        attr.getOwnerElement().removeAttributeNode(attr);
      }
      else
      {
        attr.setNodeValue(value);
      }

      model.commitTransaction();
    }
    catch (XmlCommitException xce)
    {
      // A failure rolls back and the shown text is reset to the attribute's value. ThreadDeath is
      // rethrown after rollback; other throwables are not reported.
      model.rollbackTransaction();

      if (attr != null)
      {
        // restore the attribute's current value
        setText(attr.getValue());
      }
    }
    catch (ThreadDeath th)
    {
      model.rollbackTransaction();
      throw th;
    }
    catch (Throwable t)
    {
      model.rollbackTransaction();

      if (attr != null)
      {
        setText(attr.getValue());
      }
    }
  }

  private void showError(XmlKey key, String value, Throwable t)
  {
    String error = t.getLocalizedMessage();
    if (error == null)
    {
      error = t.getMessage();

      if (error == null)
        error = t.toString();
    }

    MessageFormat titleFormat = 
      new MessageFormat(XmlSchemaArb.getString(XmlSchemaArb.SET_ATTRIBUTE_ERROR_TITLE));

    String keyName = key.getLocalName();

    String title = titleFormat.format(new Object[] { keyName });

    MessageFormat messageFormat = 
      new MessageFormat(XmlSchemaArb.getString(XmlSchemaArb.SET_ATTRIBUTE_ERROR_MESSAGE));

    // A blank value is passed as null, which String.valueOf prints as "null" in the message.
    String valueString = String.valueOf(value.trim().length() > 0 ? value : null);

    String message= messageFormat.format(new Object[] { keyName, valueString, error });

    JOptionPane.showMessageDialog(Ide.getMainWindow(), message, title, 
                                  JOptionPane.ERROR_MESSAGE);
  }

  public Shape getShapeWithBorder()
  {
    // Border shape is the component's own rectangle at the origin.
    return new Rectangle(0, 0, getWidth(), getHeight());
  }
}
