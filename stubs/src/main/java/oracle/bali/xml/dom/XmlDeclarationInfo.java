/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom;

/** The version, encoding and standalone values of an XML declaration. */
public class XmlDeclarationInfo {
    public static final String VERSION_1_0 = "1.0";

    private final String version;
    private final String encoding;
    private final String standalone;

    public XmlDeclarationInfo(String version, String encoding, String standalone) {
        this.version = version;
        this.encoding = encoding;
        this.standalone = standalone;
    }

    /** The declaration as written at the top of a document. */
    public String toString() {
        return "<?xml version=\"" + version + "\"" +
            (encoding == null ? "" : " encoding=\"" + encoding + "\"") +
            (standalone == null ? "" : " standalone=\"" + standalone + "\"") + "?>";
    }
}
