/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.grammar;

/** Finds the grammar of a namespace. Only the XML Schema namespace has one here. */
public class GrammarResolver {
    private static final Grammar XML_SCHEMA = new Grammar(Grammar.XML_SCHEMA_NAMESPACE);

    /** The grammar of the namespace, or null when none is known. */
    public Grammar getGrammarForNamespace(String namespace) {
        return Grammar.XML_SCHEMA_NAMESPACE.equals(namespace) ? XML_SCHEMA : null;
    }
}
