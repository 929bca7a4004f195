/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.util;

import java.util.ResourceBundle;

public final class TranslationControl {
    private TranslationControl() {
    }

    /** Looks resource bundles up as classes only. */
    public static ResourceBundle.Control getClassFormatTranslationControl() {
        return ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_CLASS);
    }
}
