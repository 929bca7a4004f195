package oracle.jdevimpl.xml.schema.valueitemprovider;

public class SimpleTypeForListValueItemProvider
  extends DefaultTypeValueItemProvider
{
  public SimpleTypeForListValueItemProvider()
  {
    super();
  }

  /**
   * Only the kind of globals offered changes; all filtering comes from the superclass.
   */
  protected int getNodeType()
  {
    return 8;
  }

}
