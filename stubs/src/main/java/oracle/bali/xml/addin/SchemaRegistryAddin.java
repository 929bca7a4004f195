/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.addin;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The extra schemas known for the documents of an extension. */
public final class SchemaRegistryAddin {
    private static final Map<String, List<URL>> SCHEMAS = new HashMap<String, List<URL>>();

    private SchemaRegistryAddin() {
    }

    public static synchronized void registerSchema(URL schema, String extension) {
        SCHEMAS.computeIfAbsent(extension, e -> new ArrayList<URL>()).add(schema);
    }

    public static synchronized List<URL> getSchemas(String extension) {
        List<URL> schemas = SCHEMAS.get(extension);
        return schemas == null ? new ArrayList<URL>() : new ArrayList<URL>(schemas);
    }
}
