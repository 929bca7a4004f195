/* Stand-in for the host IDE's XML parser class of this name, with only the members this project calls.
   It hands on to the JDK's own SAX parser. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/** Namespace-aware SAX parser that also hands xmlns attributes to the content handler. */
public class SAXParser {
    private ContentHandler handler;

    /** The parser's settings (standalone mode, entity expansion) are not kept: the JDK parser's defaults serve. */
    public void setAttribute(String name, Object value) {
    }

    public void setContentHandler(ContentHandler handler) {
        this.handler = handler;
    }

    public void parse(InputStream in) throws SAXException, IOException {
        parse(new InputSource(in));
    }

    public void parse(InputSource source) throws SAXException, IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            if (handler != null)
                reader.setContentHandler(handler);
            reader.parse(source);
        } catch (SAXParseException e) {
            throw new XMLParseException(e);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
