/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import oracle.javatools.status.Severity;

/** A problem found when a reference was checked. */
public class ResultIssue {
    private final Severity severity;
    private final String message;

    public ResultIssue(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }
}
