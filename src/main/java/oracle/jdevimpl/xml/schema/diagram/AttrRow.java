/*
 * Table row pairing an optional name label with an AttrEditor for one attribute; column 0 is the
 * label when shown, otherwise the editor.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Insets;

import org.w3c.dom.Attr;

public class AttrRow implements Row
{
  private boolean showName;

  private TextComponent label;
  private AttrEditor editor;

  public AttrRow(Diagram diagram, Attr attr, boolean showName)
  {
    this.showName = showName;

    if (showName)
    {
      label = new TextComponent(diagram);
    }
    
    editor = new AttrEditor(diagram, attr);

    editor.setInsets(new Insets(2, 3, 2, 3));

    setAttr(attr);
  }
  
  public void setAttr(Attr attr)
  {    
    // With showName set, attr must not be null, since its name is read here.
    if (showName)
    {
      label.setText(attr.getName());
      label.setInsets(new Insets(2, 3, 2, 3));
    }

    editor.setAttr(attr);
  }
  
  public int getRowHeight()
  {
    if (showName)
    {
      // Height is the taller of label and editor so both fit in one row.
      return Math.max(label.getPreferredHeight(), 
                      editor.getPreferredHeight());
    }
    else
    {
      return editor.getPreferredHeight();
    }
  }

  public int getColumnCount()
  {
    return label != null ? 2 : 1;
  }
  
  public DiagramComponent getColumn(int column)
  {
    // Any other index, in range or not, returns the editor.
    if (label != null && column == 0)
      return label;
    else
      return editor;
  }

  public String getLastError()
  {
    return editor != null ? editor.getLastError() : null;
  }

  public final EditableTextComponent getFavoriteEditor()
  {
    return editor;
  }
}
