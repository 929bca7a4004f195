/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.dependency;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.ide.dependency.URLDeclarationProvider;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;

/** A whole file as a declaration, known by its declaration id. */
public class ExternalIdDeclaration extends Declaration {
    private final String id;
    private final URL url;

    public ExternalIdDeclaration(String id, URL url) {
        this.id = id;
        this.url = url;
    }

    /** The declaration of the file the id stands for, or null when there is no such file. */
    public static Declaration getDeclaration(Context context, String id) {
        URL url = URLDeclarationProvider.getURL(id);
        if (url == null)
            return null;
        File file = Node.toFile(url);
        if (file != null)
            return file.isFile() ? new ExternalIdDeclaration(id, url) : null;
        try (InputStream in = url.openStream()) {
            return new ExternalIdDeclaration(id, url);
        } catch (IOException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public URL getFileURL() {
        return url;
    }

    /** References to files are filed under the file's name. */
    @Override
    public String getIndexKey() {
        return "XDF_URL_REF";
    }

    @Override
    public String getLinkName() {
        return URLFileSystem.getFileName(url);
    }

    @Override
    protected String getDisplayNameImpl(DependencyContext context) {
        return URLFileSystem.getFileName(url);
    }
}
