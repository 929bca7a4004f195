/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import java.net.URL;

/** The model of one XML document and the document's URL. */
public class XmlContext {
    private final URL url;
    private XmlModel model;

    public XmlContext(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    public XmlModel getModel() {
        return model;
    }

    public void setModel(XmlModel model) {
        this.model = model;
        model.setContext(this);
    }
}
