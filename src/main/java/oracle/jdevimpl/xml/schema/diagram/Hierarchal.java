package oracle.jdevimpl.xml.schema.diagram;

import java.util.Map;

/**
 * A component shown as a node of the tree: it tells where the edges from its parent and to its
 * children attach, and keeps the expansion state of its inner parts across rebuilds.
 */
public interface Hierarchal
{
  int getParentConnectionXOffset();

  int getParentConnectionYOffset();

  int getChildConnectionXOffset();

  int getChildConnectionYOffset();

  /**
   * Puts the state of the inner parts in the map, under keys starting with the prefix.
   */
  void saveExpansionState(String prefix, Map state);
}
