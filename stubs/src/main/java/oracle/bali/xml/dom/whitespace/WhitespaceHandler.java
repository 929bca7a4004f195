/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.whitespace;

import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Element;

/** Tells how whitespace in the content of an element is treated. */
public abstract class WhitespaceHandler {
    protected WhitespaceMode getElementContentWhitespaceModeImpl(TreeTraversal traversal, Element element,
                                                                 WhitespaceMode specifiedMode) {
        return specifiedMode;
    }
}
