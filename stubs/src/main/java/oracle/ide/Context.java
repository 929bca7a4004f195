/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide;

import oracle.ide.model.Node;

/** What an IDE command acts on: the selected node. */
public class Context {
    private Node node;

    public Context() {
    }

    public static Context newIdeContext(Node node) {
        Context context = new Context();
        context.node = node;
        return context;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }
}
