/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Error and yes/no messages. Where there is no display (headless) no dialog shows: each message
 * is kept in {@link #headlessMessages} as "title: text", and a question gets {@link #headlessAnswer}.
 */
public final class MessageDialog {
    public static final List<String> headlessMessages = new ArrayList<String>();
    public static boolean headlessAnswer = true;

    private MessageDialog() {
    }

    public static void error(Component parent, String message, String title, String helpTopic) {
        if (GraphicsEnvironment.isHeadless())
            headlessMessages.add(title + ": " + message);
        else
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** Asks a yes/no question; true for yes. */
    public static boolean confirm(Component parent, String message, String title, String helpTopic, boolean defaultYes) {
        if (GraphicsEnvironment.isHeadless()) {
            headlessMessages.add(title + ": " + message);
            return headlessAnswer;
        }
        Object[] options = { "Yes", "No" };
        return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                            null, options, options[defaultYes ? 0 : 1]) == 0;
    }

    /** An information the user may choose not to see again (the key names that choice). */
    public static void optionalInformation(String preferenceKey, Component parent, String message, String title,
                                           String helpTopic) {
        if (GraphicsEnvironment.isHeadless())
            headlessMessages.add(title + ": " + message);
        else
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
