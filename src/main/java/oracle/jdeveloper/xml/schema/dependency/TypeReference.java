/*
 * A named reference to a schema type that shares the "XSD_TYPE_REFERENCES" key with
 * TypeDeclaration. Its display name is "Type " followed by the local part of its qualified name.
 */
package oracle.jdeveloper.xml.schema.dependency;

import javax.xml.namespace.QName;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

public class TypeReference extends NamedReference 
{

    public TypeReference(final XmlContext xmlContext, final Node node,
            final int start, final int end, QName qname) 
    {
        super(xmlContext, node, start, end, qname);
    }
    
    /**
     * Leaves the qualified name to be worked out by NamedReference, unlike the constructor above
     * that receives it.
     */
    public TypeReference(final XmlContext xmlContext, final Node node,
            final int start, final int end) 
    {
        super(xmlContext, node, start, end);
    }

    @Override
    protected String getReferenceKey()
    {
        return "XSD_TYPE_REFERENCES";
    }
    
    protected String getDisplayNameImpl(DependencyContext context) 
    {
        return "Type " + qname.getLocalPart();
    }
    

}
