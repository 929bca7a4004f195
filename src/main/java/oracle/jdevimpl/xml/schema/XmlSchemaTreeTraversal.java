/*
 * Hides schema nodes from the editor tree according to their schema role. It also supplies a
 * "before" traversal that puts ReferenceNodes from the model's ModelManager at the head of a
 * node's children. Roles come from the model's schema metadata resolver, which is captured when
 * the traversal is built.
 */
package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.FilteredTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public class XmlSchemaTreeTraversal extends FilteredTreeTraversal
{
  /**
   * Read from the model in the constructor, so the model's resolver must already exist and be a
   * schema resolver.
   */
  private XmlSchemaMetadataResolver resolver;
  private XmlSchemaModel model;
  private TreeTraversal beforeTraversal;
  
  public XmlSchemaTreeTraversal(XmlSchemaModel model)
  {
    resolver = (XmlSchemaMetadataResolver)model.getXmlMetadataResolver();
    this.model = model;  
  }
  
  // Returns FILTER_ACCEPT to accept the node and FILTER_SKIP to skip it
  protected short acceptNode(Node node)
  {
    // Roles 7, 10, 16 and 19 are always skipped. Role 8 is accepted only when named. Role 20 is
    // accepted when named or when its parent has role 15 or 21. Any other role is accepted. For
    // example, an unnamed role 20 node under a role 9 parent is skipped.
    int role = resolver.getSchemaRole(node);
    switch (role)
    {
      case 7:
      case 10:
      case 16:
      case 19:
        return NodeFilter.FILTER_SKIP;

      case 8:
        if (ModelUtils.getName(node) != null)
          return NodeFilter.FILTER_ACCEPT;
        return NodeFilter.FILTER_SKIP;
        
      case 20:
        if (ModelUtils.getName(node) != null)
          return NodeFilter.FILTER_ACCEPT;
        Node parent = node.getParentNode();
        if (parent != null)
        {
          int parentRole = resolver.getSchemaRole(parent);
          if (parentRole == 15 ||
              parentRole == 21)
          {
            return NodeFilter.FILTER_ACCEPT;
          }
        }
        return NodeFilter.FILTER_SKIP;
    }
    return NodeFilter.FILTER_ACCEPT;
  }
  
  @Override
  protected TreeTraversal getBeforeTraversal()
  {
    // Created once per traversal on first use and reused afterwards.
    if (beforeTraversal == null)
      beforeTraversal = new InsertingTraversal();
    return beforeTraversal;
  }
  
  private class InsertingTraversal extends TreeTraversal
  {

    public Node getParentNode(Node node)
    {
      return DocumentTreeTraversal.INSTANCE.getParentNode(node);
    }

    public Node getFirstChild(Node node)
    {
      // A ReferenceNode never receives another ReferenceNode as its first child, which keeps the
      // lookup from nesting.
      if (!(node instanceof ReferenceNode))
      {
        ReferenceNode referenceNode = model.getModelManager().getReferenceNode(node);
        if (referenceNode != null)
          return referenceNode;
      }
      // When the model manager has no ReferenceNode for the node, the real DOM first child is
      // used.
      return DocumentTreeTraversal.INSTANCE.getFirstChild(node);
    }

    public Node getLastChild(Node node)
    {
      return DocumentTreeTraversal.INSTANCE.getLastChild(node);
    }

    public Node getNextSibling(Node node)
    {
      if (node instanceof ReferenceNode)
        // Don't move ReferenceNode along the siblings, so
        // return the first child of the parent of node. This is ok 
        // provided that the insert children do not have siblings
        return node.getParentNode().getFirstChild();
      return DocumentTreeTraversal.INSTANCE.getNextSibling(node);
    }

    public Node getPreviousSibling(Node node)
    {
      return DocumentTreeTraversal.INSTANCE.getPreviousSibling(node);
    }  
  }
}
