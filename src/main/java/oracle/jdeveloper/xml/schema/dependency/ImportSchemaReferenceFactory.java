package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Schema reference factory of xs:import/@schemaLocation: its references are import references
 * (checked with the import namespace rule) and carry the import's namespace attribute as their
 * target namespace.
 */
public class ImportSchemaReferenceFactory extends SchemaReferenceFactory
{
  @Override
  protected String getTargetNamespace(final XmlContext xmlContext,
                                      final Node node,
                                      final String value)
  {
    Element importElement = ((Attr) node).getOwnerElement();
    return importElement.hasAttribute("namespace") ? importElement.getAttribute("namespace") : null;
  }

  @Override
  protected boolean isImportReference()
  {
    return true;
  }
}
