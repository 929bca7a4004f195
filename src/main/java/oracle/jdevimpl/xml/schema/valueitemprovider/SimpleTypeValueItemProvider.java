/*
 * Gives the same global-type suggestions as DefaultTypeValueItemProvider, restricted to
 * GLOBAL_TYPE_SIMPLE_TYPE globals.
 */
package oracle.jdevimpl.xml.schema.valueitemprovider;

import oracle.jdevimpl.xml.schema.SchemaConstants;

public class SimpleTypeValueItemProvider
  extends DefaultTypeValueItemProvider
{
  public SimpleTypeValueItemProvider()
  {
    super();
  }
  
  protected int getNodeType()
  {
    return SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE;
  }
}
