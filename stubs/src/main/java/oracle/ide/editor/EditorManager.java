/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;

/** Which editors open which node types, and the layouts they prefer. */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();

    private final Map<Class, List<EditorAddin>> addins = new HashMap<Class, List<EditorAddin>>();
    private final Map<String, Object[]> layoutListeners = new HashMap<String, Object[]>();
    private final Map<String, Layout> layouts = new HashMap<String, Layout>();

    public static EditorManager getEditorManager() {
        return INSTANCE;
    }

    public synchronized void register(EditorAddin addin, Class[] nodeClasses) {
        for (Class nodeClass : nodeClasses) {
            List<EditorAddin> list = addins.computeIfAbsent(nodeClass, c -> new ArrayList<EditorAddin>());
            if (addin.isDefault())
                list.add(0, addin);
            else
                list.add(addin);
        }
    }

    /** The editors registered for the node's class or a superclass, the default one first. */
    public synchronized List<EditorAddin> getEditorAddins(Class nodeClass) {
        List<EditorAddin> result = new ArrayList<EditorAddin>();
        for (Class c = nodeClass; c != null; c = c.getSuperclass())
            if (addins.containsKey(c))
                result.addAll(addins.get(c));
        return result;
    }

    public synchronized void registerPreferredLayoutListener(Class nodeClass, Class editorClass, String layoutName,
                                                             PreferredLayoutListener listener) {
        layoutListeners.put(nodeClass.getName() + "/" + editorClass.getName(),
                            new Object[] { layoutName, listener });
    }

    /** The layout preferred for the node class in that editor, initialized on first use, or null. */
    public synchronized Layout getPreferredLayout(Class nodeClass, Class editorClass) {
        for (Class c = nodeClass; c != null; c = c.getSuperclass()) {
            Object[] entry = layoutListeners.get(c.getName() + "/" + editorClass.getName());
            if (entry == null)
                continue;
            String name = (String) entry[0];
            PreferredLayoutListener listener = (PreferredLayoutListener) entry[1];
            Layout layout = layouts.get(name);
            if (layout == null) {
                layout = new Layout(name);
                layouts.put(name, layout);
                listener.onInitializeLayout(new PreferredLayoutEvent(layout));
            }
            listener.onPreferredLayoutActivate(new PreferredLayoutEvent(layout));
            return layout;
        }
        return null;
    }
}
