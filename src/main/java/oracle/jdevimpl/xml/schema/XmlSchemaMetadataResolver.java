package oracle.jdevimpl.xml.schema;

import javax.xml.namespace.QName;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.MetadataEvaluator;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Node;

/**
 * Metadata resolver of a schema model: the role of each schema component (numbered as
 * ModelUtils numbers them), which roles a component may hold directly, and which hidden
 * container (anonymous type, content, derivation) a new child really goes into.
 */
public class XmlSchemaMetadataResolver extends XmlMetadataResolver
{
  /**
   * For each parent role, the child roles it may hold directly. Annotation (1) may go anywhere.
   * Restriction (16) holds facets and simple types only under a simple type or simple content.
   */
  private static final int[][] CHILD_ROLES = new int[22][];
  static
  {
    CHILD_ROLES[0] = new int[] {9};                                   // all
    CHILD_ROLES[4] = new int[] {20};                                  // attribute
    CHILD_ROLES[5] = new int[] {4, 5, 3};                             // attributeGroup
    CHILD_ROLES[6] = new int[] {9, 12, 6, 18, 2};                     // choice
    CHILD_ROLES[7] = new int[] {16, 10};                              // complexContent
    CHILD_ROLES[8] = new int[] {19, 7, 12, 0, 6, 18, 4, 5, 3};        // complexType
    CHILD_ROLES[9] = new int[] {20, 8, 13};                           // element
    CHILD_ROLES[10] = new int[] {12, 0, 6, 18, 4, 5, 3};              // extension
    CHILD_ROLES[12] = new int[] {0, 6, 18};                           // group
    CHILD_ROLES[14] = new int[] {20, 8, 12, 5};                       // redefine
    CHILD_ROLES[15] = new int[] {20};                                 // list
    CHILD_ROLES[16] = new int[] {12, 0, 6, 18, 4, 5, 3};              // restriction (complex)
    CHILD_ROLES[17] = new int[] {14, 20, 8, 12, 5, 9, 4};             // schema
    CHILD_ROLES[18] = new int[] {9, 12, 6, 18, 2};                    // sequence
    CHILD_ROLES[19] = new int[] {16, 10};                             // simpleContent
    CHILD_ROLES[20] = new int[] {16, 15, 21};                         // simpleType
    CHILD_ROLES[21] = new int[] {20};                                 // union
  }
  private static final int[] SIMPLE_RESTRICTION_ROLES = {20, 11, 4, 5, 3};

  public XmlSchemaMetadataResolver(MetadataEvaluator evaluator, XmlModel model)
  {
    super(evaluator, model);
  }

  public int getSchemaRole(Node node)
  {
    return ModelUtils.getSchemaRole(node);
  }

  public int getSchemaRole(XmlKey key)
  {
    QName name = key.getElementQName();
    return name == null ? -1 : ModelUtils.getSchemaRole(name.getNamespaceURI(), name.getLocalPart());
  }

  /**
   * The node a child of that key goes into when the user targets container: container itself
   * when it may hold the child, else the hidden anonymous type, content or derivation below it
   * that may.
   */
  public Node getInsertionTarget(Node container, XmlKey key)
  {
    int childRole = getSchemaRole(key);
    Node target = container;
    while (target != null && !mayHold(target, childRole))
    {
      Node hidden = getHiddenContainer(target);
      if (hidden == null)
        return container;
      target = hidden;
    }
    return target == null ? container : target;
  }

  /**
   * True when an element of that key may be a child of the position's container as it is.
   */
  public boolean isValidInsertionDirect(DomPosition position, XmlKey key)
  {
    Node container = position.getContainerNode();
    return container != null && mayHold(container, getSchemaRole(key));
  }

  /**
   * The key of a child element of that name below a node of parentKey.
   */
  public XmlKey getXmlKeyForInsertion(XmlKey parentKey, QName childElementQName)
  {
    return XmlKey.createElementKey(childElementQName);
  }

  private boolean mayHold(Node parent, int childRole)
  {
    if (childRole == 1)
      return true;
    int parentRole = getSchemaRole(parent);
    int[] roles = parentRole < 0 ? null : CHILD_ROLES[parentRole];
    if (parentRole == 16)
    {
      int grandRole = getSchemaRole(parent.getParentNode());
      if (grandRole == 20 || grandRole == 19)
        roles = SIMPLE_RESTRICTION_ROLES;
    }
    if (roles != null)
      for (int role : roles)
        if (role == childRole)
          return true;
    return false;
  }

  /**
   * The container the filtered view hides below a node: an anonymous type below an element or
   * attribute, the content below a complex type, the derivation below a content or simple type.
   */
  private Node getHiddenContainer(Node node)
  {
    int role = getSchemaRole(node);
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      int childRole = getSchemaRole(child);
      if ((role == 9 || role == 4) && (childRole == 8 || childRole == 20))
        return child;
      if (role == 8 && (childRole == 19 || childRole == 7))
        return child;
      if ((role == 19 || role == 7 || role == 20) && (childRole == 10 || childRole == 16))
        return child;
    }
    return null;
  }
}
