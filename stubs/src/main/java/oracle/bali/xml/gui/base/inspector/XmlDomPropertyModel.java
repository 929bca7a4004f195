/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** The properties of a node: one row per attribute, with its value and whether it may be written. */
public class XmlDomPropertyModel extends AbstractTableModel {
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_IS_WRITABLE = "isWritable";
    private static final String[] COLUMNS = { COLUMN_NAME, COLUMN_VALUE, COLUMN_IS_WRITABLE };

    private final Node node;
    private final BaseInspectorGui inspector;
    private final List<PropertyRow> rows = new ArrayList<PropertyRow>();

    public XmlDomPropertyModel(Node node, BaseInspectorGui inspector) {
        this.node = node;
        this.inspector = inspector;
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++)
            if (!attributes.item(i).getNodeName().startsWith("xmlns"))
                rows.add(new PropertyRow(attributes.item(i).getNodeName()));
    }

    public Node getNode() {
        return node;
    }

    public int getColumnIndex(String column) {
        for (int i = 0; i < COLUMNS.length; i++)
            if (COLUMNS[i].equals(column))
                return i;
        return -1;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        return getProperty(rows.get(row), column);
    }

    protected Object getProperty(PropertyRow row, int column) {
        switch (column) {
        case 0:
            return row.getName();
        case 1:
            return ((Element) node).getAttribute(row.getName());
        default:
            return Boolean.TRUE;
        }
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1 && Boolean.TRUE.equals(getProperty(rows.get(row), 2));
    }

    /** Writes an attribute value in one transaction of the inspector's view. */
    public void setValueAt(Object value, int row, int column) {
        XmlView view = inspector.getView();
        view.startTransaction("Set " + rows.get(row).getName());
        try {
            ((Element) node).setAttribute(rows.get(row).getName(), String.valueOf(value));
            view.commitTransaction();
        } catch (XmlCommitException | RuntimeException e) {
            view.rollbackTransaction();
        }
    }
}
