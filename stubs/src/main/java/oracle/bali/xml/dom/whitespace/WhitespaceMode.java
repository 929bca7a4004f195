/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.whitespace;

/** How whitespace in element content is treated. */
public final class WhitespaceMode {
    public static final WhitespaceMode MODE_COLLAPSE = new WhitespaceMode();

    private WhitespaceMode() {
    }
}
