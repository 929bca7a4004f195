package oracle.jdevimpl.xml.schema.diagram;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A text component the user can edit in place. While editing, a Swing editor lies over it on the
 * glass pane of the DiagramPanel. Enter or leaving the editor ends the edit and keeps the value;
 * Escape drops it. Text listeners hear of a value changed by the user.
 */
public class EditableTextComponent extends TextComponent
{
  /**
   * The live editor; null when not editing.
   */
  protected JComponent editor;

  /**
   * Added to the editor: Escape cancels, and every key release goes to handleKeyRelease.
   */
  protected KeyListener listener = new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          cancelEditing();
        }
      }

      public void keyReleased(KeyEvent e)
      {
        handleKeyRelease(e);
      }
    };

  private boolean editable = true;
  private TextListener textListener;

  private final FieldListener fieldListener = new FieldListener();

  public EditableTextComponent(Diagram diagram)
  {
    super(diagram);
  }

  public boolean isEditable()
  {
    return editable;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  public void addTextListener(TextListener l)
  {
    textListener = AWTEventMulticaster.add(textListener, l);
  }

  public void removeTextListener(TextListener l)
  {
    textListener = AWTEventMulticaster.remove(textListener, l);
  }

  protected void fireTextChanged()
  {
    if (textListener != null)
    {
      textListener.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
    }
  }

  /**
   * Opens the editor over this component, unless it is not editable or already editing.
   */
  protected void startEditing()
  {
    if (!editable || editor != null)
    {
      return;
    }
    editor = createEditor();
    editor.setBounds(getEditorBounds());
    JComponent glassPane = getGlassPane();
    glassPane.add(editor);
    glassPane.revalidate();
    glassPane.repaint();
    focusEditor();
  }

  /**
   * Closes the editor and takes its value as the text; text listeners are told if it changed.
   * Does nothing when not editing.
   */
  protected void stopEditing()
  {
    if (editor == null)
    {
      return;
    }
    String value = getEditorValue();
    String oldText = text;
    removeEditor();
    setText(value);
    if (value == null ? oldText != null : !value.equals(oldText))
    {
      fireTextChanged();
    }
  }

  /**
   * Closes the editor and keeps the text.
   */
  protected void cancelEditing()
  {
    if (editor != null)
    {
      removeEditor();
    }
  }

  private void removeEditor()
  {
    // editor is cleared first: removing the editor makes it lose the focus, and the focus
    // listeners must then find nothing more to stop.
    JComponent oldEditor = editor;
    editor = null;
    destroyEditor(oldEditor);
    Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    boolean hadFocus = focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, oldEditor);
    JComponent glassPane = getGlassPane();
    glassPane.remove(oldEditor);
    glassPane.repaint();
    if (hadFocus)
    {
      diagram.requestFocusInWindow();
    }
  }

  /**
   * A text field with the text and font of this component.
   */
  protected JComponent createEditor()
  {
    JTextField field = new JTextField(text);
    field.setFont(font);
    field.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    field.addActionListener(fieldListener);
    field.addFocusListener(fieldListener);
    field.addKeyListener(listener);
    return field;
  }

  protected void destroyEditor(JComponent editor)
  {
    JTextField field = (JTextField)editor;
    field.removeActionListener(fieldListener);
    field.removeFocusListener(fieldListener);
    field.removeKeyListener(listener);
  }

  protected void focusEditor()
  {
    editor.requestFocusInWindow();
    ((JTextField)editor).selectAll();
  }

  protected String getEditorValue()
  {
    return ((JTextField)editor).getText();
  }

  /**
   * The bounds of this component on the glass pane, which has the Diagram's coordinates. At
   * least as tall as the editor wants.
   */
  protected Rectangle getEditorBounds()
  {
    Rectangle bounds = diagram.getViewBounds(this);
    bounds.height = Math.max(bounds.height, editor.getPreferredSize().height);
    return bounds;
  }

  /**
   * Called for each key released in the editor. Nothing to do by default.
   */
  public void handleKeyRelease(KeyEvent ke)
  {
  }

  /**
   * The layer of the DiagramPanel that holds the editors.
   */
  protected JComponent getGlassPane()
  {
    return diagram.getPanel().getGlassPane();
  }

  private class FieldListener extends FocusAdapter implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      stopEditing();
    }

    public void focusLost(FocusEvent e)
    {
      if (!e.isTemporary())
      {
        stopEditing();
      }
    }
  }
}
