/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/** What an IDE command acts on: the workspace, the project and the selected node. */
public class Context {
    private Project project;
    private Node node;

    public Context() {
        this(null, Ide.getActiveProject());
    }

    public Context(Workspace workspace, Project project) {
        this.project = project;
    }

    public static Context newIdeContext(Node node) {
        Context context = new Context();
        context.node = node;
        return context;
    }

    public Project getProject() {
        return project;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }
}
