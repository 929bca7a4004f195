package oracle.jdeveloper.xml.schema.dependency;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Declaration of a named global schema component, bound to the text [start, end) of its name
 * attribute. Its qualified name is the target namespace of the enclosing schema ("" when it has
 * none) and that name. As a traversal handler it files itself, when global (a child of schema or
 * redefine), in the HashMap of QName to NamedDeclaration kept under its reference key; the first
 * declaration of a name is kept. References with the same key resolve against that map.
 */
public abstract class NamedDeclaration
  extends Declaration
  implements TraversalHandler
{
  private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

  private final XmlContext xmlContext;
  private final Node node;

  /**
   * Qualified name of the declared component.
   */
  protected QName qname;

  public NamedDeclaration(XmlContext xmlContext, Node node, int start, int end)
  {
    this.xmlContext = xmlContext;
    this.node = node;
    String value = DependencyUtils.getTextContent(node);
    qname = new QName(getTargetNamespace(getOwner(node)),
                      value.substring(Math.min(start, value.length()), Math.min(end, value.length())));
  }

  /**
   * Returns the key of the traversal data map this declaration is filed under; references with the
   * same key resolve to it.
   * @return reference key
   */
  public abstract String getReferenceKey();

  public QName getQName()
  {
    return qname;
  }

  /**
   * References are indexed under their reference key and the local part of the name they hold
   * (NamedReferenceFactory), so find usages looks for the same.
   */
  @Override
  public String getIndexKey()
  {
    return getReferenceKey();
  }

  @Override
  public String getLinkName()
  {
    return qname.getLocalPart();
  }

  /**
   * The name node (the name attribute) of the declaration.
   */
  @Override
  public Node getNode()
  {
    return node;
  }

  public XmlContext getXmlContext()
  {
    return xmlContext;
  }

  @Override
  public URL getFileURL()
  {
    return xmlContext.getURL();
  }

  /**
   * Returns the declarations filed under the reference key, or null when the traversal filed none.
   * @param data traversal data of a schema
   * @param referenceKey reference key
   * @return map of qualified name to declaration
   */
  @SuppressWarnings("unchecked")
  public static Map<QName,NamedDeclaration> getDeclarationMap(TraversalData data, String referenceKey)
  {
    return (Map<QName,NamedDeclaration>) data.get(referenceKey);
  }

  @SuppressWarnings("unchecked")
  public void handleStartNode(XmlModel model, Node node, MutableTraversalData data)
  {
    if (!isGlobal())
      return;
    HashMap<QName,NamedDeclaration> declarations =
      (HashMap<QName,NamedDeclaration>) data.get(getReferenceKey());
    if (declarations == null)
    {
      declarations = new HashMap<QName,NamedDeclaration>();
      data.put(getReferenceKey(), declarations);
    }
    if (!declarations.containsKey(qname))
      declarations.put(qname, this);
  }

  public void handleEndNode(XmlModel model, Node node, MutableTraversalData data)
  {
  }

  /**
   * True when the declaring element is a child of schema or redefine.
   */
  private boolean isGlobal()
  {
    Node parent = getOwner(node).getParentNode();
    return parent != null && parent.getNodeType() == Node.ELEMENT_NODE &&
           XSD_NAMESPACE.equals(parent.getNamespaceURI()) &&
           ("schema".equals(parent.getLocalName()) || "redefine".equals(parent.getLocalName()));
  }

  private static Element getOwner(Node node)
  {
    return node.getNodeType() == Node.ATTRIBUTE_NODE ? ((Attr) node).getOwnerElement() : (Element) node;
  }

  /**
   * The targetNamespace of the nearest enclosing schema element, or "".
   */
  private static String getTargetNamespace(Element element)
  {
    for (Node n = element; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode())
    {
      if (XSD_NAMESPACE.equals(n.getNamespaceURI()) && "schema".equals(n.getLocalName()))
        return ((Element) n).getAttribute("targetNamespace");
    }
    return "";
  }
}
