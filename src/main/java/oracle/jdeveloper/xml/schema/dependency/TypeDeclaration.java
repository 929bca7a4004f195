/*
 * Base for schema type declarations; its reference key, "XSD_TYPE_REFERENCES", is the same key
 * TypeReference and TypeReferenceFactory return.
 */
package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public abstract class TypeDeclaration extends NamedDeclaration 
{

    public TypeDeclaration(final XmlContext xmlContext, final Node node,
            final int start, final int end) 
    {
        super(xmlContext, node, start, end);
    }

    @Override
    public String getReferenceKey()
    {
        return "XSD_TYPE_REFERENCES";
    }

}
