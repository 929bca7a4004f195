/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.audit.analyzer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.ide.Context;
import oracle.jdeveloper.audit.extension.ExtensionResource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** One audit of a document: what the analyzers see of the IDE, and the issues they report. */
public class AuditContext {
    private final Context ideContext;
    private final List<IssueReport> reports = new ArrayList<IssueReport>();

    public AuditContext(Context ideContext) {
        this.ideContext = ideContext;
    }

    public Context getIdeContext() {
        return ideContext;
    }

    public IssueReport report(Rule rule, Object construct) {
        IssueReport report = new IssueReport(rule, construct);
        reports.add(report);
        return report;
    }

    /**
     * Audits the document of an IDE context with the analyzer: gives its ExtensionResource fields
     * the rules of their ids, then walks the document, calling the analyzer's enter and exit
     * methods on the document and its elements while the analyzer is enabled.
     */
    public static List<IssueReport> audit(Context ideContext, Document document, Analyzer analyzer,
                                          Collection<Rule> rules) {
        AuditContext context = new AuditContext(ideContext);
        try {
            for (Class<?> type = analyzer.getClass(); type != null; type = type.getSuperclass())
                for (Field field : type.getDeclaredFields()) {
                    ExtensionResource resource = field.getAnnotation(ExtensionResource.class);
                    if (resource != null)
                        for (Rule rule : rules)
                            if (rule.getId().equals(resource.value())) {
                                field.setAccessible(true);
                                field.set(analyzer, rule);
                            }
                }
            context.visit(analyzer, document);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return context.reports;
    }

    private void visit(Analyzer analyzer, Node node) {
        call(analyzer, "enter", node);
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeType() == Node.ELEMENT_NODE)
                visit(analyzer, child);
        call(analyzer, "exit", node);
    }

    /** Calls the analyzer's method of that name for the node's type, if it has one; exit is always called. */
    private void call(Analyzer analyzer, String name, Node node) {
        if (!analyzer.isEnabled() && !(name.equals("exit") && node.getNodeType() == Node.DOCUMENT_NODE))
            return;
        for (Method method : analyzer.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == 2 && types[0] == AuditContext.class
                && types[1].isInstance(node) && types[1] != Object.class) {
                try {
                    method.invoke(analyzer, this, node);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
                return;
            }
        }
    }
}
