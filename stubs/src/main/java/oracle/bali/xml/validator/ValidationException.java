/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.validator;

import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

/** A problem a validator found on a node, given to the SAX error handler of the validation. */
public class ValidationException extends SAXParseException {
    private final int code;
    private final transient Node node;

    public ValidationException(int code, String message, Node node) {
        super(message, null, null, -1, -1);
        this.code = code;
        this.node = node;
    }

    public int getCode() {
        return code;
    }

    /** The node found wrong. */
    public Node getNode() {
        return node;
    }
}
