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
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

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
    // QName takes a null namespace (no enclosing schema, or no targetNamespace) as ""
    qname = new QName(ModelUtils.getTargetNamespace(getOwner(node)),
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
    if (!ModelUtils.isGlobal(getOwner(this.node)))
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
   * The element of a name attribute, or the node itself when it is the element.
   */
  static Element getOwner(Node node)
  {
    return node.getNodeType() == Node.ATTRIBUTE_NODE ? ((Attr) node).getOwnerElement() : (Element) node;
  }
}
