/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.dialogs;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.net.URLChooser;

public final class DialogUtil {
    private DialogUtil() {
    }

    public static URLChooser newURLChooser(Context context, URL selected) {
        URLChooser chooser = new URLChooser();
        chooser.setSelectedURL(selected);
        return chooser;
    }
}
