/*
 * Wraps a DOM NodeList so that each item is handed out as a proxy under the given manager, owner
 * and parent, while the length comes straight from the wrapped list.
 */
package oracle.jdevimpl.xml.schema;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see ProxyNode
 * @see ModelManager
 */
public class ProxyNodeList
    implements NodeList
{
  private ModelManager manager;
  private Document owner;
  private Node parent;
  private NodeList list;

  public ProxyNodeList(ModelManager manager, Document owner, Node parent,
                       NodeList list)
  {
    super();
    this.manager = manager;
    this.owner = owner;
    this.parent = parent;
    this.list = list;
  }

  public Node item(int index)
  {
    // Each call builds and registers a new proxy, so two calls for one index give distinct
    // objects; a null item gives null.
    return ProxyNode.createProxyNode(manager, owner, parent,
                                     list.item(index));
  }

  public int getLength()
  {
    return list.getLength();
  }
}
