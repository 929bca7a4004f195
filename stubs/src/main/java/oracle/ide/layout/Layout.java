/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.layout;

import java.util.HashMap;
import java.util.Map;

/** A named arrangement of the IDE's panes, with its properties. */
public class Layout {
    private final Map<String, String> properties = new HashMap<String, String>();

    public Layout(String name) {
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
