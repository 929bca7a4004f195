/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** Keys of the preferences of an XML context. */
public final class XmlPreferences {
    public static final String SHOW_EXPERT_ITEMS = "showExpertItems";

    private XmlPreferences() {
    }
}
