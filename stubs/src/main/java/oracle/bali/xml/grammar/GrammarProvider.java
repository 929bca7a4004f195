/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.grammar;

/** Where a document's grammars come from; the project only hands it on, so it has no member here. */
public class GrammarProvider {
}
