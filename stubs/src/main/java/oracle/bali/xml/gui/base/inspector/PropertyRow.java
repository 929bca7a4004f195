/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

import oracle.bali.xml.metadata.XmlKey;

/** One property of the inspected node: an attribute, by its key, with its category and description. */
public class PropertyRow {
    private final XmlKey key;
    private final String category;
    private final String description;

    public PropertyRow(XmlKey key, String category, String description) {
        this.key = key;
        this.category = category;
        this.description = description;
    }

    public XmlKey getKey() {
        return key;
    }

    public String getName() {
        return key.getLocalName();
    }

    /** The group the metadata puts the property in, or null. */
    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }
}
