/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** Creates the views of a document for the uses it serves. */
public interface XmlViewFactory {
    /** A new view for that use, or null if this factory serves another. */
    XmlView createView(XmlUsage usage);
}
