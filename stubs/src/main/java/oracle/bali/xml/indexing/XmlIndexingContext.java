/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.indexing;

import java.net.URL;

/** The document being indexed. */
public class XmlIndexingContext {
    private final URL nodeUrl;

    public XmlIndexingContext(URL nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public URL getNodeUrl() {
        return nodeUrl;
    }
}
