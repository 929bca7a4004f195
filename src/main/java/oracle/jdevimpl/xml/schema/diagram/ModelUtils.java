package oracle.jdevimpl.xml.schema.diagram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageIssueList;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.util.DefaultPrefixLookup;
import oracle.bali.xml.util.NamespaceUtils;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.xml.schema.dependency.ComplexTypeDeclaration;
import oracle.jdeveloper.xml.schema.dependency.NamedDeclaration;
import oracle.jdeveloper.xml.schema.dependency.SimpleTypeDeclaration;
import oracle.jdevimpl.xml.schema.ModelManager;
import oracle.jdevimpl.xml.schema.ProxyNode;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.XmlSchemaLayoutView;
import oracle.jdevimpl.xml.schema.XmlSchemaModel;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.xml.parser.schema.XSDTypeConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility methods for working with XML schema nodes, including methods to identify
 * the type of a node.
 */
public class ModelUtils
{

    /** Indicates that a given node is a type with simple content (i.e., text). */
    public static final int CONTENT_TYPE_SIMPLE = 0;
    
    /** Indicates that a given node is a type with complex content (i.e., child elements). */
    public static final int CONTENT_TYPE_COMPLEX = 1;
    
    /** Indicates that a given node is an unknown type (might not exist). */
    public static final int CONTENT_TYPE_UNKNOWN = 2;

    private static final String XSD_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema";

    private static final String XMLNS_NAMESPACE_URI = "http://www.w3.org/2000/xmlns/";

    private static final Logger logger = 
        Logger.getLogger("oracle.jdevimpl.xml.schema.diagram");
    
    /**
     * Pairs of (entity, replacement) at even and odd indices; translateXmlMarkup depends on this
     * layout and on "&amp;" staying the final pair.
     */
    private static String[] markupTable = {
        "&apos;", "'", "&lt;", "<", "&gt;", ">", "&quot;", "\"", "&amp;", "&"
    };

    /**
     * Keyed by local name only; getSchemaRole checks the XSD namespace before looking here.
     */
    private static HashMap roleMap = new HashMap();

    private static final byte[][] tFacetsTable = new byte[20][];

    static {
        // Several schema tags share one role: identity constraints 13, annotation parts 1, facets
        // 11, and import, include and redefine 14. The role checks in this class compare against
        // these numbers.
        Integer role = new Integer(13);
        roleMap.put("key", role);
        roleMap.put("keyref", role);
        roleMap.put("unique", role);

        role = new Integer(1);
        roleMap.put("annotation", role);
        roleMap.put("documentation", role);

        role = new Integer(11);
        roleMap.put("enumeration", role);
        roleMap.put("fractionDigits", role);
        roleMap.put("length", role);
        roleMap.put("maxExclusive", role);
        roleMap.put("maxInclusive", role);
        roleMap.put("maxLength", role);
        roleMap.put("minExclusive", role);
        roleMap.put("minInclusive", role);
        roleMap.put("minLength", role);
        roleMap.put("pattern", role);
        roleMap.put("totalDigits", role);
        roleMap.put("whiteSpace", role);

        role = new Integer(14);
        roleMap.put("import", role);
        roleMap.put("include", role);
        roleMap.put("redefine", role);

        roleMap.put("all", new Integer(0));
        roleMap.put("any", new Integer(2));
        roleMap.put("anyAttribute", new Integer(3));
        roleMap.put("attribute", new Integer(4));
        roleMap.put("attributeGroup", new Integer(5));
        roleMap.put("choice", new Integer(6));
        roleMap.put("complexContent", new Integer(7));
        roleMap.put("complexType", new Integer(8));
        roleMap.put("element", new Integer(9));
        roleMap.put("extension", new Integer(10));
        roleMap.put("group", new Integer(12));
        roleMap.put("list", new Integer(15));
        roleMap.put("restriction", new Integer(16));
        roleMap.put("schema", new Integer(17));
        roleMap.put("sequence", new Integer(18));
        roleMap.put("simpleContent", new Integer(19));
        roleMap.put("simpleType", new Integer(20));
        roleMap.put("union", new Integer(21));
        
        // anySimpleType
        tFacetsTable[0] = new byte[] {0,0,0,0,0,0,0,0,0,0,1,1,1};
        // string
        tFacetsTable[1] = new byte[] {0,0,0,0,0,0,0,1,1,1,1,1,1};
        // boolean
        tFacetsTable[2] = new byte[] {0,0,0,0,0,0,0,0,0,0,0,1,1};
        // float, double
        tFacetsTable[3] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[4] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        // decimal
        tFacetsTable[5] = new byte[] {0,1,1,1,1,1,1,0,0,0,1,1,1};
        // duration, dateTime, time, date, 
        tFacetsTable[6] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[7] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[8] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[9] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        // gYearMonth, gYear, gMonth, gMonthDay, gDay
        tFacetsTable[10] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[11] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[12] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[13] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        tFacetsTable[14] = new byte[] {0,1,1,1,1,0,0,0,0,0,1,1,1};
        // hexBinary, base64Binary
        tFacetsTable[15] = new byte[] {0,0,0,0,0,0,0,1,1,1,1,1,1};
        tFacetsTable[16] = new byte[] {0,0,0,0,0,0,0,1,1,1,1,1,1};
        // anyURI
        tFacetsTable[17] = new byte[] {0,0,0,0,0,0,0,1,1,1,1,1,1};
        // QName
        tFacetsTable[18] = new byte[] {0,0,0,0,0,0,0,1,1,1,1,1,1};
        // NOTATION
        tFacetsTable[19] = new byte[] {0,0,0,0,0,0,0,1,1,1,1,1,1};
    }

    /** Builtins Types*/
    private static final ArrayList<String> BUILT_IN_TYPES = new ArrayList(Arrays.asList
          (new String[]
                       {"anySimpleType", 
                        "anyType", 
                        "anyURI", 
                        "base64Binary", 
                        "boolean", 
                        "byte", 
                        "date",
                        "dateTime", 
                        "decimal", 
                        "double", 
                        "duration", 
                        "ENTITIES", 
                        "ENTITY", 
                        "float",
                        "gDay", 
                        "gMonth", 
                        "gMonthDay", 
                        "gYear", 
                        "gYearMonth", 
                        "hexBinary", 
                        "ID", 
                        "IDREF", 
                        "IDREFS", 
                        "int", 
                        "integer", 
                        "language", 
                        "long",
                        "Name", 
                        "NCName", 
                        "negativeInteger", 
                        "NMTOKEN", 
                        "NMTOKENS", 
                        "nonNegativeInteger",
                        "nonPositiveInteger", 
                        "normalizedString", 
                        "NOTATION",
                        "positiveInteger", 
                        "QName", 
                        "short", 
                        "string", 
                        "time", 
                        "token",
                        "unsignedByte", 
                        "unsignedInt", 
                        "unsignedLong", 
                        "unsignedShort" }));


    private ModelUtils() {
        super();
    }


    /** Returns the name of the type for the given node; null if the node has no type. */
    public static final String getType(Node node) {
        String type = null;

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            // An empty type attribute is treated the same as a missing one and gives null;
            // non-element nodes also give null.
            type = ((Element)node).getAttributeNS(null, "type");

            if (type != null && type.length() == 0) {
                type = null;
            }
        }

        return type;
    }

    /** Returns the QName for the given node. */
    public static final QName getQName(Node node) {
        // A node without a name has no QName
        
        String name = DomUtils.getAttribute(node, "name");
        // The name must be present and non-empty; the node is then cast to Element, and any prefix
        // in the name is dropped.
        if (name == null || name.isEmpty()) return null;
        
        String namespace = getTargetNamespace((Element)node);
        return new QName(namespace, getName(name));
    }

    /** Returns the local name of the given qualified name. */
    public static final String getName(String qname)
    {
        // Splits at the first colon only; a name without a colon is returned whole.
        int colon = qname.indexOf(':');
        return (colon != -1) ? qname.substring(colon + 1) : qname;
    }

    /** Returns the prefix for the given qualified name. */
    public static final String getPrefix(String qname)
    {
        int colon = qname.indexOf(':');
        // Returns null, not "", when there is no colon.
        return (colon != -1) ? qname.substring(0, colon) : null;
    }

    /** Returns true if the given node is an element declaration. */
    public static final boolean isElementDeclaration(Node node)
    {
        return isType(node, "element");
    }

    /** Returns true if the given node is a complex type definition. */
    public static final boolean isComplexTypeDefinition(Node node)
    {
        return isType(node, "complexType");
    }

    /** Returns true if the given node is a simple type definition. */
    public static final boolean isSimpleTypeDefinition(Node node)
    {
        return isType(node, "simpleType");
    }

    /** Returns true if the given node is a list type definition. */
    public static final boolean isList(Node node)
    {
        return isType(node, "list");
    }

    /** Returns true if the given node is a union type definition. */
    public static final boolean isUnion(Node node)
    {
        return isType(node, "union");
    }

    /** Returns true if the given node has the given type. */
    public static final boolean isType(Node node, String type)
    {
        // Both the local name and the XSD namespace must match, so a same-named element in another
        // namespace does not qualify.
        return type.equals(node.getLocalName()) &&
               XSD_NAMESPACE_URI.equals(node.getNamespaceURI());
    }

    /** Returns true if the given role is an attribute-related role
        (anyAttribute, attribute, attributeGroup). */
    public static final boolean isAttributeRole(int role)
    {
        return role == 3 ||
               role == 4 ||
               role == 5;
    }

    /** Returns true if the given role is a model group-related role
        (all, choice, sequence, group). */
    public static final boolean isModelGroupRole(int role)
    {
        return role == 0 ||
               role == 6 ||
               role == 18 ||
               role == 12;
    }

    /** Returns true if the given role is a container-related role
        (complexContent, simpleContent, extension, restriction). */
    public static final boolean isContainerRole(int role)
    {
        return role == 7 ||
               role == 19 ||
               role == 10 ||
               role == 16;
    }

    /** Returns the annotation's documentation for the given node; null if none. */
    public static final String getAnnotation(TreeTraversal traversal, Node node)
    {
        // Follow the reference, if the node has one
        
        Node ref = getRef(traversal, node);
        if (ref != null)
        {
            // Documentation is taken from the referee, so a reference shows the text of the
            // declaration it points to.
            return getAnnotation(traversal, ref);
        }
        
        Node annotation = getChild(node, "annotation");
        if (annotation != null)
        {
            Node documentation = getChild(annotation, "documentation");
            if (documentation != null)
            {
                // There may be more than one raw-text child; they are all
                // concatenated, then trimmed.
              
                StringBuffer buffer = new StringBuffer();
                // Only the first annotation and its first documentation are read. Plain text
                // children are joined with newlines and then trimmed; whitespace-only text gives
                // null.
                for (Node child = documentation.getFirstChild();
                     child != null; child = child.getNextSibling())
                {
                    if (child.getNodeType() == Node.TEXT_NODE)
                    {
                        if (buffer.length() > 0) buffer.append("\n");
                        buffer.append(child.getNodeValue());
                    }
                }
              
                String str = buffer.toString().trim();
                if (str.length() > 0)
                {
                    return translateXmlMarkup(str);
                }
            }
        }

        return null;
    }

    /** Returns the referee for the given node, if its first child is a ReferenceNode
        for a "ref" attribute; otherwise returns null. */
    public static final Node getRef(TreeTraversal traversal, Node node) {
        Node child = traversal.getFirstChild(node);

        if (child instanceof ReferenceNode) {
            ReferenceNode refNode = (ReferenceNode)child;

            // Only a first child that is a ref-type reference (1) counts; type and base references
            // give null.
            if (getRefType(refNode.getReferenceAttr()) == SchemaConstants.REFERENCE_TYPE_REF) {
                return refNode.getReferee();
            }
        }

        return null;
    }

    /** Returns true if the given node has a global parent. */
    public static final boolean isGlobal(Node node)
    {
        Node parent = node.getParentNode();

        if (parent != null) {
            String tagName = parent.getLocalName();
            String nameSpace = parent.getNamespaceURI();

            // A node is global when its parent is schema or redefine in the XSD namespace; a node
            // without a parent is not global.
            if (XSD_NAMESPACE_URI.equals(nameSpace)) {
                return "schema".equals(tagName) || "redefine".equals(tagName);
            }
        }

        return false;
    }

    /** Returns the first element child for the given node. */
    public static final Element getFirstElementChild(TreeTraversal traversal, Node node) {
        for (Node child = traversal.getFirstChild(node);
             child != null; child = traversal.getNextSibling(child))
        {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element)child;
            }
        }

        return null;
    }

    public static final String translateXmlMarkup(String str) {
      // Entries are processed in table order, and "&amp;" is deliberately last: an escaped entity
      // such as "&amp;lt;" must come out as the literal text "&lt;" and not be decoded a second
      // time into "<". Each key is compiled as a regular expression; the current keys contain no
      // regex metacharacters, so they match literally.
      for (int i = 0; i < markupTable.length; i += 2) {
        Pattern pattern = Pattern.compile(markupTable[i]);
        Matcher m = pattern.matcher(str);
        str = m.replaceAll(markupTable[i+1]);
      }
      return str;
    }

    /** Returns the name of the given node; null if none. */
    public static final String getName(Node node) {
        String name = null;

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            name = getAttribute((Element)node, "name");
        }

        return name;
    }

    /** Returns the value of the given element's attribute with the given name. */
    public static final String getAttribute(Element element, String name) {
        Attr attr = element.getAttributeNodeNS(null, name);

        return (attr != null) ? attr.getValue() : null;
    }

    /** Returns true if the two given objects are different (using equals). */
    public static final boolean areDifferent(Object one, Object two) {
        // Null-safe: two nulls are equal, and one null with one non-null differs.
        return one == null && two != null ||
               one != null && two == null ||
               one != null && !one.equals(two);
    }

    /** Returns true if the given node is an attribute-related node. */
    public static final boolean isAttribute(Node child) {
        String name = child.getLocalName();
        // Only the local name is checked here, not the namespace.
        return "attribute".equals(name) || "attributeGroup".equals(name);
    }

    /** Returns true if the given child node is a content child of the parent. */
    public static final boolean isContent(Node parent, Node child) {
        int childRole = getSchemaRole(child);
        int parentRole = getSchemaRole(parent);

        // Container wrappers, non-schema nodes (-1), annotations (1), facets (11) and identity
        // constraints (13) never count as content.
        if (!isContainerRole(childRole) && childRole != -1 &&
            childRole != 1 && childRole != 11 &&
            childRole != 13)
        {
            // An attributeGroup (5) counts under import, include or redefine (14).
            if (childRole == 5 &&
                parentRole == 14)
            {
                return true;
            }

            // Other attribute roles count only directly under schema (17).
            if (isAttributeRole(childRole) && parentRole != 17) {
                return false;
            }

            // An anonymous simpleType counts only inside a list (15) or union (21).
            if (childRole == 20) {
                // Anonymous types have no name
                String name = getName(child);
                if ( name == null && parentRole != 15 && parentRole != 21 ) {
                  return false;
                }
            }

            // An anonymous complexType never counts; a named one does.
            if (childRole == 8) {
                // Anonymous types have no name
                String name = getName(child);
                if ( name == null ) {
                  return false;
                }
            }

            return true;
        }

        return false;
    }

    /** Returns true if the given node, following its references, has content. */
    public static final boolean hasContent(XmlView view, Node node)
    {
        // The read lock is held across the whole walk and is released in finally even when the
        // traversal throws.
        view.acquireReadLock();

        try {
            TreeTraversal traversal = view.getTreeTraversal();
            Stack stack = new Stack();
            stack.push(node);

            while (!stack.isEmpty())
            {
                Node current = (Node)stack.pop();
                
                // References on the stack are resolved here; a cyclic one or one with no referee
                // is skipped rather than followed.
                if (current instanceof ReferenceNode)
                {
                    ReferenceNode refNode = (ReferenceNode)current;
                    
                    // Do not follow cyclic references!
                    
                    if (refNode.isCyclicReference()) continue;
                    
                    current = refNode.getReferee();
                    if (current == null) continue;
                }
                
                int childCount = traversal.getChildCount(current);
                for (int i = 0; i < childCount; i++)
                {
                    Node child = traversal.getChild(current, i);
                    
                    if (child instanceof ReferenceNode)
                    {
                        ReferenceNode refNode = (ReferenceNode) child;
                        
                        // Restriction bases are not followed
                        int refType = getRefType(refNode.getReferenceAttr());
                        // Restriction bases (ref type 2) are not followed, so content inherited
                        // through a restriction is not considered; extension bases and type
                        // references are followed.
                        if (refType != SchemaConstants.REFERENCE_TYPE_RESTRICTION_BASE)
                        {
                            stack.push(child);
                        }
                    }
                    else if (isContent(node, child))
                    {
                        return true;
                    }
                }
            }
            
            return false;
        }
        finally {
            view.releaseReadLock();
        }
    }

    /** Returns the content count for the given node. */
    public static final int getContentCount(XmlView view, Node node) {
        view.acquireReadLock();
        
        try {
            TreeTraversal traversal = view.getTreeTraversal();
            int count = 0;
            
            // Counts direct children only; references are not followed, unlike hasContent.
            for (Node child = traversal.getFirstChild(node);
                 child != null; child = traversal.getNextSibling(child))
            {
                if (isContent(node, child)) {
                    count += 1;
                }
            }

            return count;
        }
        finally {
            view.releaseReadLock();
        }
    }

    /** Toggles the name and ref attributes for the given node. */
    public static final void toggleReference(Node node) {
        Element element = (Element)node;
        Attr ref = element.getAttributeNodeNS(null, "ref");
        Attr name = element.getAttributeNodeNS(null, "name");

        // Converting to a reference requires a name attribute; its value, including any prefix,
        // becomes the ref.
        if (ref == null) {
            // Clear all references, not just content ones...

            removeContent(node);

            NamedNodeMap map = element.getAttributes();
            int length = map.getLength();

            // Attributes are removed from the end because the NamedNodeMap is live and shrinks
            // with each removal. Only minOccurs and maxOccurs survive, since they belong to the
            // particle and not to the declaration.
            for (int i = length - 1; i >= 0; i--) {
                Attr attr = (Attr)map.item(i);
                // minOccurs and maxOccurs are kept on the node
                if ( !"minOccurs".equals(attr.getLocalName()) &&
                     !"maxOccurs".equals(attr.getLocalName()) ) {
                  element.removeAttributeNode(attr);
                }
            }

            element.setAttributeNS(null, "ref", name.getValue());
        }
        else {
            // Simply remove the ref attribute, restoring the name attribute

            element.setAttributeNS(null, "name", getName(ref.getValue()));
            element.removeAttributeNS(null, "ref");
        }
    }

    /** Removes the content of the given node. */
    public static final void removeContent(Node node) {
        // Remove children in reverse order, otherwise items will move between nodeLis
        // access and removeChild() calls
        
        NodeList children = node.getChildNodes();
        int length = children.getLength();

        // Removal runs backwards because the NodeList is live; annotations and non-element nodes
        // such as text and comments are kept.
        for (int i = length - 1; i >= 0; i--) {
            Node child = children.item(i);
            int role = getSchemaRole(child);

            if (role != 1 && role != -1) {
                node.removeChild(child);
            }
        }
    }

    /** Removes facets from the give node (restriction only).  */
    public static final void removeFacets(Node node) {
        Node restriction = DomUtils.getNamedChild(node,
          XSD_NAMESPACE_URI,"restriction");

        if (restriction != null) {
            NodeList children = restriction.getChildNodes();
            int length = children.getLength();

            // Only the first restriction child is searched, and only facet children (role 11) are
            // removed.
            for (int i = length - 1; i >= 0; i--) {
                Node child = children.item(i);

                if (getSchemaRole(child) == 11) {
                    restriction.removeChild(child);
                }
            }
        }
    }

    /** Copies the content of the source node to the destination node (if the source
    has ReferenceNodes, then the copy will be relative to the reference). */
    public static final void copyContent(Node source, Node destination,
      TreeTraversal traversal, DefaultPrefixLookup prefixLookup) {
        Node content = getCopyContent(source, destination, traversal, prefixLookup);

        if (content != null) {
            destination.appendChild(content);
        }
    }

    /** Builds a copy of the content for the given source node. */
    public static final Node getCopyContent(Node source, Node destination, 
      TreeTraversal traversal, DefaultPrefixLookup prefixLookup ) {
      
      // Traverse the source nodes to the base
      Node current = source;
      // Each node visited is pushed, so the bottom of the stack is the starting source and the top
      // is the deepest referee reached. Only a first-child ReferenceNode is followed, and a cyclic
      // one ends the walk so it cannot loop.
      Stack stack = new Stack();

      while (current != null)
      {
          // Only follow references in source tree

          stack.push(current);

          Node child = traversal.getFirstChild(current);
          current = null;
          
          if (child instanceof ReferenceNode)
          {
              ReferenceNode refNode = (ReferenceNode)child;
              if (!refNode.isCyclicReference())
              {
                  current = refNode.getReferee();
              }
          }
      }

      // Copy content from base to immediate source

      Node content = null;
      boolean createdSequence = false;

      Document document = destination.getOwnerDocument();
      // Popping from the deepest referee first puts the base type's model groups ahead of those of
      // each type derived from it.
      while (!stack.isEmpty()) {
          current = (Node)stack.pop();

          int childCount = traversal.getChildCount(current);
          for (int i = 0; i < childCount; i++) {
              Node child = traversal.getChild(current, i);
              int role = getSchemaRole(child);

              // Only model groups are copied; attributes, annotations and facets of the chain are
              // left behind.
              if (isModelGroupRole(role)) {
                Node toCopy = child;
                if( child instanceof ProxyNode ) {
                  toCopy = ((ProxyNode)child).getReferee();
                }
                Node childCopy = copyNode(toCopy, document);

                // The first group copied becomes the result on its own; a second one wraps both in
                // a new sequence, and later ones are appended to it. For example, a base holding
                // sequence A and a source holding choice B produce sequence(A, B).
                if (content != null) {
                    if (!createdSequence) {
                        Node sequence =
                          document.createElementNS(XSD_NAMESPACE_URI, "sequence");

                        sequence.appendChild(content);
                        content = sequence;
                        createdSequence = true;
                    }

                    content.appendChild(childCopy);
                }
                else {
                    content = childCopy;
                }
              }
          }
      }

      if (content != null) {
          // Prefixes are fixed against the destination, so QName-valued attributes read correctly
          // there even when the copy came from another document.
          NamespaceUtils.fixPrefixes(destination, content, prefixLookup);
      }
      
      return content;
    }

    /** Copies the source node into the given document (which may have a different
    owner document. */
    public static final Node copyNode(Node node, Document document) {
        // The copy is always deep; importNode is needed when the node belongs to another document.
        if (node.getOwnerDocument() == document) {
            return node.cloneNode(true);
        }
        else {
            return document.importNode(node, true);
        }
    }

    /** Copies the namespace-qualified attribute from one element to another. */
    public static final void copyAttr(Element source, Element destination,
                                      String namespace, String name) {
        Attr attr = source.getAttributeNodeNS(namespace, name);

        if (attr != null) {
            // getNodeName keeps the source's qualified name, so the prefix is carried over as
            // written.
            destination.setAttributeNS(attr.getNamespaceURI(), attr.getNodeName(),
                                       attr.getValue());
        }
    }

    /** Returns the schema role for the given node else returns -1 if
    node does not have a valid schema role. */
    public static final int getSchemaRole(Node node) {
        // Non-element nodes, and elements outside the XSD namespace or missing from roleMap, give
        // -1.
        if (node.getNodeType() != Node.ELEMENT_NODE) {
          return -1;
        }

        return getSchemaRole(node.getNamespaceURI(), node.getLocalName());
    }

    public static final int getSchemaRole(String namespace, String name) {
        if (XSD_NAMESPACE_URI.equals(namespace)) {
            Integer role = (Integer)roleMap.get(name);

            if (role != null) {
                return role.intValue();
            }
        }

        return -1;
    }
    
    /** Returns true if the given base type is a simple type. */
    public static final boolean isSimpleType(XmlSchemaModel model, Node referringNode, 
        String qname)
    {
      QName name = new QName(model.getNamespace(referringNode, qname), getName(qname));
      
      // If it's a built-in type, it's a simple type
      
      if (isBuiltInType(name, referringNode))
      {
          return true;
      }
      
      // Otherwise, check the named declaration of the type
      
      NamedDeclaration declFromQName = 
          ModelManager.getDeclFromQName(name, model, null, null);
      
      if (declFromQName != null && declFromQName instanceof SimpleTypeDeclaration)
      {
          return true;
      }
      
      return false;
    }

    /** Returns true if the given node has simple content. */
    public static final boolean hasSimpleContent(Node node) {
        if (isSimpleTypeDefinition(node)) {
            return true;
        }

        if (isComplexTypeDefinition(node)) {
            Node simpleContent =
              DomUtils.getNamedChild(node, XSD_NAMESPACE_URI, "simpleContent");

            return simpleContent != null;
        }

        return false;
    }

    /** Creates and returns an anonymous simple type node that is a child of the given
    node (do not use for named types!). */
    public static Node createAnonymousSimpleType(XmlSchemaModel model, Element element) {
        String base = null;
        Attr type = element.getAttributeNodeNS(null, "type");

        if (type != null) {
            base = type.getValue();
        }
        
        return createAnonymousSimpleType(model, element, base);
    }

    public static Node createAnonymousSimpleType(XmlSchemaModel model, Element element, 
      String base) {
        // The type attribute is removed before the anonymous type is added, so the element never
        // carries both. The one-argument overload reads it first, so that order must not change.
        Attr type = element.getAttributeNodeNS(null, "type");
        if (type != null) {
            element.removeAttributeNode(type);
        }
        
        DefaultPrefixLookup prefixLookup = model.getDefaultPrefixLookup();
        Document document = element.getOwnerDocument();
        Node simpleType = document.createElementNS(XSD_NAMESPACE_URI, "simpleType");

        // Prefixes are fixed before appendChild so the new node gets a prefix bound in the
        // element's scope.
        NamespaceUtils.fixPrefixes(element, simpleType, prefixLookup);
        element.appendChild(simpleType);

        // Find the restriction and create it, if necessary

        Node target = simpleType;
        if (base != null) {
            // Create a restriction

            Element restriction = document.createElementNS(XSD_NAMESPACE_URI, "restriction");
            restriction.setAttributeNS(null, "base", base);

            NamespaceUtils.fixPrefixes(simpleType, restriction, prefixLookup);
            simpleType.appendChild(restriction);
            target = restriction;
        }
        
        return target;
    }

    /** Creates and returns an anonymous complex type node with extension, that is a child 
     * of the given node (do not use for named types).  
     */
    public static Node createAnonymousComplexTypeWithExtension(XmlSchemaModel model, 
    Element element) {
        String base = null;
        Attr type = element.getAttributeNodeNS(null, "type");
        if (type != null) {
            base = type.getValue();
        }
	    
        return createAnonymousComplexTypeWithExtension(model, element, base);
    }

    public static Node createAnonymousComplexTypeWithExtension(XmlSchemaModel model, 
      Element element, String base) {
        Attr type = element.getAttributeNodeNS(null, "type");
        if (type != null) {
            element.removeAttributeNode(type);
        }

        DefaultPrefixLookup prefixLookup = model.getDefaultPrefixLookup();
        Document document = element.getOwnerDocument();
        Node complexType = document.createElementNS(XSD_NAMESPACE_URI, "complexType");

        NamespaceUtils.fixPrefixes(element, complexType, prefixLookup);
        element.appendChild(complexType);

        // Find the restriction and create it, if necessary

        Node target = complexType;
        if (base != null) {
            // CONTENT_TYPE_UNKNOWN falls through to complexContent, the same as a complex base.
            int contentType = getContentType(model, element, base);
			
            if (contentType == CONTENT_TYPE_SIMPLE) {
              // Create a simpleContent
              Node simpleContent = document.createElementNS(XSD_NAMESPACE_URI, "simpleContent");
              target = simpleContent;
            }
            else {
              // Create a complexContent, where contentType is either 
              // CONTENT_TYPE_COMPLEX, or CONTENT_TYPE_UNKNOWN
              Node complexContent = document.createElementNS(XSD_NAMESPACE_URI, "complexContent");
              target = complexContent;
            }
            NamespaceUtils.fixPrefixes(complexType, target, prefixLookup);
            complexType.appendChild(target);
              
            // Create the extension for the base type
            Element extension = document.createElementNS(XSD_NAMESPACE_URI, "extension");
            extension.setAttributeNS(null, "base", base);

            NamespaceUtils.fixPrefixes(target, extension, prefixLookup);
            target.appendChild(extension);
            target = extension;
        }
        
        return target;
    }

    /** Creates and returns an anonymous complex type node with restriction, that is a 
     * child of the given node (do not use for named types).  
     */
    public static Node createAnonymousComplexTypeWithRestriction(XmlSchemaModel model, 
    Element element) {
        String base = null;
        Attr type = element.getAttributeNodeNS(null, "type");
        if (type != null) {
            base = type.getValue();
        }
	    
        return createAnonymousComplexTypeWithRestriction(model, element, base);
    }

    public static Node createAnonymousComplexTypeWithRestriction(XmlSchemaModel model, 
      Element element, String base) {
        Attr type = element.getAttributeNodeNS(null, "type");
        if (type != null) {
            element.removeAttributeNode(type);
        }

        DefaultPrefixLookup prefixLookup = model.getDefaultPrefixLookup();
        Document document = element.getOwnerDocument();
        Node complexType = document.createElementNS(XSD_NAMESPACE_URI, "complexType");

        NamespaceUtils.fixPrefixes(element, complexType, prefixLookup);
        element.appendChild(complexType);

        // Find the restriction and create it, if necessary

        Node target = complexType;
        if (base != null) {
            int contentType = getContentType(model, element, base);
			
            if (contentType == CONTENT_TYPE_SIMPLE) {
              // Create a simpleContent
              Node simpleContent = document.createElementNS(XSD_NAMESPACE_URI, "simpleContent");
              target = simpleContent;
            }
            else {
              // Create a complexContent, where contentType is either 
              // CONTENT_TYPE_COMPLEX, or CONTENT_TYPE_UNKNOWN
              Node complexContent = document.createElementNS(XSD_NAMESPACE_URI, "complexContent");
              target = complexContent;
            }
            NamespaceUtils.fixPrefixes(complexType, target, prefixLookup);
            complexType.appendChild(target);
              
            // Create the restriction for the base type
            Element restriction = document.createElementNS(XSD_NAMESPACE_URI, "restriction");
            restriction.setAttributeNS(null, "base", base);

            NamespaceUtils.fixPrefixes(target, restriction, prefixLookup);
            target.appendChild(restriction);
            target = restriction;
        }
        
        return target;
    }

    /** Removes a path up to the given ancestor. */
    public static final void removePath(Node from, Node to) {
        Node node = to;
        
        // The do-while detaches "to" before anything is checked, even when it equals "from".
        // Example: with from A and path A, B, C, C is removed from B, then B from A, and the walk
        // stops at A, which stays attached. If "from" is not an ancestor, every ancestor up to the
        // root is detached.
        do {
          Node parent = node.getParentNode();
          if (parent != null) {
            parent.removeChild(node);
          }
          node = parent;
        }
        while (node != null && node != from);
    }

    /** Returns the content type for the given base type's definition. */
    public static final int getContentType(XmlSchemaModel model, Node referringNode, String qname)
    {
        QName name = new QName(model.getNamespace(referringNode, qname), getName(qname));
        
        // If it's a built-in type, it's a simple type
        
        if (isBuiltInType(name, referringNode))
        {
            return CONTENT_TYPE_SIMPLE;
        }
        
        // Otherwise, check the named declaration of the type
        
        NamedDeclaration declFromQName = 
            ModelManager.getDeclFromQName(name, model, null, null);
        
        // An unresolved name is CONTENT_TYPE_UNKNOWN, as is a declaration that is neither simple
        // nor complex.
        if (declFromQName == null)
        {
            return CONTENT_TYPE_UNKNOWN;
        }
        
        if (declFromQName instanceof SimpleTypeDeclaration)
        {
            return CONTENT_TYPE_SIMPLE;
        }
        else if (declFromQName instanceof ComplexTypeDeclaration)
        {
            return CONTENT_TYPE_COMPLEX;
        }
        
        return CONTENT_TYPE_UNKNOWN;
    }

    /** Sets the base type of a complex type, while optionally removing an invalid
    simple or complex content...  Content is removed if necessary. */
    public static final void setBaseType(XmlSchemaLayoutView view, Node complexType,
                                         String base) {
        final XmlSchemaModel model = (XmlSchemaModel)view.getBaseModel();
        QName qname = new QName(model.getNamespace(complexType, base), getName(base));

        // If it's a built-in type, it's a simple type
        
        boolean isSimpleContent = false;
        Node baseTypeNode = null;
        
        // A built-in base always means simple content; otherwise the base's declaration node
        // decides, and an unresolved base leaves isSimpleContent false, which selects
        // complexContent.
        if (isBuiltInType(qname, complexType))
        {
            isSimpleContent = true;
        }
        else
        {
            NamedDeclaration decl = ModelManager.getDeclFromQName(qname, model, null, null);
            if (decl!=null) baseTypeNode = decl.getNode();
            
            if (baseTypeNode != null)
            {
                // A declaration may point at its name attribute; its owner element is the type
                // node that hasSimpleContent needs.
                if (baseTypeNode instanceof Attr)
                {
                    baseTypeNode = ((Attr)baseTypeNode).getOwnerElement();
                }
                
                isSimpleContent = hasSimpleContent(baseTypeNode);
            }
        }
        
        boolean isRestriction = false;

        view.getBaseModel().startTransaction(XmlSchemaArb.getString(XmlSchemaArb.TYPE_CHANGE));

        try {
            Node simpleContent = DomUtils.getNamedChild(complexType, XSD_NAMESPACE_URI,
                                                      "simpleContent");
            Node complexContent = DomUtils.getNamedChild(complexType, XSD_NAMESPACE_URI,
                                                       "complexContent");
            Node content = isSimpleContent ? simpleContent : complexContent;
            Node oldContent = isSimpleContent ? complexContent : simpleContent;
            Document document = complexType.getOwnerDocument();
            DefaultPrefixLookup prefixLookup = view.getBaseModel().
              getDefaultPrefixLookup();

            // If there was a restriction, note it, then remove it

            if (oldContent != null) {
                // Old wrapper content is dropped here; removeContent keeps annotations and
                // non-element nodes, so the complex type may still have child nodes afterwards.
                removeContent(complexType);

                Node restriction = DomUtils.getNamedChild(oldContent, XSD_NAMESPACE_URI,
                                                        "restriction");

                if (restriction != null) {
                    isRestriction = true;
                }
            }

            // Any remaining child node, including whitespace text or a kept annotation, sends
            // control to the next branch instead of this one.
            if (content == null && !complexType.hasChildNodes()) {
                content = document.createElementNS(XSD_NAMESPACE_URI,
                                                   isSimpleContent ? "simpleContent" :
                                                   "complexContent");
                NamespaceUtils.fixPrefixes(complexType, content, prefixLookup);
                complexType.appendChild(content);
            }
            else if (content == null && complexType.hasChildNodes()) {
                // Create a simpleContent or complexContent tag
                content = document.createElementNS(XSD_NAMESPACE_URI,
                                                   isSimpleContent ? "simpleContent" :
                                                   "complexContent");
                NamespaceUtils.fixPrefixes(complexType, content, prefixLookup);

                // Get the existing content and relocate it inside an extension

                Node extensionNode = document.createElementNS(XSD_NAMESPACE_URI,
                                                              "extension");

                NamespaceUtils.fixPrefixes(content, extensionNode, prefixLookup);

                // We do not want to copy content from a complexType for
                // a derived complexType with a simpleContent.
                if (!isSimpleContent) {
                  copyContent(complexType, extensionNode, view.getTreeTraversal(),
                              prefixLookup);
                  copyAttributeNodes(complexType, extensionNode, view.getTreeTraversal(),
                              prefixLookup);
                }

                content.appendChild(extensionNode);

                // Remove the content of the old complex type
                removeContent(complexType);
                // Add the new structure
                complexType.appendChild(content);
            }
            else {
                Node restriction = DomUtils.getNamedChild(content, XSD_NAMESPACE_URI,
                                                        "restriction"); 
                if (restriction != null) {
                    isRestriction = true;
                }
            }
            
            Node derivationNode = null;
            // A restriction found in either the old or the current wrapper is kept as a
            // restriction, and its existing children, apart from annotations, are cleared because
            // they were written against the previous base.
            if (isRestriction) {
                derivationNode =
                  DomUtils.getNamedChild(content, XSD_NAMESPACE_URI, "restriction");

                if (derivationNode == null) {
                    derivationNode = document.createElementNS(XSD_NAMESPACE_URI,
                                                              "restriction");
                    NamespaceUtils.fixPrefixes(content, derivationNode, prefixLookup);
                    content.appendChild(derivationNode);
                }

                removeContent(derivationNode);
            }
            else {
                derivationNode =
                  DomUtils.getNamedChild(content, XSD_NAMESPACE_URI, "extension");

                if (derivationNode == null) {
                    derivationNode = document.createElementNS(XSD_NAMESPACE_URI,
                                                              "extension");
                    NamespaceUtils.fixPrefixes(content, derivationNode, prefixLookup);
                    content.appendChild(derivationNode);
                }
            }

            ((Element)derivationNode).setAttributeNS(null, "base", base);
            
            view.getBaseModel().commitTransaction();
        }
        catch (XmlCommitException xce) {
          view.getBaseModel().rollbackTransaction();
          logger.log(Level.FINER, xce.getMessage(), xce);
        }
        catch (ThreadDeath td) {
          view.getBaseModel().rollbackTransaction();
          throw td;
        }
        catch (Throwable t) {
          view.getBaseModel().rollbackTransaction();
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t);
        }
    }

    /** Returns the XSD namespace child with the given name. */
    public static final Element getChild(Node parent, String name)
    {
        final Node node = DomUtils.getNamedChild(parent, XSD_NAMESPACE_URI, name);
        
        if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
        {
            return (Element) node;
        }
        
        return null;
    }

    /** Returns the anonymous child of a simple or complext type element, if it has one. */
    public static final Node getAnonymousType(Node element)
    {
        // A simpleType child is preferred; complexType is checked only when there is none.
        Node type = getChild(element, "simpleType");
        if (type == null) type = getChild(element, "complexType");
        
        return type;
    }

    /** Returns the appropriate annotation insertion position for the given parent node,
    based on the node's role and children. */
    public static final DomPosition getAnnotationInsertionPosition(Node node) {
        int parentRole = ModelUtils.getSchemaRole(node);

        // For schema (17) and import/include/redefine (14) nodes the position is
        // relative to the node itself; for other roles, the annotation goes before
        // the first non-annotation child.

        if (parentRole == 17 ||
            parentRole == 14) {
            return DomPositionFactory.createDomPosition(node, DomPosition.INSIDE);
        }
        else {
            // Find the first non-annotation, and insert before it

            Node child;
            for (child = node.getFirstChild();
                 child != null; child = child.getNextSibling()) {
                int role = getSchemaRole(child);

                // The anchor is the first child that is a schema element other than an annotation;
                // text, comments and annotations are skipped, and with no such child the node
                // itself is used.
                if (role != 1 && role != -1) {
                    break;
                }
            }

            if (child != null) {
                return DomPositionFactory.createDomPosition(child, DomPosition.BEFORE);
            }
            else {
                return DomPositionFactory.createDomPosition(node, DomPosition.INSIDE);
            }
        }
    }

    private static void copyAttributeNodes(Node source, Node destination, 
    TreeTraversal traversal, DefaultPrefixLookup prefixLookup ) {

        Document document = destination.getOwnerDocument();
        int childCount = traversal.getChildCount(source);
        for (int i = 0; i < childCount; i++) {
            Node child = traversal.getChild(source, i);
            int role = getSchemaRole(child);

            if ( isAttributeRole(role) ) {
                Node toCopy = child;
                // A proxy is replaced by its referee so the real declaration is copied and not the
                // proxy.
                if( child instanceof ProxyNode ) {
                  toCopy = ((ProxyNode)child).getReferee();
                }
                Node childCopy = copyNode(toCopy, document);
              
                // Fix the prefixes
                NamespaceUtils.fixPrefixes(destination, childCopy, prefixLookup);
                destination.appendChild(childCopy);                  
            }
        }
    }

    
    /**
     * Returns the namespace in scope for the given prefix
     */
    public static final String getNamespaceForPrefix(Node referringNode, String prefix)
    {
        // The search starts at the enclosing schema element, so xmlns declarations on elements
        // below it are not seen. It stops once the parent is no longer an Element, that is, at the
        // document node.
        Element schema = getSchemaElement(referringNode);
        
        // Iterate up through the tree until you find a match. It certainly is 
        // possible that this prefix was redefined somewhere, so be sure to check
        // each level
        
        for (Node node = schema; node instanceof Element; node = node.getParentNode())
        {
            Attr attr = ((Element)node).getAttributeNodeNS(XMLNS_NAMESPACE_URI, prefix);
            
            if (attr != null)
            {
                return attr.getValue();
            }
        }
        
        // The namespace is not in scope for the prefix   
        
        return null;
    }

    /**
     * Retrun prefix in scope matching the supplied namespace.
     * @param referringNode
     * @param namespace
     * @return Prefix in scope matching the supplied namespace.
     */
    public static final String getPrefixForNamespace(Node referringNode, 
      String namespace) {
      
        Element schema = getSchemaElement(referringNode);

        // Iterate up through the tree until you find a match. It certainly is 
        // possible that this prefix was redefined somewhere, so be sure to check
        // each level

        String prefix = null;
        Node node = schema;
        
        // Each ancestor is asked in turn; a null answer from one element moves the search to its
        // parent.
        while (node instanceof Element && prefix == null) {
          prefix = getPrefixFromNode((Element)node, namespace);
          node = node.getParentNode();
        }

        return prefix;
    }
    
    public static final String getPrefixFromNode(Element schema, String namespace) {
      if (schema != null) {
        // Namespace delclarations are found in the Attibutes of the node 
        NamedNodeMap attributes = schema.getAttributes();
        if (attributes == null)
          return null;
        
        for(int i = 0; i < attributes.getLength(); ++i ){
          
          Attr attribute = (Attr)attributes.item(i);
          String name = attribute.getName();
          
          if (name != null && name.startsWith("xmlns")) {

            // If the attribute specifies the given namespace, we 
            // return a prefix 
            String value = attribute.getValue();
            // The first matching declaration wins. An unprefixed "xmlns" declaration for the
            // namespace yields null and ends the scan of this element.
            if (namespace != null && namespace.equals(value)) {
              int colon = name.indexOf(':');
              // For "xmlns:tns", the prefix returned is "tns".
              return (colon != -1) ? name.substring(colon + 1) : null;
            }
          }
        }
        
      }
      return null;
    }

    public static final String getTargetNamespace(Element element)
    {
        String targetNS = null;
        // Without an enclosing schema element, or without the attribute, the result is null.
        Element schemaElement = getSchemaElement(element);
    
        if (schemaElement != null) {
            targetNS = getAttribute(schemaElement, "targetNamespace");
        }
        
        return targetNS;
    }

    /** Finds the default namespace for the given node (going up the tree), or an empty
    string if there's no default namespace. */
    public static final String getDefaultNamespace(Node node) {
        while (node != null) {
            if (node instanceof Element) {
                // The default declaration is stored in the xmlns namespace under the local name
                // "xmlns". If none is found up to the root, the result is "" and not null.
                Attr attr = ((Element)node).getAttributeNodeNS(XMLNS_NAMESPACE_URI,
                                                               "xmlns");

                if (attr != null) {
                    return attr.getValue();
                }
            }

            node = node.getParentNode();
        }

        return "";
    }

    public static boolean isSchemaElement(Element element)
    {
        return XSD_NAMESPACE_URI.equals(element.getNamespaceURI()) &&
               "schema".equals(element.getLocalName());
    }

    public static Element getSchemaElement(Node node)
    {
        Node current = node;
        while (current != null)
        {
            if (current.getNodeType() == Node.ELEMENT_NODE &&
                isSchemaElement((Element)current)) return (Element)current;
            
            current = current.getParentNode();
        }
        
        return null;
    }

    public static void addBuiltinTypes(java.util.List globalDefs,String prefix) {
      // If a prefix is supplied, we would like to place the prefix in front of
      // the type name (so they become refs to builtin types)
      if ( prefix != null ){
        // With a prefix, each entry is added as "prefix:name", for example "xs:string"; without
        // one the bare names are added.
        for( int i = 0; i < BUILT_IN_TYPES.size(); i++ ) {
          globalDefs.add(prefix+":"+BUILT_IN_TYPES.get(i));
        }
      }
      else {
        globalDefs.addAll(BUILT_IN_TYPES);
      }
    }
    
    public static boolean isBuiltInType(String type)
    {
      // This overload checks only the local part, so any prefix, or none, is accepted.
      return BUILT_IN_TYPES.contains(getName(type));
    }
    
    public static boolean isBuiltInType(QName type, Node node)
    {
      String namespace = type.getNamespaceURI();
      
      // If no namespace was supplied in the QName, try to get one from the prefix
      if (namespace == null || namespace.equals(""))
      {
        String prefix = type.getPrefix();
        if (prefix != null)
        {
          namespace = getNamespaceForPrefix(node, prefix);
        }
      }
      
      if (XSD_NAMESPACE_URI.equals(namespace))
      {
        return BUILT_IN_TYPES.contains(type.getLocalPart());
      }
      
      return false;
    }

    /** Returns the type of a given reference: 4 for type, 3 for an extension base,
        2 for a restriction base, 1 for ref, otherwise 0. */
    static int getRefType(Node refAttr)
    {
        String localName = refAttr.getLocalName();

        if ("type".equals(localName)) {
            return SchemaConstants.REFERENCE_TYPE_ELEMENT_TYPE;
        }
        else if ("base".equals(localName)) {
            // Only attributes reach this path, so the cast to Attr holds for base references.
            Element parent = ((Attr)refAttr).getOwnerElement();

            if ("extension".equals(parent.getLocalName())) {
                return SchemaConstants.REFERENCE_TYPE_EXTENSION_BASE;
            }
            else if ("restriction".equals(parent.getLocalName())) {
                return SchemaConstants.REFERENCE_TYPE_RESTRICTION_BASE;
            }
        }
        else if ("ref".equals(localName)) {
            return SchemaConstants.REFERENCE_TYPE_REF;
        }

        return SchemaConstants.REFERENCE_TYPE_UNKNOWN;
    }

    /** Copies content from the base type to the current restriction. */
    public static void copyContentForRestriction( XmlSchemaLayoutView view, 
      int derivation, String base, Element element ) {
      // Any derivation value other than 4 leaves the element unchanged.
      if ( derivation != DerivationEditor.DERIVATION_RESTRICTION ) {
        return;
      }
      
      XmlSchemaModel model = (XmlSchemaModel)view.getBaseModel();
      
      QName qname = 
        new QName( view.getNamespace( element, base ),getName( base ) );
      
      // Get definition node
      NamedDeclaration decl = ModelManager.getDeclFromQName( qname, model, null, null );
      if ( decl == null ) {
        return;
      }
      Node baseNode = decl.getNode();
      if ( baseNode == null ) {
        return;
      }
      if (baseNode instanceof Attr) {
          baseNode = ((Attr)baseNode).getOwnerElement();
      }
      
      // Do not copy content from base type if it's a built-in or has simple content
      if ( isBuiltInType(qname, element) || hasSimpleContent( baseNode )  ) {
        return;
      }
        
      // This expects the element to already hold complexContent with a restriction child.
      Node content =
        DomUtils.getNamedChild( element, XSD_NAMESPACE_URI, "complexContent");

      Element restriction = (Element)
        DomUtils.getNamedChild( content, XSD_NAMESPACE_URI, "restriction" );
      // The copy is built under a read lock; the append then runs in its own transaction, and a
      // commit failure is rolled back and logged.
      model.acquireReadLock();
      Node copyContent = null;
      
      try {
        copyContent = 
          getCopyContent( baseNode, restriction, view.getTreeTraversal(), 
                          model.getDefaultPrefixLookup() );
      }
      finally {
        model.releaseReadLock();
      }
      
      if ( copyContent != null ) {
        model.startTransaction("copy contents for restriction");
        try {
          restriction.appendChild(copyContent);
          model.commitTransaction();
        } catch (XmlCommitException e) {
          model.rollbackTransaction();
          logger.log(Level.FINER, e.getMessage(), e);
        }
      }
    }
    
    public static Logger getLogger()
    {
      return logger;
    }
    
    /**
     * Returns node whose (global) name matches the parameter supplied.
     */
    public static Node getNodeFromName( XmlSchemaModel model, String type, Node referringNode, 
      int parentType) {
      QName qname = 
        new QName( model.getNamespace( referringNode, type ), getName( type ) );

      // Get definition node
      NamedDeclaration decl = ModelManager.getDeclFromQName( qname, parentType, model, model, null, null );
      Node typeNode = null;
      if ( decl != null ) {
        typeNode = decl.getNode();
        if ( typeNode instanceof Attr ) {  
          typeNode = ((Attr)typeNode).getOwnerElement();
        }
      }
      return typeNode;
    }

    public static Node getNodeFromName( XmlSchemaModel model, String type, Node referringNode ) {
      int nodeType = ModelUtils.getNodeType( referringNode );
      return ModelUtils.getNodeFromName( model, type, referringNode, nodeType );
    }
    
    /**
     * Returns the declaration type for the given node's schema role
     */
    public static int getNodeType( Node node ) {
      int nodeType;

      int parentRole = getSchemaRole(node);

      // element (9) maps to 1, group (12) to 5, attribute (4) to 6, attributeGroup (5) to 7; every
      // other role, including non-schema nodes, maps to 4.
      if ( parentRole == 9 ) 
        nodeType = SchemaConstants.GLOBAL_TYPE_ELEMENT;
      else if ( parentRole == 12 )
        nodeType = SchemaConstants.GLOBAL_TYPE_MODEL_GROUP;
      else if ( parentRole == 4 )  
        nodeType = SchemaConstants.GLOBAL_TYPE_ATTRIBUTE;
      else if ( parentRole == 5 )        
        nodeType = SchemaConstants.GLOBAL_TYPE_ATTRIBUTE_GROUP;
      else 
        nodeType = SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE;
      return nodeType;
    }
    
    /**
     * Returns a string representation of the NamedDeclaration nodeType type
     */
    public static String getNodeTypeName( int type ) {
      String typeName;

      String decl = "element";

      typeName = "Definition";

      // Capitalizes the matching name: 1 gives "Element", 5 "Group", 6 "Attribute", 7
      // "AttributeGroup", 4 "Type", and any other value "Definition".
      if ( type == SchemaConstants.GLOBAL_TYPE_ELEMENT )
        typeName = decl.substring(0, 1).toUpperCase() + decl.substring(1);
      
      decl = "group";      
      if ( type == SchemaConstants.GLOBAL_TYPE_MODEL_GROUP )
        typeName = decl.substring(0, 1).toUpperCase() + decl.substring(1);
      
      decl = "attribute";
      if ( type == SchemaConstants.GLOBAL_TYPE_ATTRIBUTE )
        typeName = decl.substring(0, 1).toUpperCase() + decl.substring(1);
      
      decl = "attributeGroup";      
      if ( type == SchemaConstants.GLOBAL_TYPE_ATTRIBUTE_GROUP )
        typeName = decl.substring(0, 1).toUpperCase() + decl.substring(1);
      
      decl = "type";
      if ( type == SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE )
        typeName = decl.substring(0, 1).toUpperCase() + decl.substring(1);

      return typeName;
    }
    
    /**
     * method to verify if facet is allowed for a given type
     * @param facetName String
     * @param primitiveType String
     * @return boolean
     */
    public static final boolean isValidFacet(String facetName, String primitiveType){
        int facetID = getFacetId(facetName);
        // An unknown facet name or a type outside the table is accepted, so only listed pairs can
        // be rejected.
        if (facetID == -1)
          // unknown facet: treat as valid
          return true;
        int typeID = getTypeId(primitiveType); 
        
        if (typeID == -1)
          // unknown or no primitive type (e.g. complex types): treat as valid
          return true;
      
        // Rows are indexed by getTypeId and columns by getFacetId; 1 means the facet is allowed.
        // Column 0 is never produced by getFacetId.
        return tFacetsTable[typeID][facetID] == 1;
    }

    /**
     * get Facet int id 
     * @param name String
     * @return int
     */
    private static final int getFacetId(String name) {
        // The returned ids are the column indices of tFacetsTable and must stay in step with it.
        if(name.equals("minInclusive")){
            return 1;
       }
       if(name.equals("minExclusive")){
            return 2;
       }
       if(name.equals("maxInclusive")){
            return 3;
       }
       if(name.equals("maxExclusive")){
            return 4;
       }
       if(name.equals("totalDigits")){
        return 5;
      }
       if(name.equals("fractionDigits")){
            return 6;
       }
       if(name.equals("length")){
            return 7;
       }
       if(name.equals("maxLength")){
            return 8;
       }
       if(name.equals("minLength")){
            return 9;
       }
       if(name.equals("enumeration")){
            return 10;
       }
      if(name.equals("pattern")){
            return 11;
      }
      if(name.equals("whiteSpace")){
        return 12;
    }
    return -1;
  }

  /**
   * get primitive type int id 
   * @param primitiveType String
   * @return int
   */
    private static final int getTypeId(String primitiveType) {
        // The returned ids are the row indices of tFacetsTable and must stay in step with it.
        if (primitiveType.equals(XSDTypeConstants.ANY_SIMPLE))
          return 0;
        if (primitiveType.equals(XSDTypeConstants.STRING))
          return 1;
        if (primitiveType.equals(XSDTypeConstants.BOOLEAN))
            return 2;
        if (primitiveType.equals(XSDTypeConstants.FLOAT))
            return 3;
        if (primitiveType.equals(XSDTypeConstants.DOUBLE))
            return 4;
        if (primitiveType.equals(XSDTypeConstants.DECIMAL))
            return 5;
        if (primitiveType.equals(XSDTypeConstants.DURATION))
            return 6;
        if (primitiveType.equals(XSDTypeConstants.DATE_TIME))
            return 7;
        if (primitiveType.equals(XSDTypeConstants.TIME))
            return 8;
        if (primitiveType.equals(XSDTypeConstants.DATE))
            return 9;
        if (primitiveType.equals(XSDTypeConstants.GYEAR_MONTH))
            return 10;
        if (primitiveType.equals(XSDTypeConstants.GYEAR))
            return 11;
        if (primitiveType.equals(XSDTypeConstants.GMONTH))
            return 12;
        if (primitiveType.equals(XSDTypeConstants.GMONTH_DAY))
            return 13;
        if (primitiveType.equals(XSDTypeConstants.GDAY))
            return 14;
        if (primitiveType.equals(XSDTypeConstants.HEX_BINARY))
            return 15;
        if (primitiveType.equals(XSDTypeConstants.BASE64_BINARY))
            return 16;
        if (primitiveType.equals(XSDTypeConstants.ANY_URI))
            return 17;
        if (primitiveType.equals(XSDTypeConstants.QNAME))
            return 18;
        if (primitiveType.equals(XSDTypeConstants.SNOTATION))
            return 19;
        return -1;
    }

  public static final SimpleType getSimpleTypeForBaseType(XmlContext context,
    Attr base ) {
    String typeRef = base.getNodeValue();
    String ns = null;
    // Check namespace for built-in types first:

    // First check prefixes 
    int index = typeRef.indexOf(':');
    if (index != -1) {
      ns = getNamespaceForPrefix(base.getOwnerElement(), typeRef.substring(0, index));
      typeRef = typeRef.substring(index + 1);
    } else {
      // If no prefix is given, check default namespace (it may be the
      // Schema namespace!)
      ns = getDefaultNamespace( base.getOwnerElement() );
    }
      
    // Only built-in names in the XSD namespace resolve, through the grammar for that namespace;
    // anything else gives null.
    if (XSD_NAMESPACE_URI.equals(ns) && isBuiltInType(typeRef)) {
      Grammar grammar = context.getGrammarResolver().getGrammarForNamespace(ns);
      if ( grammar != null ) {
        return (SimpleType)grammar.getTypeByName(typeRef);
      }
    }

    return null;
  }
  
  /**
   * This function returns a whether or not the current thread is a background thread that 
   * has been interrupted
   */
  public static final boolean isInBackgroundThreadAndInterrupted() {
    Thread currentThread = Thread.currentThread();
    // True only for a BackGroundThread that reports itself interrupted; any other thread gives
    // false.
    if (currentThread instanceof BackGroundThread &&
        ((BackGroundThread)currentThread).isThreadInterrupted()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * This function will return the namespace taking into account the prefix if any
   */

  public static final String getNamespace( Node referringNode, String qname ) {
    String namespace = null;    
    
    String prefix = getPrefix(qname);
    if (prefix != null) {
      namespace = getNamespaceForPrefix(referringNode, prefix);
      // A prefix with no declaration in scope gives "%unknown%", so it is not confused with the
      // default namespace, which is used only when the name has no prefix.
      if (namespace == null) {
        namespace = "%unknown%";
      }
    }
    else {
      namespace = getDefaultNamespace(referringNode);
    }
    
    return namespace;
  }

  /** This will promote an element or attribute definition node to a global definition */
  public static final boolean makeGlobal(XmlView view, final Node inputNode) {

    FixedNameTransactionTask makeGlobalTask = new FixedNameTransactionTask("MAKE GLOBAL") {
      protected void performTask(AbstractModel model) {
      
        Node node = inputNode;
        if( inputNode instanceof ProxyNode ) {
          node = ((ProxyNode)inputNode).getReferee();
        }
        if ( isElementDeclaration(node) || isAttribute(node) ) {
              
          // We "move" the definition from it's location to a new location
          // at the schema level, and make the original node turn into
          // a reference. 
          Node newNode = copyNode(node, node.getOwnerDocument());

          removeContent( node );
          // Append the new definition to the schema element
          Element schema = getSchemaElement(node);          
          schema.appendChild(newNode);
  
          // toggleReference turns the original into ref="name" and keeps only minOccurs and
          // maxOccurs, so it must run while the name attribute is still present.
          toggleReference( node );
  
          // use, maxOccurs and minOccurs are moved off the global copy onto the reference, because
          // they describe the local use.
          copyAttributeFromSourceToRef(newNode, node, "use");
          copyAttributeFromSourceToRef(newNode, node, "maxOccurs");
          copyAttributeFromSourceToRef(newNode, node, "minOccurs");
  
          // Set namespace prefix: look up the prefix for the namespace
          QName qname = getQName( newNode );
  
          String prefix = 
            getPrefixForNamespace( newNode, qname.getNamespaceURI() );
  
          // With a non-empty prefix for the target namespace, the ref is rewritten as
          // "prefix:name"; otherwise the bare name from toggleReference stays.
          if ( prefix != null && !prefix.isEmpty() ) {
            ((Element)node).setAttributeNS(null, "ref", prefix+":"+qname.getLocalPart());
          }
        }
      }
    };

    try {
      makeGlobalTask.run(view.getBaseModel());      
    }  
    catch (Throwable e) {
      throw e;
    }
    return true;
  }
  
  /** This will promote the anonymous part of an element definition node to a global definition */
  public static final boolean makeTypeGlobal(XmlView view, final Node inputNode) {

    FixedNameTransactionTask makeGlobalTask = new FixedNameTransactionTask("MAKE TYPE GLOBAL") {
      protected void performTask(AbstractModel model) {
      
        Node node = inputNode;
        if( inputNode instanceof ProxyNode ) {
          node = ((ProxyNode)inputNode).getReferee();
        }
          
        Node typeNode = getAnonymousType( node );          
        // The anonymous child is copied before removeContent strips it from the element.
        Node newNode = copyNode( typeNode, node.getOwnerDocument() );

        removeContent( node );

        // The new type's name is the element's name followed by a resource-string suffix.
        String typeName = DomUtils.getAttribute(node, "name")+
          XmlSchemaArb.getString(XmlSchemaArb.TYPE_SUFFIX);

        ((Element)newNode).setAttributeNS(null, "name", typeName );
          
        Element schema = getSchemaElement(node);          
        schema.appendChild(newNode);

        // Get the right namespace prefix
        QName qname = getQName( newNode );
        String prefix = 
          getPrefixForNamespace( newNode, qname.getNamespaceURI() );

        // The element refers to the new global type by prefixed name when a non-empty prefix is in
        // scope for the target namespace, and by bare name otherwise.
        if ( prefix != null && !prefix.isEmpty() ) {
          ((Element)node).setAttributeNS(null, "type", prefix + ":" + typeName);
        } else {
          ((Element)node).setAttributeNS(null, "type", typeName);
        }
      }
    };

    try {
      makeGlobalTask.run(view.getBaseModel());      
    } catch (Throwable e) {
      throw e;
    }
    return true;
  }
  
  /**
   * Moves an attribute from one node to a reference node;
   */
  public static final void copyAttributeFromSourceToRef(Node sourceNode, Node refNode, String attributeName) {
    String attributeValue = ((Element)sourceNode).getAttribute(attributeName);
    // An empty value counts as absent, so nothing is moved; attributes are matched by plain name,
    // not by namespace.
    if ( !attributeValue.isEmpty() ) {
      ((Element)sourceNode).removeAttribute(attributeName);
      ((Element)refNode).setAttribute(attributeName, attributeValue);
    }
  }
  
  public static boolean isModelValid(XmlModel model) {
      model.acquireReadLock();
      try {
          XmlModelMessageIssueList validationIssues = model.getValidationIssues();
          // Any error makes the model invalid. Incompletes do so only for a missing attribute, and
          // any DOM parse problem does too. The read lock is always released.
          if (validationIssues.hasErrors())
              return false;
          else if (validationIssues.hasIncompletes()) {
              Iterator iterator = validationIssues.getMessages().iterator();
              while (iterator.hasNext()) {
                  XmlModelMessage issue = (XmlModelMessage) iterator.next();
                  if ("XML-ATTRIBUTE-MISSING".equals(issue.getMessageType())) 
                      return false;
              }
          } 
          if (model.getDomModel().getCurrentDomParseProblems().size() > 0)
              return false;
          return true;
      }
      finally {
          model.releaseReadLock();
      }

  }

}
