/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.text;

import javax.swing.JTextArea;

/** A label whose text wraps at word ends. */
public class MultiLineLabel extends JTextArea {
    public MultiLineLabel() {
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
