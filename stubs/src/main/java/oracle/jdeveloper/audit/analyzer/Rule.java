/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.audit.analyzer;

/** An audit rule: an id, a label, and whether it is checked. */
public class Rule {
    private final String id;
    private final String label;
    private boolean enabled = true;

    public Rule(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return label;
    }
}
