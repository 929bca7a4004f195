/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

/**
 * A reference factory whose references take part in the traversal of their document: those that
 * are traversal handlers are called on their node (see MutableTraversalData.collect).
 */
public abstract class TraversalReferenceFactory extends ReferenceFactory {
}
