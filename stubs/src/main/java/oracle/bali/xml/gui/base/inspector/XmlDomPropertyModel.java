/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.base.inspector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.util.AttributeValueItem;
import oracle.bali.xml.util.ContextualAttributeValueItemProvider;
import oracle.bali.xml.validator.ValidationException;
import oracle.javatools.dialogs.MessageDialog;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The properties of a node: one row per attribute it has or that the metadata names for it, the
 * rows of a category after the others; columns name, value, category, and whether it may be written.
 */
public class XmlDomPropertyModel extends AbstractTableModel {
    public static final String COLUMN_NAME = "Property";
    public static final String COLUMN_VALUE = "Value";
    public static final String COLUMN_CATEGORY = "Category";
    public static final String COLUMN_IS_WRITABLE = "isWritable";
    private static final String[] COLUMNS = { COLUMN_NAME, COLUMN_VALUE, COLUMN_CATEGORY, COLUMN_IS_WRITABLE };
    private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    private final Node node;
    private final BaseInspectorGui inspector;
    private final List<PropertyRow> rows = new ArrayList<PropertyRow>();

    public XmlDomPropertyModel(Node node, BaseInspectorGui inspector) {
        this.node = node;
        this.inspector = inspector;
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return;
        XmlMetadataResolver resolver = inspector.getView().getXmlMetadataResolver();
        Set<XmlKey> keys = new LinkedHashSet<XmlKey>();
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            if (!XMLNS.equals(attributes.item(i).getNamespaceURI()))
                keys.add(resolver.getNodeXmlKey(attributes.item(i)));
        MetadataProvider provider = resolver.getMetadataEvaluator().getMetadataProvider();
        XmlKey elementKey = resolver.getNodeXmlKey(node);
        if (provider != null)
            for (XmlKey key : provider.getKeys())
                if (key.getNodeType() == Node.ATTRIBUTE_NODE &&
                    elementKey.getElementQName().equals(key.getElementQName()))
                    keys.add(key);
        for (XmlKey key : keys)
            rows.add(new PropertyRow(key, resolver.getProperty(key, "category"),
                                     resolver.getProperty(key, "description")));
        Collections.sort(rows, Comparator.comparing((PropertyRow row) -> row.getCategory() != null));
    }

    public Node getNode() {
        return node;
    }

    public PropertyRow getRow(int row) {
        return rows.get(row);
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
        return 3;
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
            String namespace = namespace(row.getKey());
            return namespace == null ? row.getName() : prefix(namespace, false) + ":" + row.getName();
        case 1:
            return ((Element) node).getAttributeNS(namespace(row.getKey()), row.getName());
        case 2:
            return row.getCategory();
        default:
            return !inspector.getView().getXmlMetadataResolver().isImmutable(node);
        }
    }

    private static String namespace(XmlKey key) {
        return key.getNamespace().isEmpty() ? null : key.getNamespace();
    }

    /** The prefix bound to the namespace at the node, else a default one, declared on the root when asked. */
    private String prefix(String namespace, boolean declare) {
        String prefix = node.lookupPrefix(namespace);
        if (prefix == null) {
            prefix = inspector.getView().getBaseModel().getDefaultPrefixLookup().getDefaultPrefix(namespace);
            if (declare)
                node.getOwnerDocument().getDocumentElement().setAttributeNS(XMLNS, "xmlns:" + prefix, namespace);
        }
        return prefix;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1 && Boolean.TRUE.equals(getProperty(rows.get(row), getColumnIndex(COLUMN_IS_WRITABLE)));
    }

    /**
     * The values offered for a property: those of the value item provider the metadata binds to it,
     * else true and false for a boolean.
     */
    public List<String> getValueItems(int row) {
        XmlKey key = rows.get(row).getKey();
        XmlMetadataResolver resolver = inspector.getView().getXmlMetadataResolver();
        List<String> values = new ArrayList<String>();
        ContextualAttributeValueItemProvider provider = resolver.getAttributeValueItemProvider(key);
        if (provider != null) {
            provider.setContext(new PropertyEditorContext(inspector.getView().getContext(), node));
            try {
                List<AttributeValueItem> items = new ArrayList<AttributeValueItem>(provider.getAttributeValueItems());
                if (provider.getComparator() != null)
                    Collections.sort(items, provider.getComparator());
                for (AttributeValueItem item : items)
                    values.add(item.getValue());
            } finally {
                provider.clearContext();
            }
        } else if ("boolean".equals(resolver.getAttributeType(key))) {
            values.add("true");
            values.add("false");
        }
        return values;
    }

    /**
     * Writes an attribute value in one transaction of the inspector's view, an empty value removing
     * the attribute. A value the metadata's checks refuse is not written: their message shows.
     */
    public void setValueAt(Object value, int row, int column) {
        XmlKey key = rows.get(row).getKey();
        String namespace = namespace(key);
        String text = value == null ? "" : value.toString();
        Element element = (Element) node;
        boolean present = element.hasAttributeNS(namespace, key.getLocalName());
        if (text.isEmpty() ? !present : present && text.equals(element.getAttributeNS(namespace, key.getLocalName())))
            return;
        XmlView view = inspector.getView();
        String name = (String) getProperty(rows.get(row), 0);
        try {
            if (!text.isEmpty())
                view.getXmlMetadataResolver().validateValue(key, node, text);
        } catch (ValidationException e) {
            MessageDialog.error(inspector.getComponent(), e.getMessage(), "Invalid value of " + name, null);
            return;
        }
        view.startTransaction("Set " + name);
        try {
            if (text.isEmpty())
                element.removeAttributeNS(namespace, key.getLocalName());
            else if (namespace == null)
                element.setAttributeNS(null, key.getLocalName(), text);
            else
                element.setAttributeNS(namespace, prefix(namespace, true) + ":" + key.getLocalName(), text);
            view.commitTransaction();
        } catch (XmlCommitException | RuntimeException e) {
            view.rollbackTransaction();
            MessageDialog.error(inspector.getComponent(), String.valueOf(e.getMessage()), "Set " + name, null);
        }
    }
}
