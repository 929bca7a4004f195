/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.swing;

import java.awt.Component;

/** A GUI shown as one Swing component. */
public interface ComponentXmlGui {
    Component getComponent();
}
