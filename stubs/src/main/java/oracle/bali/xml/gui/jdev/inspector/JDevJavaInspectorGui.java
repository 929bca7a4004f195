/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.inspector;

import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.model.XmlView;

/** The property inspector of the IDE. */
public class JDevJavaInspectorGui extends BaseInspectorGui {
    public JDevJavaInspectorGui(XmlView view) {
        super(view);
    }
}
