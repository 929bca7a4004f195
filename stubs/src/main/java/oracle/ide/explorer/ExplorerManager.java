/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.explorer;

import java.util.HashMap;
import java.util.Map;

/** Which structure pane shows a node type. */
public class ExplorerManager {
    private static final ExplorerManager INSTANCE = new ExplorerManager();

    private final Map<Class, Class> explorers = new HashMap<Class, Class>();

    public static ExplorerManager getExplorerManager() {
        return INSTANCE;
    }

    public synchronized void register(Class nodeClass, Class explorerClass, Class editorClass, String label,
                                      Object data) {
        explorers.put(nodeClass, explorerClass);
    }

    /** The structure pane class for the node's class or a superclass, or null. */
    public synchronized Class getExplorerClass(Class nodeClass) {
        for (Class c = nodeClass; c != null; c = c.getSuperclass())
            if (explorers.containsKey(c))
                return explorers.get(c);
        return null;
    }
}
