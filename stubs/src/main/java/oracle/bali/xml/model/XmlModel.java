/* Stand-in for the host IDE's class of this name, with only the members this project calls.
   It keeps the document as a JDK DOM and writes it back as text. */
package oracle.bali.xml.model;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.XmlDeclarationInfo;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** The DOM of one XML document, changed in transactions. */
public class XmlModel extends AbstractModel {
    private Document document;
    private final DomModel domModel = new DomModel();
    private XmlContext context;
    private Exception parseError;
    private int depth;
    private List<Node> snapshot;

    public XmlModel() {
        document = newDocumentBuilder().newDocument();
    }

    static DocumentBuilder newDocumentBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the document with the one the text holds; text that is not well-formed leaves it empty. */
    public void load(String text) {
        parseError = null;
        Document parsed;
        if (text == null || text.trim().isEmpty()) {
            parsed = newDocumentBuilder().newDocument();
        } else {
            try {
                DocumentBuilder builder = newDocumentBuilder();
                builder.setErrorHandler(null);
                parsed = builder.parse(new InputSource(new StringReader(text)));
            } catch (Exception e) {
                parseError = e;
                parsed = newDocumentBuilder().newDocument();
            }
        }
        while (document.getFirstChild() != null)
            document.removeChild(document.getFirstChild());
        for (Node child = parsed.getFirstChild(); child != null; child = child.getNextSibling())
            document.appendChild(document.importNode(child, true));
    }

    /** Why the last text loaded was not well-formed, or null. */
    public Exception getParseError() {
        return parseError;
    }

    @Override
    public Document getDocument() {
        return document;
    }

    public DomModel getDomModel() {
        return domModel;
    }

    @Override
    public XmlContext getContext() {
        return context;
    }

    void setContext(XmlContext context) {
        this.context = context;
    }

    @Override
    public void startTransaction(String name) {
        if (depth++ == 0) {
            snapshot = new ArrayList<Node>();
            for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling())
                snapshot.add(child.cloneNode(true));
        }
    }

    @Override
    public void commitTransaction() throws XmlCommitException {
        if (depth > 0 && --depth == 0)
            snapshot = null;
    }

    @Override
    public void rollbackTransaction() {
        if (depth > 0 && --depth == 0 && snapshot != null) {
            while (document.getFirstChild() != null)
                document.removeChild(document.getFirstChild());
            for (Node child : snapshot)
                document.appendChild(child);
            snapshot = null;
        }
    }

    /** The document as text, with its XML declaration. */
    public String toText() {
        StringBuilder out = new StringBuilder();
        XmlDeclarationInfo declaration = domModel.getXmlDeclarationInfo();
        out.append(declaration != null ? declaration.toString()
                   : new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0, "UTF-8", null).toString());
        for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
            out.append('\n');
            write(child, out, "");
        }
        return out.append('\n').toString();
    }

    /** Children that are all markup are indented; any text child keeps the content as it is. */
    private static void write(Node node, StringBuilder out, String indent) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            out.append('<').append(node.getNodeName());
            NamedNodeMap attributes = node.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                out.append(' ').append(attribute.getNodeName()).append("=\"")
                   .append(escape(attribute.getNodeValue(), true)).append('"');
            }
            if (node.getFirstChild() == null) {
                out.append("/>");
                return;
            }
            out.append('>');
            boolean markupOnly = true;
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
                markupOnly &= child.getNodeType() != Node.TEXT_NODE && child.getNodeType() != Node.CDATA_SECTION_NODE;
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (markupOnly)
                    out.append('\n').append(indent).append("  ");
                write(child, out, indent + "  ");
            }
            if (markupOnly)
                out.append('\n').append(indent);
            out.append("</").append(node.getNodeName()).append('>');
            return;
        case Node.TEXT_NODE:
            out.append(escape(node.getNodeValue(), false));
            return;
        case Node.CDATA_SECTION_NODE:
            out.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
            return;
        case Node.COMMENT_NODE:
            out.append("<!--").append(node.getNodeValue()).append("-->");
            return;
        case Node.PROCESSING_INSTRUCTION_NODE:
            out.append("<?").append(node.getNodeName()).append(' ').append(node.getNodeValue()).append("?>");
            return;
        default:
        }
    }

    private static String escape(String value, boolean attribute) {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '&': out.append("&amp;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append(attribute ? "&quot;" : "\""); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
