/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

import java.net.URL;

import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.net.URLKey;
import oracle.javatools.status.Severity;

import org.w3c.dom.Node;

/** A part [start, end) of a node's text that points at a declaration. */
public abstract class Reference {
    private final XmlContext xmlContext;
    private final Node node;
    private final int startIndex;
    private final int endIndex;

    protected Reference(XmlContext xmlContext, Node node, int startIndex, int endIndex) {
        this.xmlContext = xmlContext;
        this.node = node;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /** The file that holds the reference. */
    public URL getFileURL() {
        return xmlContext.getURL();
    }

    public XmlContext getXmlContext(DependencyContext context) {
        return xmlContext;
    }

    public Node getNode(DependencyContext context) {
        return node;
    }

    /** The referring text: the part [start, end) of the node's text. */
    public String getValue(DependencyContext context) {
        String text = DependencyUtils.getTextContent(node);
        return text.substring(Math.min(startIndex, text.length()), Math.min(endIndex, text.length()));
    }

    /** The declaration this reference points at, or null. */
    public abstract Declaration findDeclaration(DependencyContext context);

    /** True when this reference points at the declaration (find usages). */
    public abstract boolean isReferenceFor(DependencyContext context, Declaration declaration);

    /** Checks the declaration found: none found is a warning. */
    public ValidationResult validateDeclaration(DependencyContext context, Declaration declaration) {
        if (declaration == null)
            return new ValidationResult(Severity.WARNING, "Reference " + getValue(context) + " not found");
        return ValidationResult.OK;
    }

    /** Whether going to the declaration may lead to the reference's own file. */
    protected boolean supportsGotoSelf() {
        return true;
    }

    /** The declaration to go to from this reference (go to declaration), or null. */
    public Declaration findGotoDeclaration(DependencyContext context) {
        Declaration declaration = findDeclaration(context);
        if (declaration != null && !supportsGotoSelf()
            && URLKey.getInstance(declaration.getFileURL()).equals(URLKey.getInstance(getFileURL())))
            return null;
        return declaration;
    }

    public String getDisplayName(DependencyContext context) {
        return getDisplayNameImpl(context);
    }

    protected String getDisplayNameImpl(DependencyContext context) {
        return getValue(context);
    }

    /** Makes the reference follow its declaration's change (a new name, a new location). */
    public CommandResult updateReference(DependencyContext context, ValueInfo value) {
        return updateReferenceImpl(context, value);
    }

    protected abstract CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value);

    /** Gives the node the new text of the value info, in a transaction of its model unless one is open. */
    protected void updateValue(DependencyContext context, ValueInfo value) {
        XmlModel model = getXmlContext(context).getModel();
        model.startTransaction("Update reference");
        try {
            node.setNodeValue(value.getNewValue());
            model.commitTransaction();
        } catch (XmlCommitException | RuntimeException e) {
            model.rollbackTransaction();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getValue(new DependencyContext()) + "]";
    }
}
