package oracle.jdevimpl.xml.schema.valueitemprovider;

public class SimpleTypeValueItemProvider
  extends DefaultTypeValueItemProvider
{
  public SimpleTypeValueItemProvider()
  {
    super();
  }
  
  /**
   * Only the kind of globals offered changes; all filtering comes from the superclass.
   */
  protected int getNodeType()
  {
    return 3;
  }
}
