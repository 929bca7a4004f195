/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class ExceptionDialog {
    private ExceptionDialog() {
    }

    /** Shows the exception to the user, or prints it when there is no display. */
    public static void showExceptionDialog(Component parent, Throwable exception) {
        if (GraphicsEnvironment.isHeadless())
            exception.printStackTrace();
        else
            JOptionPane.showMessageDialog(parent, String.valueOf(exception), "Error", JOptionPane.ERROR_MESSAGE);
    }
}
