/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.message;

import java.util.ArrayList;
import java.util.Collection;

/** The problems of a document, as errors and incompletes; the stand-in finds no incompletes. */
public class XmlModelMessageIssueList {
    private final Collection<XmlModelMessage> errors = new ArrayList<XmlModelMessage>();

    public void addError(XmlModelMessage message) {
        errors.add(message);
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean hasIncompletes() {
        return false;
    }

    public Collection getMessages() {
        return new ArrayList<XmlModelMessage>(errors);
    }
}
