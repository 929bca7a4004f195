/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.share;

/** A named property's change from one value to another. */
public class PropertyChange {
    private final String name;
    private final Object newValue;

    public PropertyChange(String name, Object oldValue, Object newValue) {
        this.name = name;
        this.newValue = newValue;
    }

    public String getName() {
        return name;
    }

    public Object getNewValue() {
        return newValue;
    }
}
