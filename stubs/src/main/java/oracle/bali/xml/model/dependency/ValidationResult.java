/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import oracle.javatools.status.Severity;

/** What the check of a reference found: OK, or one issue. */
public class ValidationResult {
    public static final ValidationResult OK = new ValidationResult(Severity.OK, null);

    private final ResultIssue issue;

    public ValidationResult(Severity severity, String message) {
        this(new ResultIssue(severity, message));
    }

    public ValidationResult(ResultIssue issue) {
        this.issue = issue;
    }

    public Severity getResult() {
        return issue.getSeverity();
    }

    public String getMessage() {
        return issue.getMessage();
    }

    @Override
    public String toString() {
        return getResult() + (getMessage() == null ? "" : ": " + getMessage());
    }
}
