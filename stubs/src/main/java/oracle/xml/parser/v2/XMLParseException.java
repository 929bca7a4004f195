/* Stand-in for the host IDE's XML parser class of this name, with only the members this project calls. */
package oracle.xml.parser.v2;

import org.xml.sax.SAXParseException;

/** A parse error of a document that is not well-formed, with its line and column. */
public class XMLParseException extends SAXParseException {
    public XMLParseException(SAXParseException cause) {
        super(cause.getMessage(), cause.getPublicId(), cause.getSystemId(),
              cause.getLineNumber(), cause.getColumnNumber(), cause);
    }
}
