/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.message;

import java.util.ArrayList;
import java.util.Collection;

/** The problems of a document, as errors and incompletes. */
public class XmlModelMessageIssueList {
    private final Collection<XmlModelMessage> errors = new ArrayList<XmlModelMessage>();
    private final Collection<XmlModelMessage> incompletes = new ArrayList<XmlModelMessage>();

    public void addError(XmlModelMessage message) {
        errors.add(message);
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean hasIncompletes() {
        return !incompletes.isEmpty();
    }

    public Collection getMessages() {
        Collection<XmlModelMessage> all = new ArrayList<XmlModelMessage>(errors);
        all.addAll(incompletes);
        return all;
    }
}
