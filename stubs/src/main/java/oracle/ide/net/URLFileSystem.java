/* Stand-in for the host IDE's class of this name, with only the members this project calls.
   It answers for file: URLs; other URLs count as absent. */
package oracle.ide.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.model.Node;

public final class URLFileSystem {
    private URLFileSystem() {
    }

    public static String getPlatformPathName(URL url) {
        File file = Node.toFile(url);
        return file != null ? file.getPath() : String.valueOf(url);
    }

    public static String getFileName(URL url) {
        String path = url.getPath();
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static URL getParent(URL url) {
        return URLFactory.newURL(url, url.getPath().endsWith("/") ? ".." : ".");
    }

    public static boolean isDirectory(URL url) {
        File file = Node.toFile(url);
        return file != null && file.isDirectory();
    }

    public static boolean exists(URL url) {
        File file = Node.toFile(url);
        return file != null && file.exists();
    }

    public static boolean canRead(URL url) {
        File file = Node.toFile(url);
        return file != null && file.canRead();
    }

    public static boolean canWrite(URL url) {
        File file = Node.toFile(url);
        return file != null && file.canWrite();
    }

    /** True if the URL is a writable folder, or is absent and its nearest existing folder is writable. */
    public static boolean canCreate(URL url) {
        File file = Node.toFile(url);
        while (file != null && !file.exists())
            file = file.getAbsoluteFile().getParentFile();
        return file != null && file.isDirectory() && file.canWrite();
    }

    /**
     * The path of url relative to the folder of base ("../b/c.xsd"), or url's full text when the two
     * are not on the same file system.
     */
    public static String toRelativeSpec(URL url, URL base) {
        String target = URLKey.normalize(url);
        String from = URLKey.normalize(base);
        int targetRoot = root(target), fromRoot = root(from);
        if (targetRoot < 0 || targetRoot != fromRoot || !target.regionMatches(0, from, 0, targetRoot))
            return url.toExternalForm();
        String[] to = target.substring(targetRoot).split("/", -1);
        String[] dir = from.substring(fromRoot).split("/", -1);
        int common = 0;
        while (common < to.length - 1 && common < dir.length - 1 && to[common].equals(dir[common]))
            common++;
        StringBuilder out = new StringBuilder();
        for (int i = common; i < dir.length - 1; i++)
            out.append("../");
        for (int i = common; i < to.length; i++)
            out.append(to[i]).append(i < to.length - 1 ? "/" : "");
        return out.toString();
    }

    /** Where the path starts: after "file:", "jar:file:...!" or "http://host". */
    private static int root(String form) {
        int bang = form.indexOf("!/");
        if (bang >= 0)
            return bang + 1;
        int scheme = form.indexOf("://");
        if (scheme >= 0) {
            int slash = form.indexOf('/', scheme + 3);
            return slash < 0 ? -1 : slash;
        }
        int colon = form.indexOf(':');
        return colon < 0 ? -1 : colon + 1;
    }

    /** True when url lies inside the folder base. */
    public static boolean isBaseURLFor(URL base, URL url) {
        if (base == null || url == null)
            return false;
        String folder = URLKey.normalize(base);
        if (!folder.endsWith("/"))
            folder += "/";
        return URLKey.normalize(url).startsWith(folder);
    }

    /** The extension of the URL's file name with its dot (".png"), or "" when it has none. */
    public static String getSuffix(URL url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static OutputStream openOutputStream(URL url) throws IOException {
        File file = Node.toFile(url);
        if (file == null)
            throw new IOException("Cannot write " + url);
        return new FileOutputStream(file);
    }

    /** The URL with its suffix oldSuffix replaced by newSuffix. */
    public static URL convertSuffix(URL url, String oldSuffix, String newSuffix) {
        String text = url.toExternalForm();
        if (oldSuffix != null && text.endsWith(oldSuffix))
            text = text.substring(0, text.length() - oldSuffix.length());
        return URLFactory.newURL(text + newSuffix);
    }
}
