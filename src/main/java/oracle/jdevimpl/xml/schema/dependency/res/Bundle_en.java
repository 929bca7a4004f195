/*
 * English variant that inherits the base table unchanged.
 */
package oracle.jdevimpl.xml.schema.dependency.res;

public class Bundle_en
  extends oracle.jdevimpl.xml.schema.dependency.res.Bundle
{
    public Bundle_en()
    {
    }
}
