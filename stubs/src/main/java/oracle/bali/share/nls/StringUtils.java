/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.share.nls;

/** Texts whose '&' marks the mnemonic letter. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String stripMnemonic(String text) {
        int i = text.indexOf('&');
        return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
    }

    /** The key code of the letter after '&', or 0. */
    public static int getMnemonicKeyCode(String text) {
        int i = text.indexOf('&');
        return i < 0 || i + 1 >= text.length() ? 0 : Character.toUpperCase(text.charAt(i + 1));
    }
}
