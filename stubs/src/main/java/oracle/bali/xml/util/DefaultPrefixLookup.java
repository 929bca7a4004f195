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

    /** The prefix kept for the namespace, else the last word of its name (xdb for .../xdb), else ns + a number. */
    public String getDefaultPrefix(String namespace) {
        String prefix = prefixes.get(namespace);
        String last = namespace.substring(namespace.replace(':', '/').lastIndexOf('/') + 1);
        if (prefix == null && last.matches("[a-zA-Z]{1,8}") && !last.toLowerCase().startsWith("xml"))
            prefix = last;
        return prefix != null ? prefix : "ns" + Math.abs(namespace.hashCode() % 1000);
    }
}
