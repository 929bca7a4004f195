/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev;

import java.awt.Component;

import javax.swing.JLabel;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.editor.Editor;

/** The visual editor of an XML document: it hosts the GUI that the document's factories make for layout editing. */
public class StandardXmlVisualEditor extends Editor {
    private XmlGui gui;

    public void open(Context context) {
        super.open(context);
        JDevXmlContext xmlContext = ((XMLSourceNode) context.getNode()).getXmlContext();
        gui = xmlContext.createGui(XmlUsage.LAYOUT_EDITOR);
        if (gui instanceof JDevViewHostedGui)
            ((JDevViewHostedGui) gui).setOwningJDevView(this);
        if (gui != null) {
            xmlContext.setActiveGui(gui);
            gui.setShown(true);
        }
    }

    public Component getGUI() {
        return gui instanceof ComponentXmlGui ? ((ComponentXmlGui) gui).getComponent() : new JLabel();
    }
}
