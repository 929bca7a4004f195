/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.audit.analyzer;

import java.util.LinkedHashMap;
import java.util.Map;

/** A rule broken on a construct (a DOM node), with the parameters of its message. */
public class IssueReport {
    private final Rule rule;
    private final Object construct;
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    public IssueReport(Rule rule, Object construct) {
        this.rule = rule;
        this.construct = construct;
    }

    public Rule getRule() {
        return rule;
    }

    public Object getConstruct() {
        return construct;
    }

    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }

    /** The rule's message with each {name} replaced by the parameter of that name. */
    public String getMessage() {
        String message = rule.getMessage();
        for (Map.Entry<String, Object> parameter : parameters.entrySet())
            message = message.replace("{" + parameter.getKey() + "}", String.valueOf(parameter.getValue()));
        return message;
    }

    @Override
    public String toString() {
        return rule.getId() + " " + parameters;
    }
}
