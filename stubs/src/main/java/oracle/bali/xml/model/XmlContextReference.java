/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** A reference to an XML context that may be shared. */
public class XmlContextReference {
    private final XmlContext context;

    public XmlContextReference(XmlContext context) {
        this.context = context;
    }

    public XmlContext getXmlContext() {
        return context;
    }
}
