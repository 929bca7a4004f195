/*
 * Inspector property model for schema nodes that reports properties of external ProxyNodes as
 * read-only and defers every other value to the inherited DOM property model.
 */
package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.PropertyModelUtils;
import oracle.bali.xml.gui.base.inspector.PropertyRow;
import oracle.bali.xml.gui.jdev.inspector.JDevDomPropertyModel;

import org.w3c.dom.Node;

public class XmlSchemaPropertyModel
  extends JDevDomPropertyModel 
{
  /*
   * Index of the writable column. Properties of external ProxyNodes
   * are reported as not writable.
   */
  private final transient int writableIndex;
  
  public XmlSchemaPropertyModel(Node target, BaseInspectorGui inspector)
  {
    super(target, inspector);
    // The column index is looked up once, at construction.
    writableIndex = getColumnIndex(COLUMN_IS_WRITABLE);
  }

  @Override
  protected Object getProperty(
    PropertyRow row,
    int columnIndex)
  {
    if (columnIndex == writableIndex)
    {
      // Only the writable column is overridden, and only when the node from PropertyModelUtils is
      // an external ProxyNode.
      Node node = PropertyModelUtils.getAncestorNode(this, 0);
      if (node instanceof ProxyNode && ((ProxyNode)node).isExternal())
        return Boolean.FALSE;
    }
    return super.getProperty(row, columnIndex);
  }
}
