/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.grammar;

/** A value or a name that the grammar does not allow. */
public class GrammarException extends Exception {
    public GrammarException(String message) {
        super(message);
    }
}
