package oracle.jdevimpl.xml.schema.res;

/**
 * English version of Bundle
 */
public class Bundle_en extends Bundle
{
}
