/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.misc;

import oracle.bali.xml.dom.whitespace.WhitespaceHandler;
import oracle.bali.xml.model.XmlModel;

/** Whitespace handling as the document's grammar says. */
public class GrammarBasedWhitespaceHandler extends WhitespaceHandler {
    public GrammarBasedWhitespaceHandler(XmlModel model) {
    }
}
