/* Stand-in for the host IDE's XML parser class of this name, with only the members this project calls.
   It hands on to the JDK's own SAX parser. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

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
            XMLReader reader = new TextRuns(factory.newSAXParser().getXMLReader());
            if (handler != null)
                reader.setContentHandler(handler);
            reader.parse(source);
        } catch (SAXParseException e) {
            throw new XMLParseException(e);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /**
     * Hands on each run of text in one characters() call, as the host's parser does: the JDK's parser
     * splits it at each entity reference and at its buffer's end. The text waits for the next tag or
     * processing instruction.
     */
    private static class TextRuns extends XMLFilterImpl {
        private final StringBuilder text = new StringBuilder();

        TextRuns(XMLReader parent) {
            super(parent);
        }

        private void flush() throws SAXException {
            char[] chars = text.toString().toCharArray();
            text.setLength(0);
            if (chars.length > 0)
                super.characters(chars, 0, chars.length);
        }

        @Override
        public void characters(char[] chars, int start, int length) {
            text.append(chars, start, length);
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            flush();
            super.startPrefixMapping(prefix, uri);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            flush();
            super.startElement(uri, localName, qName, atts);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            flush();
            super.endElement(uri, localName, qName);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            flush();
            super.processingInstruction(target, data);
        }
    }
}
