/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controller;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.Node;

public class CommandProcessor {
    private static final CommandProcessor INSTANCE = new CommandProcessor();

    public static CommandProcessor getInstance() {
        return INSTANCE;
    }

    /** Writes the outstanding model changes of a node into its text. */
    public void flush(Node node) {
        if (node instanceof XMLSourceNode)
            ((XMLSourceNode) node).flushModel();
    }
}
