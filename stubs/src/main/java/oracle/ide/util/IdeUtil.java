/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.util;

public final class IdeUtil {
    private IdeUtil() {
    }

    /** The encoding new documents are written in. */
    public static String getIdeIanaEncoding() {
        return "UTF-8";
    }
}
