/* Stand-in for the host IDE's XML parser class of this name, with only the members this project calls. */
package oracle.xml.parser.v2;

import org.xml.sax.helpers.DefaultHandler;

/** A SAX content handler base whose callbacks do nothing. */
public class XMLContentHandler extends DefaultHandler {
}
