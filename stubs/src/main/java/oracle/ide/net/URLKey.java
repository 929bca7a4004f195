/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.io.File;
import java.net.URI;
import java.net.URL;

/** A URL in a normal form, to compare locations: "file:/a/./b.xsd" and "file:///a/b.xsd" are equal. */
public final class URLKey {
    private final String form;

    private URLKey(String form) {
        this.form = form;
    }

    /** The key of a URL; all null URLs share one key. */
    public static URLKey getInstance(URL url) {
        return new URLKey(url == null ? "" : normalize(url));
    }

    static String normalize(URL url) {
        String text = url.toExternalForm();
        try {
            if ("file".equals(url.getProtocol()))
                return new File(url.toURI()).toURI().normalize().toString();
            if ("jar".equals(url.getProtocol())) {
                int bang = text.indexOf("!/");
                if (bang > 0)
                    return "jar:" + normalize(new URL(text.substring(4, bang))) + text.substring(bang);
            }
            return new URI(text).normalize().toString();
        } catch (Exception e) {
            return text;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof URLKey && ((URLKey) other).form.equals(form);
    }

    @Override
    public int hashCode() {
        return form.hashCode();
    }

    @Override
    public String toString() {
        return form;
    }
}
