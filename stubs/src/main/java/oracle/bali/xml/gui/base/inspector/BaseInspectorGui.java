/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/** The property inspector: a table of the properties of the node it inspects. */
public class BaseInspectorGui extends XmlGui implements ComponentXmlGui {
    private final JTable table = new JTable();
    private XmlDomPropertyModel propertyModel;

    public BaseInspectorGui(XmlView view) {
        super(view);
    }

    public XmlDomPropertyModel createPropertyModel(Node node) {
        return new XmlDomPropertyModel(node, this);
    }

    /** Inspects a node, or nothing for null. */
    public void setNode(Node node) {
        propertyModel = node == null ? null : createPropertyModel(node);
        table.setModel(propertyModel == null ? new javax.swing.table.DefaultTableModel() : propertyModel);
    }

    public XmlDomPropertyModel getPropertyModel() {
        return propertyModel;
    }

    protected void handleModelChangeEvent(XmlModelEvent event) {
        if (propertyModel != null && event.isDomTreeChanged())
            setNode(propertyModel.getNode().getParentNode() == null &&
                    propertyModel.getNode().getNodeType() != Node.DOCUMENT_NODE ? null : propertyModel.getNode());
    }

    public Component getComponent() {
        return new JScrollPane(table);
    }
}
