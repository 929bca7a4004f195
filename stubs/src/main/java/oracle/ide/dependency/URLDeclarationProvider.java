/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.dependency;

import java.net.MalformedURLException;
import java.net.URL;

/** Declaration ids of whole files: the id of a file is its URL's text. */
public final class URLDeclarationProvider {
    private URLDeclarationProvider() {
    }

    /** The URL an id stands for, or null when the id is no URL. */
    public static URL getURL(String id) {
        if (id == null)
            return null;
        try {
            return new URL(id);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String getDeclarationId(URL url) {
        return url == null ? null : url.toExternalForm();
    }
}
