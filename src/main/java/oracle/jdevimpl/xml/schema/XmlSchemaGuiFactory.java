/*
 * Maps the usage asked for to its GUI: the layout editor gets a design GUI and the property
 * inspector an inspector GUI. Both are built on the given view, and one shared instance serves all
 * callers.
 */
package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Creates the Design editor's GUI and the property inspector of a schema.
 */
public class XmlSchemaGuiFactory implements XmlGuiFactory
{
  private static final XmlSchemaGuiFactory INSTANCE = new XmlSchemaGuiFactory();

  public static XmlSchemaGuiFactory getInstance()
  {
    return INSTANCE;
  }

  public XmlGui createGui(XmlUsage usage, XmlView view)
  {
    if (usage == XmlUsage.LAYOUT_EDITOR)
      return new XmlSchemaDesignGui(view);
    if (usage == XmlUsage.PROPERTY_INSPECTOR)
      return new XmlSchemaInspectorGui(view);
    // Any other usage gets null, so the caller has no schema GUI for it.
    return null;
  }
}
