/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.panels;

import java.awt.Component;

import oracle.javatools.dialogs.MessageDialog;

/** Why a page cannot be left: a message for the user. */
public class TraversalException extends Exception {
    private final String title;

    public TraversalException(String message, String title) {
        super(message);
        this.title = title;
    }

    public void showMessageDialog(Component owner) {
        MessageDialog.error(owner, getMessage(), title, null);
    }
}
