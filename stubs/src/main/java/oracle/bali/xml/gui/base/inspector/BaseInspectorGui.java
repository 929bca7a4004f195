/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.javatools.status.Issue;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * The property inspector: a table of the properties of the node at the cursor (a list of the
 * values offered where there are some, the description as tip), and below it the issues that the
 * metadata's checks find on that node and inside it.
 */
public class BaseInspectorGui extends XmlGui implements ComponentXmlGui {
    private final JTable table = new JTable() {
        public TableCellEditor getCellEditor(int row, int column) {
            List<String> values = propertyModel.getValueItems(row);
            if (values.isEmpty())
                return super.getCellEditor(row, column);
            JComboBox<String> box = new JComboBox<String>(values.toArray(new String[0]));
            box.setEditable(true);
            box.setSelectedItem(getValueAt(row, column));
            return new DefaultCellEditor(box);
        }

        public String getToolTipText(MouseEvent event) {
            int row = rowAtPoint(event.getPoint());
            return row < 0 || propertyModel == null ? null : propertyModel.getRow(row).getDescription();
        }
    };
    private final JTextArea issues = new JTextArea(3, 20);
    private final JPanel panel = new JPanel(new BorderLayout());
    private XmlDomPropertyModel propertyModel;

    public BaseInspectorGui(XmlView view) {
        super(view);
        table.setToolTipText("");
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        issues.setEditable(false);
        issues.setLineWrap(true);
        issues.setWrapStyleWord(true);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(new JScrollPane(issues), BorderLayout.SOUTH);
    }

    public XmlDomPropertyModel createPropertyModel(Node node) {
        return new XmlDomPropertyModel(node, this);
    }

    /** Inspects a node, or nothing for null. */
    public void setNode(Node node) {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        propertyModel = node == null ? null : createPropertyModel(node);
        table.setModel(propertyModel == null ? new DefaultTableModel() : propertyModel);
        for (int i = 0; i < table.getColumnCount(); i++)
            table.getColumnModel().getColumn(i).setPreferredWidth(i == 2 ? 60 : 140);
        showIssues();
    }

    public XmlDomPropertyModel getPropertyModel() {
        return propertyModel;
    }

    /** The messages of the issues on the inspected node, its attributes and its descendants. */
    public String getIssuesText() {
        return issues.getText();
    }

    private void showIssues() {
        StringBuilder text = new StringBuilder();
        Node node = propertyModel == null ? null : propertyModel.getNode();
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        if (node != null && !resolver.isImmutable(node)) {
            for (Issue issue : ((JDevXmlContext) getView().getContext()).getIssueList()) {
                Node construct = (Node) issue.getConstruct();
                for (Node n = construct; n != null;
                     n = n instanceof Attr ? ((Attr) n).getOwnerElement() : n.getParentNode())
                    if (n == node) {
                        text.append(text.length() > 0 ? "\n" : "").append(issue);
                        break;
                    }
            }
        }
        issues.setText(text.toString());
    }

    /** Follows the cursor, and shows the inspected node again after a change. */
    protected void handleModelChangeEvent(XmlModelEvent event) {
        if (event.containsPropertyChange("cursorLocation")) {
            DomPosition cursor = getView().getSelection().getCursorLocation();
            setNode(cursor == null ? null : cursor.getTargetNode());
        } else if (propertyModel != null &&
                   (event.isDomTreeChanged() || event.containsPropertyChange("documentChanged"))) {
            Node node = propertyModel.getNode();
            setNode(isDetached(node) ? null : node);
        }
    }

    private static boolean isDetached(Node node) {
        while (node.getParentNode() != null)
            node = node.getParentNode();
        return node.getNodeType() != Node.DOCUMENT_NODE;
    }

    public Component getComponent() {
        return panel;
    }
}
