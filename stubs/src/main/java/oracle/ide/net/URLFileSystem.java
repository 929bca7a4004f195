/* Stand-in for the host IDE's class of this name, with only the members this project calls.
   It answers for file: URLs; other URLs count as absent. */
package oracle.ide.net;

import java.io.File;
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
}
