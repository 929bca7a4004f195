/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.audit.analyzer;

/** An audit rule: an id, a label and the pattern of its reports' message; every rule is checked. */
public class Rule {
    private final String id;
    private final String label;
    private final String message;

    public Rule(String id, String label, String message) {
        this.id = id;
        this.label = label;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** The message of a report, with {name} for the report's parameter of that name. */
    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return label;
    }
}
