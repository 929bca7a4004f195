/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.util;

import java.awt.Window;

import oracle.ide.Ide;

public final class SwingUtils {
    private SwingUtils() {
    }

    public static Window getToplevelWindow() {
        return Ide.getMainWindow();
    }
}
