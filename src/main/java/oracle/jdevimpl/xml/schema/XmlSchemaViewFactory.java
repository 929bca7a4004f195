package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.XmlViewFactory;

/**
 * Creates the schema view that the Design editor and the property inspector of a schema use.
 */
public class XmlSchemaViewFactory implements XmlViewFactory
{
  private static final XmlSchemaViewFactory INSTANCE = new XmlSchemaViewFactory();

  public static XmlSchemaViewFactory getInstance()
  {
    return INSTANCE;
  }

  public XmlView createView(XmlUsage usage)
  {
    if (usage == XmlUsage.LAYOUT_EDITOR || usage == XmlUsage.PROPERTY_INSPECTOR)
      return new XmlSchemaLayoutView();
    return null;
  }
}
