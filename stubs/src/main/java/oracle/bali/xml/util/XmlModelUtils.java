/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

import oracle.bali.xml.gui.swing.wizard.DefaultNodeWizard;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

public final class XmlModelUtils {
    private XmlModelUtils() {
    }

    /** The customizer the metadata names for the key, else the default node wizard. */
    public static NodeCustomizer getCustomizerOrDefault(XmlView view, XmlKey key, Node node) {
        NodeCustomizer customizer = view.getXmlMetadataResolver().getNodeCustomizer(key);
        return customizer != null ? customizer : new DefaultNodeWizard();
    }
}
