/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The issues found on one document. */
public class IssueList implements Iterable<Issue> {
    private final List<Issue> issues = new ArrayList<Issue>();

    public void add(Issue issue) {
        issues.add(issue);
    }

    public int size() {
        return issues.size();
    }

    @Override
    public Iterator<Issue> iterator() {
        return issues.iterator();
    }

    @Override
    public String toString() {
        return issues.toString();
    }
}
