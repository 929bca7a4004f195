/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.inspector;

import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;

import org.w3c.dom.Node;

/** The property model of the IDE's inspector. */
public class JDevDomPropertyModel extends XmlDomPropertyModel {
    public JDevDomPropertyModel(Node node, BaseInspectorGui inspector) {
        super(node, inspector);
    }
}
