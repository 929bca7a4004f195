/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.addin.palette;

import java.util.HashMap;
import java.util.Map;

/** Which handler takes palette drops into an editor. */
public final class XMLPaletteManager {
    private static final Map<Class, Object> HANDLERS = new HashMap<Class, Object>();

    private XMLPaletteManager() {
    }

    public static synchronized void registerItemHandler(Object handler, Class editorClass) {
        HANDLERS.put(editorClass, handler);
    }

    public static synchronized Object getItemHandler(Class editorClass) {
        return HANDLERS.get(editorClass);
    }
}
