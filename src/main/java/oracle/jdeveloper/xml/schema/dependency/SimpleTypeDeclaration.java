/*
 * Declares a named simple type and classifies it once, at construction, as list, union, derived or
 * unknown. determineSubtype starts at the element that owns the declaring attribute and walks its
 * DOM children looking for list, union, restriction or extension. getSubType returns the stored
 * SchemaConstants value, so later DOM edits are not reflected.
 */
package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jdevimpl.xml.schema.SchemaConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class SimpleTypeDeclaration extends TypeDeclaration 
{

    /**
     * Holds one of the SchemaConstants simple-type codes, fixed by the constructor.
     */
    private int subType;
    
    public SimpleTypeDeclaration(final XmlContext xmlContext, final Node node,
            final int start, final int end)  
    {   
        super(xmlContext, node, start, end);
        subType = determineSubtype();
    }

    protected String getDisplayNameImpl(DependencyContext context) 
    {
        return "Simple Type " + qname.getLocalPart();
    }
   
     
    // 0 = list, 1 = union, 2 = restriction/extension, 4 = other
    private int determineSubtype() 
    {
        // Stays UNKNOWN when there is no node or no child matches.
        int result = SchemaConstants.UNKNOWN_SIMPLE_TYPE;

        Node declarationNode = getNode();
        if (null != declarationNode) 
        {
            // Assumes the declaring node is an attribute, whose owner element is the simpleType
            // element.
            final Node simpleTypeNode = ((Attr)declarationNode).getOwnerElement();
            Node child = simpleTypeNode.getFirstChild();
            // list or union ends the search at once. restriction or extension records DERIVED and
            // descends into its first child, so a nested list or union still overrides it. For
            // example, simpleType/restriction/simpleType/list ends as LIST. A nested simpleType is
            // descended into, and any other node, including text with a null local name, moves to
            // the next sibling.
            search: {
                while (null != child) 
                {
                    final String localName = child.getLocalName();
                    if ("list".equals(localName)) {
                        result = SchemaConstants.LIST_SIMPLE_TYPE;
                        break search;
                    } else if ("union".equals(localName)) {
                        result = SchemaConstants.UNION_SIMPLE_TYPE;
                        break search;
                    } else if ("restriction".equals(localName) || 
                    "extension".equals(localName)) {
                        result = SchemaConstants.DERIVED_SIMPLE_TYPE;
                        child = child.getFirstChild();
                    } else if ("simpleType".equals(localName)) {
                        child = child.getFirstChild();
                    } else {
                        child = child.getNextSibling();
                    }

                }
            }
        }
        return result;
    }
    
    public int getSubType() {
        return subType;
    }


}
