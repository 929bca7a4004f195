/*
 * Read-only NamedNodeMap view over another map: named, namespaced and indexed lookups pass through
 * to the wrapped map and hand each result to ProxyNode.createProxyNode with the stored manager,
 * owner document and parent, while each set or remove method throws a DOMException with
 * NO_MODIFICATION_ALLOWED_ERR. Length comes straight from the wrapped map, so indexes match it.
 */
package oracle.jdevimpl.xml.schema;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ProxyNamedNodeMap implements NamedNodeMap
{
  private ModelManager manager;
  private Document owner;
  private Node parent;
  private NamedNodeMap map;
  
  public ProxyNamedNodeMap(ModelManager manager, Document owner, Node parent, NamedNodeMap map)
  {
    this.manager = manager;
    this.owner = owner;
    this.parent = parent;
    this.map = map;
  }
  
  public Node getNamedItem(String name) {
    return ProxyNode.createProxyNode(manager, owner, parent, map.getNamedItem(name));
  }

  /**
   * Mutation is refused rather than forwarded, so nothing in this class changes the wrapped map.
   */
  public Node setNamedItem(Node arg) throws DOMException {
    throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);
  }

  public Node removeNamedItem(String name) throws DOMException {
    throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);
  }

  /**
   * The index is passed unchecked to the wrapped map.
   */
  public Node item(int index) {
    return ProxyNode.createProxyNode(manager, owner, parent, map.item(index));
  }

  public int getLength() {
    return map.getLength();
  }

  public Node getNamedItemNS(String namespaceURI, String localName) {
    return ProxyNode.createProxyNode(manager, owner, parent, map.getNamedItemNS(namespaceURI, localName));
  }

  public Node setNamedItemNS(Node arg) throws DOMException {
    throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);
  }

  public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
    throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);
  }
}
