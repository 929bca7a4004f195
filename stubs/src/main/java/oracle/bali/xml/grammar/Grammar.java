/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.grammar;

/** The grammar of one namespace: here only the built-in types of XML Schema are known. */
public class Grammar {
    public static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private final String namespace;

    public Grammar(String namespace) {
        this.namespace = namespace;
    }

    /** The type of that name in this grammar's namespace, or null. */
    public Object getTypeByName(String name) {
        return XML_SCHEMA_NAMESPACE.equals(namespace) ? SimpleType.getBuiltInType(name) : null;
    }
}
