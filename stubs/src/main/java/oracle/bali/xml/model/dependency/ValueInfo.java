/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

/** A value before and after a change (a new name, a new file id...). */
public class ValueInfo {
    private final String newValue;

    public ValueInfo(String oldValue, String newValue) {
        this.newValue = newValue;
    }

    public String getNewValue() {
        return newValue;
    }
}
