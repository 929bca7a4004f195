/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.addin;

import java.util.HashMap;
import java.util.Map;

/** Which XML node class opens the files of an extension. */
public final class XMLEditorAddin {
    private static final Map<String, Class> NODE_CLASSES = new HashMap<String, Class>();

    private XMLEditorAddin() {
    }

    public static synchronized void register(Class nodeClass, String extension) {
        NODE_CLASSES.put(extension.toLowerCase(), nodeClass);
    }

    /** The node class registered for the extension (with its dot), or null. */
    public static synchronized Class getNodeClass(String extension) {
        return NODE_CLASSES.get(extension.toLowerCase());
    }
}
