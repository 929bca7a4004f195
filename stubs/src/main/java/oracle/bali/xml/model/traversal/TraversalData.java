/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.traversal;

/** What the traversal handlers of a document gathered, by key. */
public interface TraversalData {
    Object get(String key);
}
