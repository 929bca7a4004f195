package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.jdev.inspector.JDevJavaInspectorGui;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * Inspector GUI specialized for XML Schema views.
 */
public
class XmlSchemaInspectorGui
      extends JDevJavaInspectorGui
{

  // ---------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------

  public
  XmlSchemaInspectorGui(XmlView view)
  {
    super(view);
  }

  /**
   * Creates a new schema property model for the given DOM node.
   */
  public
  XmlDomPropertyModel createPropertyModel(Node node)
  {
    // A new model is built on every call, so the inspector gets schema-specific properties for
    // each node.
    return new XmlSchemaPropertyModel(node, this);
  }
}
