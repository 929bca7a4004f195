/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

import java.util.HashMap;
import java.util.Map;

/** The prefixes to use for namespaces that have none in scope. */
public class DefaultPrefixLookup {
    private final Map<String, String> prefixes = new HashMap<String, String>();

    public DefaultPrefixLookup() {
        prefixes.put("http://www.w3.org/2001/XMLSchema", "xsd");
    }

    public String getDefaultPrefix(String namespace) {
        String prefix = prefixes.get(namespace);
        return prefix != null ? prefix : "ns" + Math.abs(namespace.hashCode() % 1000);
    }
}
