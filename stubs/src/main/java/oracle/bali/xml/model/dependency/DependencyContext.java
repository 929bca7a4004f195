/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.traversal.TraversalData;

/** Where references and declarations are resolved: the documents by URL and their traversal data. */
public class DependencyContext {
    private final Map<String, Object> transientProperties = new HashMap<String, Object>();

    /** The traversal data of the document (see XmlModel.getTraversalData). */
    public TraversalData getTraversalData(XmlContext context) {
        return context.getModel().getTraversalData();
    }

    /** The document at the URL: the open one, else one read from the URL; null when there is none. */
    public XmlContext getXmlContext(URL url) {
        return XmlContext.getXmlContext(url, null, true);
    }

    public Object getTransientProperty(String name) {
        return transientProperties.get(name);
    }

    public void setTransientProperty(String name, Object value) {
        transientProperties.put(name, value);
    }
}
