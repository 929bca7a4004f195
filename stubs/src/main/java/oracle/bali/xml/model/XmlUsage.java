/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** What a view or GUI of a document is used for. */
public final class XmlUsage {
    public static final XmlUsage LAYOUT_EDITOR = new XmlUsage("layoutEditor");
    public static final XmlUsage PROPERTY_INSPECTOR = new XmlUsage("propertyInspector");

    private final String name;

    private XmlUsage(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
