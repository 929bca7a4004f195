/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.function.BooleanSupplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A content panel with OK and Cancel; OK closes it only when its check passes. It is the panel
 * the modal dialog shows, so it can be made, and parent messages, where no display exists.
 */
public class JEWTDialog extends JPanel {
    private final JButton ok = new JButton("OK");
    private final String title;
    private JDialog dialog;
    private boolean accepted;

    public JEWTDialog(Component content, String title, BooleanSupplier okCheck) {
        super(new BorderLayout(0, 10));
        this.title = title;
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            if (okCheck.getAsBoolean()) {
                accepted = true;
                dialog.dispose();
            }
        });
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(content, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setOKButtonEnabled(boolean enabled) {
        ok.setEnabled(enabled);
    }

    public boolean isOKButtonEnabled() {
        return ok.isEnabled();
    }

    /** Shows the dialog, modal, and tells whether it was closed with OK. */
    public boolean runDialog(Component owner) {
        dialog = new JDialog(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title,
                             Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setContentPane(this);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return accepted;
    }
}
