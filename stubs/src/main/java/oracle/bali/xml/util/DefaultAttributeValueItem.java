/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

/** A value offered for an attribute, shown as itself. */
public class DefaultAttributeValueItem implements AttributeValueItem {
    private final String value;

    public DefaultAttributeValueItem(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
