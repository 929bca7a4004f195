/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev;

import oracle.ide.view.View;

/** A GUI hosted in a view of the IDE. */
public interface JDevViewHostedGui {
    void setOwningJDevView(View view);

    View getOwningJDevView();
}
