/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.status;

import java.util.Collections;
import java.util.List;

import javax.swing.Action;

/** A problem found on a construct of a document (a DOM node here), with the fixes offered for it. */
public class Issue {
    private final Object construct;
    private final Severity severity;
    private final String message;
    private final List<? extends Action> transforms;

    public Issue(Object construct, Severity severity, String message) {
        this(construct, severity, message, Collections.<Action>emptyList());
    }

    public Issue(Object construct, Severity severity, String message, List<? extends Action> transforms) {
        this.construct = construct;
        this.severity = severity;
        this.message = message;
        this.transforms = transforms;
    }

    public Object getConstruct() {
        return construct;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasTransforms() {
        return !transforms.isEmpty();
    }

    public Iterable<? extends Action> getTransforms() {
        return transforms;
    }

    @Override
    public String toString() {
        return severity + ": " + message;
    }
}
