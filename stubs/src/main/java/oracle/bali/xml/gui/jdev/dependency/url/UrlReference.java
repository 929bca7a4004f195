/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.dependency.url;

import java.net.URL;

import oracle.bali.xml.grammar.remote.GrammarLoadingPolicy;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.ExternalIdDeclaration;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dependency.URLDeclarationProvider;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

import org.w3c.dom.Node;

/**
 * A reference to a whole file, at a URL. When the file moves, the reference's text is made again
 * from the file's new id (getValueFromId).
 */
public abstract class UrlReference extends Reference {
    /** The URL the reference points at. */
    protected URL _url;

    public UrlReference(XmlContext context, Node node, int startIndex, int endIndex, URL url) {
        super(context, node, startIndex, endIndex);
        _url = url;
    }

    /** The id of the file pointed at, or null. */
    public String getDeclarationId() {
        return URLDeclarationProvider.getDeclarationId(_url);
    }

    /** The URL of the document that holds the reference. */
    public URL getURL() {
        return getFileURL();
    }

    /** The URL the reference points at. */
    public URL getReferenceURL() {
        return _url;
    }

    /** The text the reference gets when the file it points at has the id. */
    protected abstract String getValueFromId(DependencyContext context, String id);

    /** True unless url is remote (http, https, ftp); base is where the reference is. */
    protected static boolean isLocalURL(URL base, URL url) {
        return !new GrammarLoadingPolicy().isRemote(url);
    }

    public Workspace getWorkspace() {
        return null;
    }

    public Project getProject() {
        XmlContext context = getXmlContext(null);
        return context instanceof JDevXmlContext ? ((JDevXmlContext) context).getProject() : Ide.getActiveProject();
    }

    @Override
    public Declaration findDeclaration(DependencyContext context) {
        String id = getDeclarationId();
        return id == null ? null : ExternalIdDeclaration.getDeclaration(new Context(getWorkspace(), getProject()), id);
    }

    @Override
    public boolean isReferenceFor(DependencyContext context, Declaration declaration) {
        return declaration instanceof ExternalIdDeclaration
               && ((ExternalIdDeclaration) declaration).getId().equals(getDeclarationId());
    }

    /** The value info holds the file's old and new ids; the referring text is made from the new one. */
    @Override
    protected CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value) {
        String newText = getValueFromId(context, value.getNewValue());
        if (newText == null)
            return CommandResult.FAILED;
        String text = DependencyUtils.getTextContent(getNode(context));
        int start = Math.min(getStartIndex(), text.length());
        int end = Math.min(getEndIndex(), text.length());
        updateValue(context, new ValueInfo(text, text.substring(0, start) + newText + text.substring(end)));
        _url = URLDeclarationProvider.getURL(value.getNewValue());
        return CommandResult.OK;
    }
}
