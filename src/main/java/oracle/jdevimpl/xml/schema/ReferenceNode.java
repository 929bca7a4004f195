/*
 * A DOM node that stands in for a named schema reference. It keeps the referencing node and its
 * QName, and once the reference is resolved it also keeps a proxy to the target, owned by the
 * parent's document. Navigation into children first unwraps that proxy to the real target node,
 * then wraps the target's children again as proxies whose parent is this node. Until
 * referenceResolved runs with a non-null node, which either constructor may do, the referee is
 * null, child queries return null and isCyclicReference is false.
 */
package oracle.jdevimpl.xml.schema;

import javax.xml.namespace.QName;

import oracle.bali.xml.dom.AbstractNode;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.jdeveloper.xml.schema.dependency.NamedReference;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Reference node class to hold information about the reference,
 * the reference node, its qualified name and the referee of the
 * reference.
 */
public class ReferenceNode extends AbstractNode {

  private Node parent;
  private Node refNode;
  private QName refQName;
  private Node referee;
  private boolean isExternal;

  public ReferenceNode(Node parent, Reference reference) {

    this.parent = parent;
    // The cast requires every Reference given here to be a NamedReference; any other kind fails
    // with ClassCastException.
    refNode = ((NamedReference) reference).getNode();
    refQName = ((NamedReference) reference).getQName();
  }

  public ReferenceNode(ModelManager manager,
                       Node parent, Reference reference,
                       Node resolved,
                       XmlContext xmlContext)
  {
    this.parent = parent;
    refNode = ((NamedReference) reference).getNode();
    refQName = ((NamedReference) reference).getQName();
    referenceResolved(manager, resolved,xmlContext);
  }

  /**
   * The reference has been resolved now. Set as the actual referee
   * and note whether this reference node refers to another document.
   */
  public void referenceResolved(ModelManager manager, Node resolved,XmlContext xmlContext) {
    // External means the resolved node belongs to a different document than the parent; a null
    // target is never external.
    this.isExternal = (resolved != null) &&
                       (resolved.getOwnerDocument() != parent.getOwnerDocument());

    if(resolved != null){
      // The proxy's owner is the parent's document while its referee keeps its own document, so
      // the proxy itself reports external and refuses edits in exactly the case flagged above.
      this.referee = ProxyNode.createProxyNode(manager, getOwnerDocument(), this, resolved, xmlContext);
    }
  }

  /**
   * Whether the referenced object has been defined in some parent
   * chain of this element.
   *
   */
  public boolean isCyclicReference()
  {
    // Example: if the reference resolves to element E, and an ancestor of this node is a proxy
    // whose real node is E, the reference points back into its own ancestry and the method returns
    // true.
    if (referee != null)
    {
      // get the real node of the referee
      Node real = getRealNode(referee);

      // walk up the parent chain and compare with each parent node
      Node parentNode = getParentNode();
      while (parentNode != null)
      {
        if (real.equals(getRealNode(parentNode)))
          return true;

        // get the next parent node
        parentNode = parentNode.getParentNode();
      }
    }

    return false;
  }

  // get the real node
  private Node getRealNode(Node node)
  {
    boolean isProxyNode = (node instanceof ProxyNode) ;
    boolean isReferenceNode = (node instanceof ReferenceNode);
    Node result = node;
    // Unwraps repeatedly, because a proxy's or reference's referee may itself be a proxy or
    // reference, and stops at the first plain node; an unresolved ReferenceNode on the way yields
    // null.
    while (isProxyNode || isReferenceNode)
    {
      if (isProxyNode)
        result = ((ProxyNode) result).getReferee();
      else if (isReferenceNode)
        result = ((ReferenceNode) result).getReferee();
      isProxyNode = (result instanceof ProxyNode);
      isReferenceNode = (result instanceof ReferenceNode);
    }
    return result;
  }

    public boolean isExternal() {
      return isExternal;
    }

    public Node getReferenceAttr() {
      return refNode;
    }

    public Node getReferee() {
      return referee;
    }

    public String getNodeName() {
      // Every reference node reports this same fixed name together with the processing-instruction
      // type, whatever it refers to.
      return "jdeveloper-xsd-editor";
    }

    public short getNodeType() {
      return Node.PROCESSING_INSTRUCTION_NODE;
    }

    public String getNodeValue() throws DOMException {
      return null;
    }

    /**
     * Writes are ignored; the value stays null.
     */
    public void setNodeValue(String nodeValue) throws DOMException {
    }

    public Node getParentNode() {
      return parent;
    }

    /**
     * The manager comes from the referee, which is always built by ProxyNode.createProxyNode and
     * so is a ProxyNode; the children come from the fully unwrapped target.
     */
    public NodeList getChildNodes() {
      if(referee != null){
        NodeList childNodes = getRealNode(referee).getChildNodes();
        return new ProxyNodeList(((ProxyNode)referee).getManager(), getOwnerDocument(), this,childNodes);
      }
      return null;
    }

    public Node getFirstChild() {
      if(referee != null){
        Node childNode =  getRealNode(referee).getFirstChild();
        if(childNode != null){
          // A new proxy is built and registered on every call; unlike ProxyNode, nothing is cached
          // here.
          return ProxyNode.createProxyNode(((ProxyNode)referee).getManager(), getOwnerDocument(), this, childNode);
        }else{
          return null;
        }
      }else{
        return null;
      }
    }

    public Node getLastChild() {
      if(referee != null){
        Node childNode =  getRealNode(referee).getLastChild();
        if(childNode != null){
          return ProxyNode.createProxyNode(((ProxyNode)referee).getManager(), getOwnerDocument(), this, childNode);
        }else{
          return null;
        }
      }else{
        return null;
      }
    }

    public Node getPreviousSibling() {
      return null;
    }

    /**
     * This node has no previous sibling, and its next sibling is whatever the parent reports as
     * its first child.
     */
    public Node getNextSibling() {
      return parent.getFirstChild();
    }

    public Document getOwnerDocument() {
      // Taken from the parent, so the parent must be set for this and for referenceResolved to
      // work.
      return parent.getOwnerDocument();
    }

  public QName getRefQName() {
    return refQName;
  }
}
