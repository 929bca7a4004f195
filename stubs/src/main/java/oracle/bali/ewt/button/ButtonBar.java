/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.button;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** A row of buttons. */
public class ButtonBar extends JPanel {
    public ButtonBar() {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
    }
}
