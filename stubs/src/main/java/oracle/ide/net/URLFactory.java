/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/** Makes URLs without checked exceptions: null where the text is not a URL. */
public final class URLFactory {
    private URLFactory() {
    }

    public static URL newURL(String spec) {
        try {
            return new URL(spec);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The URL of a relative path (not yet %-encoded) against a base URL. */
    public static URL newURL(URL base, String relative) {
        try {
            return new URL(base, new URI(null, null, relative, null).toString());
        } catch (MalformedURLException | URISyntaxException e) {
            return null;
        }
    }

    public static URL newFileURL(String path) {
        try {
            return new File(path).getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The URL of a folder, ending in '/'. */
    public static URL newDirURL(String path) {
        URL url = newFileURL(path);
        return url == null || url.getPath().endsWith("/") ? url : newURL(url + "/");
    }

    /** The URL of an entry inside a zip or jar file. */
    public static URL newJarURL(URL archive, String entry) {
        return newURL("jar:" + archive.toExternalForm() + "!/" + entry);
    }
}
