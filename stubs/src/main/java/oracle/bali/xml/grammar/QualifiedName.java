/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.grammar;

/** A namespace and a local name, as the grammar and the index name elements and attributes. */
public final class QualifiedName {
    private final String namespace;
    private final String name;

    public QualifiedName(String namespace, String name) {
        this.namespace = namespace == null ? "" : namespace;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QualifiedName && ((QualifiedName) other).namespace.equals(namespace)
               && ((QualifiedName) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return namespace.isEmpty() ? name : "{" + namespace + "}" + name;
    }
}
