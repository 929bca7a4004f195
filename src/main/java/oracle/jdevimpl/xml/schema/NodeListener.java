package oracle.jdevimpl.xml.schema;

import org.w3c.dom.Node;

/**
 * Told when a node, or something below it, has changed. Registered through
 * XmlSchemaLayoutView.addNodeListener and called later on the event thread.
 */
public interface NodeListener
{
  void nodeChanged(Node node);
}
