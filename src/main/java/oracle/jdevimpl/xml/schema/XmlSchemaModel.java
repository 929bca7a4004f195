/*
 * Specializes the generic XML model for XML Schema documents. When a context is attached it builds
 * a filtered tree traversal, and it creates a ModelManager on first demand to answer lookups of
 * global definitions. Insertion requests aimed at nodes in the schema namespace go through the
 * schema metadata resolver, which may redirect the target, wrap it in new anonymous type or
 * restriction elements, and then move the position among existing children. Deletion removes the
 * node, then drops an anonymous simpleType or complexType left empty under an element or
 * attribute.
 */
package oracle.jdevimpl.xml.schema;

import java.util.Collection;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;
import oracle.bali.xml.dom.whitespace.WhitespaceMode;
import oracle.bali.xml.metadata.MetadataEvaluator;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataEvaluator;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.misc.GrammarBasedWhitespaceHandler;
import oracle.bali.xml.util.DefaultPrefixLookup;
import oracle.bali.xml.util.NamespaceUtils;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlSchemaModel
  extends XmlModel
{
  /**
   * Stays null until contextAttached runs, so getSchemaTraversal returns null before the model is
   * attached.
   */
  private XmlSchemaTreeTraversal schemaTraversal;
  /**
   * Created lazily by createModelManager or getModelManager and kept for the life of the model.
   */
  private ModelManager modelManager;

  /**
   * Creates a neatly initialized <code>XmlSchemaModel</code> instance.
   *
   * @see #XmlSchemaModel(MetadataProvider)
   */
  public XmlSchemaModel()
  {
    super();
  }

  /**
   * Creates a neatly initialized <code>XmlSchemaModel</code> instance.
   *
   * @see #XmlSchemaModel()
   */
  public XmlSchemaModel(
    MetadataProvider provider)
  {
    super(provider);
  }

  /**
   * Returns the <code>TreeTraversal</code> instance that operates
   * on the DOM nodes of this schema.
   *
   * @return an <code>XmlSchemaTreeTraversal</code> instance
   */
  public XmlSchemaTreeTraversal getSchemaTraversal()
  {
    return schemaTraversal;
  }

  @Override
  protected void contextAttached()
  {
    super.contextAttached();

    // Built after the inherited attach step because the traversal's constructor reads this model's
    // metadata resolver and casts it. Each attach replaces any earlier traversal.
    schemaTraversal = new XmlSchemaTreeTraversal(this);
  }

  public void createModelManager()
  {
    // The null check turns repeated calls into no-ops, so an existing manager is never replaced.
    if (modelManager == null)
      modelManager = new ModelManager(this);
  }

  public String getNamespace(Node referringNode, String qname)
  {
    return ModelUtils.getNamespace(referringNode, qname);
  }

  public List getGlobals(Node referringNode, int type)
  {
    return getModelManager().getGlobals(referringNode, type);
  }

  public ModelManager getModelManager()
  {
    if (modelManager == null)
      createModelManager();
    return modelManager;
  }

  public WhitespaceHandler getWhitespaceHandler()
  {
    // A new handler is built on every call. It differs from the grammar-based default only for
    // appinfo elements in the XML Schema namespace.
    return new GrammarBasedWhitespaceHandler(this)
    {
      protected WhitespaceMode getElementContentWhitespaceModeImpl(
          TreeTraversal traversal,
          Element element,
          WhitespaceMode specifiedMode)
      {
        // An appinfo element in any other namespace, or with no namespace, falls through to the
        // inherited grammar-based mode.
        if ("http://www.w3.org/2001/XMLSchema".equals(element.getNamespaceURI()))
        {
          String localName = element.getLocalName();
          if ("appinfo".equals(localName))
          {
            // collapse multiple whitespaces into one
            return WhitespaceMode.MODE_COLLAPSE;
          }
        }
        return super.getElementContentWhitespaceModeImpl(traversal, element, specifiedMode);
      }
    };
  }

  protected XmlMetadataResolver createMetadataResolver(MetadataProvider provider)
  {
    XmlContext context = getContext();
    MetadataEvaluator evaluator = new XmlMetadataEvaluator(provider,
                                                           context.getGrammarProvider(),
                                                           context.getGrammarResolver(),
                                                           this);
    // The cast in getXmlSchemaMetadataResolver matches the resolver type built here.
    return new XmlSchemaMetadataResolver(evaluator, this);
  }

  @Override
  public DomPosition findValidInsertionPosition(XmlKey p_keyToInsert, Node p_nodeToInsert,
                                                DomPosition p_requestedPosition,
                                                XmlKey p_containerKey)
  {
    // The target node can be null. The namespace then stays null, and the request takes the
    // inherited path.
    Node node = p_requestedPosition.getTargetNode();
    String namespace = null;
    if (node != null)
      namespace = p_requestedPosition.getTargetNode().getNamespaceURI();
    
    if ("http://www.w3.org/2001/XMLSchema".equals(namespace))
    {
      XmlKey key = p_keyToInsert;
      // Without an explicit key, the key is derived from the node being inserted.
      if (key == null)
        key = getNodeXmlKey(p_nodeToInsert);
      return getImportLocation(key, p_requestedPosition);
    }
    return super.findValidInsertionPosition(p_keyToInsert, p_nodeToInsert,
                                            p_requestedPosition, p_containerKey);
  }
  
  /**
   * Works in three steps: the resolver may redirect the container to another target; if inserting
   * there is not directly valid, a wrapper element is created; then the position is reordered. For
   * example, a request inside container C, redirected to T, gives INSIDE T; if that is invalid and
   * a restriction R is created, it becomes INSIDE R. If no wrapper can be made, the position is
   * returned even though it failed validation.
   */
  private DomPosition getImportLocation(XmlKey key, DomPosition position)
  {
    DomPosition result = position;
    Node container = position.getContainerNode();
    XmlSchemaMetadataResolver resolver = getXmlSchemaMetadataResolver();
    Node target = resolver.getInsertionTarget(container, key);

    // Identity comparison: when the resolver returns the container itself, the caller's original
    // position is kept, including a BEFORE or AFTER relation.
    if (target != container)
      result = DomPositionFactory.createDomPosition(target, DomPosition.INSIDE);
    
    boolean valid = resolver.isValidInsertionDirect(result, key);
    if (!valid)
    {
      // createImportLocation changes the DOM, adding wrapper elements before the position is
      // built.
      target = createImportLocation(target, key);
      if (target != null)
        result = DomPositionFactory.createDomPosition(target, DomPosition.INSIDE);
    }

    // Ordering is adjusted only for positions at the start of a container. That covers every
    // redirected or wrapper position, since they are all built INSIDE their target.
    if (result.getRelativePosition() == DomPosition.INSIDE)
      result = ensureCorrectOrdering(result, key);

    return result;
  }

  /**
   * Picks where a child with the key's role goes among the container's existing children. Role 1
   * defers to ModelUtils. Role 14 goes after the leading run of role 1, 14 and -1 children. A
   * model-group or container child under a parent whose role is not 17 goes before the first
   * attribute-role child. In all other cases the INSIDE position is kept.
   */
  private DomPosition ensureCorrectOrdering(DomPosition position, XmlKey key)
  {
    DomPosition result = position;
    
    XmlSchemaMetadataResolver resolver = getXmlSchemaMetadataResolver();
    Node parent = position.getContainerNode();
    int parentRole = resolver.getSchemaRole(parent);
    int childRole = resolver.getSchemaRole(key);

    if (childRole == 1)
    {
      result = ModelUtils.getAnnotationInsertionPosition(parent);
    }
    else if (childRole == 14)
    {
      // Skip the leading children with roles 1, 14 and -1
      Node child = parent.getFirstChild();
      // Example: with children of roles [1, 14, 5], the loop stops at the role 5 child, and the
      // result is BEFORE it.
      while (child != null)
      {
        int role = resolver.getSchemaRole(child);
        if (role != 1 && 
            role != 14 &&
            role != -1)
          break;
        child = child.getNextSibling();
      }
      // A null child means every child was in the leading run, or there were none, so the position
      // stays INSIDE the container.
      if (child != null)
        result = DomPositionFactory.createDomPosition(child, DomPosition.BEFORE);
    }
    else if (parentRole != 17 &&
             (ModelUtils.isModelGroupRole(childRole) || 
              ModelUtils.isContainerRole(childRole)))
    {
      Node child = parent.getFirstChild();
      while (child != null)
      {
        int role = resolver.getSchemaRole(child);
        if (ModelUtils.isAttributeRole(role))
          break;
        child = child.getNextSibling();
      }
      // When there is no attribute-role child, the new child keeps the INSIDE position.
      if (child != null)
        result = DomPositionFactory.createDomPosition(child, DomPosition.BEFORE);
    }
    return result;
  }

  /**
   * Returns a newly created node to insert into, or null when no role pair matches. Conditions are
   * tested in order and the first match wins.
   */
  private Node createImportLocation(Node target, XmlKey key)
  {
    XmlSchemaMetadataResolver resolver = getXmlSchemaMetadataResolver();
    int parentRole = resolver.getSchemaRole(target);
    int childRole = resolver.getSchemaRole(key);

    if ((parentRole == 15 ||
        parentRole == 21) &&
        childRole == 11)
    {
      return createListOrUnionRestriction(target);
    }
    
    if (parentRole == 9 &&
        (ModelUtils.isAttributeRole(childRole) ||
         ModelUtils.isModelGroupRole(childRole)))
    {
      // The target is cast to Element, so this path expects the target to be an element.
      return ModelUtils.createAnonymousComplexTypeWithExtension(this, (Element)target);
    }
    else if ((parentRole == 9 || 
              parentRole == 4) && 
            (childRole == 15 ||
             childRole == 21))
    {
      return ModelUtils.createAnonymousSimpleType(this, (Element)target);
    }
    
    if ((parentRole == 9 ||
         parentRole == 4) &&
         childRole == 11)
    {
      // Only an unqualified type attribute is read. Without one this branch is skipped and null is
      // returned.
      Attr attr = ((Element)target).getAttributeNodeNS(null, "type");  
      if (attr != null)
      {
        String type = attr.getValue();
        // The wrapper depends on whether ModelUtils resolves the type value as simple: an
        // anonymous simpleType if so, otherwise an anonymous complexType with a restriction.
        if (ModelUtils.isSimpleType(this, target, type))
          return ModelUtils.createAnonymousSimpleType(this, 
                                                      (Element)target);
        return ModelUtils.createAnonymousComplexTypeWithRestriction(this, 
                                                                    (Element)target);
      }
    }
    return null;
  }
  
  /**
   * Restructures parent P > target into P > restriction > simpleType > target, with the
   * restriction appended as P's last child. It returns the restriction, which becomes the new
   * insertion container.
   */
  private Node createListOrUnionRestriction(Node target)
  {
    Node simpleType = target.getParentNode();
    Document doc = target.getOwnerDocument();
    DefaultPrefixLookup lookup = getDefaultPrefixLookup();

    // Wrap the target in a new restriction/simpleType pair
    Node restriction = doc.createElementNS("http://www.w3.org/2001/XMLSchema", "restriction");
    // Prefixes are fixed against the intended parent before each append, so every new element gets
    // a prefix that is valid at its new place.
    NamespaceUtils.fixPrefixes(simpleType, restriction, lookup);
    simpleType.appendChild(restriction);
    Node newSimpleType = doc.createElementNS("http://www.w3.org/2001/XMLSchema", "simpleType");
    NamespaceUtils.fixPrefixes(restriction, newSimpleType, lookup);
    restriction.appendChild(newSimpleType);
    // The target is detached only after the wrapper chain is attached to P.
    simpleType.removeChild(target);
    NamespaceUtils.fixPrefixes(newSimpleType, target, lookup);
    newSimpleType.appendChild(target);

    // return the inserted restriction node.
    return restriction;
  }
  
  private XmlSchemaMetadataResolver getXmlSchemaMetadataResolver()
  {
    return (XmlSchemaMetadataResolver)getXmlMetadataResolver();
  }

  /*
   * Delete the node from the parent and do cleanup. The only cleanup
   * that will occur is removing an anonymous simple or complex type
   * that has been left empty by the deletion.
   */
  @Override
  protected void deleteNodeImpl(Node p_node, Collection p_affected)
  {
    // A node the resolver reports as not deletable is ignored, and p_affected is left unchanged.
    if (getXmlMetadataResolver().isDeletable(p_node))
    {
      TreeTraversal traversal = getTreeTraversal();
      Node parent = traversal.getParentNode(p_node);
      parent.removeChild(p_node);
      // Cleanup runs before the deleted node is recorded. Example: removing the last child of an
      // anonymous complexType under an element also removes that complexType, and p_affected gains
      // the complexType, then the node.
      cleanUp(parent, p_affected);
      p_affected.add(p_node);
    }      
  }
  
  /*
   * Removes NODE if it is an empty simple or complex type inside an
   * element or attribute.
   */
  private void cleanUp(Node node, Collection affected)
  {
    // Looks only at the direct parent of the deleted node, so cleanup goes at most one level up.
    XmlKey key = getNodeXmlKey(node);
    String localName = key.getLocalName();
    // The node is tested by its XmlKey local name, but its parent by the DOM local name.
    if ((localName.equals("simpleType") || localName.equals("complexType")) &&
        !node.hasChildNodes())
    {
      Node parent =  getTreeTraversal().getParentNode(node);
      localName = parent.getLocalName();
      if (localName.equals("element") || localName.equals("attribute"))
      {
        parent.removeChild(node);
        affected.add(node);
      }
    }    
  }
}
