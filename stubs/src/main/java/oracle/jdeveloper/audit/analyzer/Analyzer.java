/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.audit.analyzer;

/**
 * The base of an audit analyzer. The audit (AuditContext.audit) calls its methods
 * enter(AuditContext, T) and exit(AuditContext, T) for each node of a type T it declares them for,
 * while it is enabled.
 */
public abstract class Analyzer {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
