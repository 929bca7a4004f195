package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;

import org.w3c.dom.Node;

/**
 * Factory of the references of ref attributes, one subclass per kind of component; the metadata
 * binds each to the ref attribute of that kind's element.
 */
public abstract class ComponentReferenceFactory extends NamedReferenceFactory
{
  private final String referenceKey;

  protected ComponentReferenceFactory(String referenceKey)
  {
    this.referenceKey = referenceKey;
  }

  @Override
  protected String getReferenceKey()
  {
    return referenceKey;
  }

  @Override
  protected Reference getReference(XmlContext xmlContext, Node owner, String value)
  {
    return new ComponentReference(xmlContext, owner, 0, value.length(), referenceKey);
  }

  /** References of element/@ref. */
  public static class ForElement extends ComponentReferenceFactory
  {
    public ForElement()
    {
      super(ComponentDeclaration.getReferenceKey("element"));
    }
  }

  /** References of attribute/@ref. */
  public static class ForAttribute extends ComponentReferenceFactory
  {
    public ForAttribute()
    {
      super(ComponentDeclaration.getReferenceKey("attribute"));
    }
  }

  /** References of group/@ref. */
  public static class ForGroup extends ComponentReferenceFactory
  {
    public ForGroup()
    {
      super(ComponentDeclaration.getReferenceKey("group"));
    }
  }

  /** References of attributeGroup/@ref. */
  public static class ForAttributeGroup extends ComponentReferenceFactory
  {
    public ForAttributeGroup()
    {
      super(ComponentDeclaration.getReferenceKey("attributeGroup"));
    }
  }
}
