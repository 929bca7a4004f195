/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

/** One property of the inspected node: an attribute name. */
public class PropertyRow {
    private final String name;

    public PropertyRow(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
