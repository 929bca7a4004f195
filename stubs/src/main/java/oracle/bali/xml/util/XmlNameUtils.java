/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

public final class XmlNameUtils {
    private XmlNameUtils() {
    }

    /** True for an XML name without a colon (an NCName). */
    public static boolean isValidName(String name) {
        if (name == null || name.isEmpty() || name.indexOf(':') >= 0)
            return false;
        if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_')
            return false;
        for (char c : name.toCharArray())
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
                return false;
        return true;
    }
}
