/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.dependency;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;

/** The dependency context of the IDE's documents. */
public class JDevDependencyContext extends DependencyContext {
    public JDevDependencyContext() {
    }

    /**
     * The open document at the URL. A document that the referrer refers to is read as one of the
     * referrer's related documents (as its grammar would have read it); without a referrer one is
     * read only when createIfMissing is true.
     */
    public XmlContext getXmlContext(URL url, XmlContext referrer, boolean createIfMissing) {
        return XmlContext.getXmlContext(url, referrer, referrer != null || createIfMissing);
    }
}
