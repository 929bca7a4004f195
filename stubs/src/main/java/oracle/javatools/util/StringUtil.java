/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** A long path shortened for a message: its start, "...", and its end. */
    public static String truncateFileNameForMessage(String path) {
        return path.length() <= 80 ? path : path.substring(0, 20) + "..." + path.substring(path.length() - 57);
    }
}
