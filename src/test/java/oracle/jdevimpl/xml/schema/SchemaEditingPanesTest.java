/*
 * Opens order.xsd, which imports types.xsd, with the editors and side panes that the launcher
 * gives it, and runs each test and its set-up on the Swing event thread. Tests select a DOM node
 * by moving the model's cursor, then drive the inspector's property model, a palette button, the
 * palette item handler or the structure tree. They check the DOM, the messages MessageDialog
 * records in headless mode and the inspector's issue text. The sample's comments and indentation
 * add comment and text nodes, so the sibling helpers step over anything that is not an element.
 */
package oracle.jdevimpl.xml.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.palette.VisualEditorItemHandler;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.creatable.XmlCreationResult;
import oracle.ide.Launcher;
import oracle.ide.model.NodeFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdevimpl.xml.schema.diagram.DesignEditorTest;
import oracle.jdevimpl.xml.schema.diagram.DiagramPanel;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The panes the Schema Editing layout shows beside the Design editor: property inspector, palette, structure pane. */
public class SchemaEditingPanesTest {
    private static final String XS = "http://www.w3.org/2001/XMLSchema";
    /**
     * The XDB namespace, used to check that inspector edits create namespaced attributes and
     * declare the prefix on the root.
     */
    private static final String XDB = "http://xmlns.oracle.com/xdb";
    /**
     * zip is the first element in types.xsd, which the read-only check fetches from this file's
     * own context.
     */
    private static final String TYPES =
        "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'><xs:complexType name='Address'/>" +
        "<xs:simpleType name='Code'><xs:restriction base='xs:string'/></xs:simpleType>" +
        "<xs:element name='zip' type='xs:string'/></xs:schema>";
    /**
     * A varied sample: item with minOccurs 1 and maxOccurs 2, price with fixed, note with an empty
     * sequence, qty typed xs:int, and simple types for int with a facet, boolean, base64Binary and
     * a list. The comments and line breaks are there so the structure pane test has nodes to leave
     * out.
     */
    private static final String ORDER =
        "<!-- orders -->\n<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t' xmlns:o='urn:o' targetNamespace='urn:o'>\n" +
        "  <xs:import namespace='urn:t' schemaLocation='types.xsd'/>\n  <!-- the root -->\n  <xs:element name='order'>\n" +
        "    <xs:complexType>\n      <xs:sequence>\n        <xs:element name='item' type='xs:string' minOccurs='1' maxOccurs='2'/>\n" +
        "        <xs:element name='price' fixed='1'/>\n        <xs:element name='note'>\n          <xs:complexType>\n" +
        "            <xs:sequence/>\n          </xs:complexType>\n        </xs:element>\n      </xs:sequence>\n" +
        "      <xs:attribute name='id' type='xs:ID'/>\n    </xs:complexType>\n  </xs:element>\n" +
        "  <xs:element name='qty' type='xs:int'/>\n  <xs:complexType name='Point'>\n    <xs:attribute name='x'/>\n  </xs:complexType>\n" +
        "  <xs:simpleType name='Small'>\n    <xs:restriction base='xs:int'>\n      <xs:maxInclusive value='10'/>\n" +
        "    </xs:restriction>\n  </xs:simpleType>\n  <xs:simpleType name='Flag'>\n    <xs:restriction base='xs:boolean'/>\n" +
        "  </xs:simpleType>\n  <xs:simpleType name='Bin'>\n    <xs:restriction base='xs:base64Binary'/>\n  </xs:simpleType>\n" +
        "  <xs:simpleType name='Codes'>\n    <xs:list itemType='xs:string'/>\n  </xs:simpleType>\n</xs:schema>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** Each test, with its set-up, runs on the event thread, where the IDE edits beside the Design editor. */
    @Rule
    public TestRule onEventThread = (test, description) -> new Statement() {
        public void evaluate() throws Throwable {
            // invokeAndWait's Runnable cannot throw, so the failure is kept here and rethrown as
            // it was, not wrapped in InvocationTargetException.
            Throwable[] thrown = new Throwable[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    test.evaluate();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            if (thrown[0] != null)
                throw thrown[0];
        }
    };
    private JTabbedPane editors;
    private Component[] panes;
    private JDevXmlContext context;
    private XmlSchemaModel model;
    private XmlSchemaInspectorGui inspector;

    @BeforeClass
    public static void loadExtension() throws Exception {
        Launcher.loadExtension();
    }

    /** Opens order.xsd, which imports types.xsd, as the launcher does, with the panes beside its editors. */
    @Before
    public void open() throws Exception {
        // types.xsd is written first so the import in order.xsd finds it when the node opens.
        Files.write(folder.newFile("types.xsd").toPath(), TYPES.getBytes(StandardCharsets.UTF_8));
        File order = folder.newFile("order.xsd");
        Files.write(order.toPath(), ORDER.getBytes(StandardCharsets.UTF_8));
        oracle.ide.model.Node node = NodeFactory.findOrCreate(order.toURI().toURL());
        // Later tests use pane 0 as the palette, pane 1 as the structure tree's scroll pane and
        // pane 2 as the inspector.
        editors = Launcher.editors(node);
        panes = Launcher.panes(node);
        context = ((XMLSourceNode) node).getXmlContext();
        model = (XmlSchemaModel) context.getModel();
        inspector = (XmlSchemaInspectorGui) context.getGui(XmlUsage.PROPERTY_INSPECTOR);
        // Starts each test with no recorded messages.
        MessageDialog.headlessMessages.clear();
    }

    /**
     * Returns the first XSD element, in document order, with that local name and name; a null name
     * takes the first of any name. getAttribute gives "" for a missing name, so unnamed elements
     * match only null. Returns null when nothing matches.
     */
    private Element find(String localName, String name) {
        NodeList list = model.getDocument().getElementsByTagNameNS(XS, localName);
        for (int i = 0; i < list.getLength(); i++)
            if (name == null || name.equals(((Element) list.item(i)).getAttribute("name")))
                return (Element) list.item(i);
        return null;
    }

    private void select(Node node) {
        model.getSelection().setCursorLocation(DomPositionFactory.createDomPosition(node, DomPosition.INSIDE));
    }

    /** Lets the event thread run, as between two gestures, till the diagram's builds are in place. */
    private static void settle() {
        SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        new Thread(() -> {
            try {
                DesignEditorTest.settle();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                loop.exit();
            }
        }).start();
        loop.enter();
    }

    /**
     * Looks up the row by the name in column 0; fail throws, so the -1 is never returned.
     */
    private int row(String property) {
        XmlDomPropertyModel properties = inspector.getPropertyModel();
        for (int i = 0; i < properties.getRowCount(); i++)
            if (property.equals(properties.getValueAt(i, 0)))
                return i;
        fail("no property " + property);
        return -1;
    }

    private List<String> values(Node node, String property) {
        select(node);
        return inspector.getPropertyModel().getValueItems(row(property));
    }

    /** Edits a property of the node in the inspector; the message shown, or null. */
    private String edit(Node node, String property, String value) {
        select(node);
        MessageDialog.headlessMessages.clear();
        inspector.getPropertyModel().setValueAt(value, row(property), 1);
        return MessageDialog.headlessMessages.isEmpty() ? null : MessageDialog.headlessMessages.get(0);
    }

    /**
     * Builds the creatable for an XSD element key and inserts it at the cursor through the active
     * GUI, as a palette click does. The result is null when the item cannot go there.
     */
    private XmlCreationResult insert(Node node, String localName) throws Exception {
        select(node);
        return VisualEditorItemHandler.getInstance().insertItem(
            model.getXmlMetadataResolver().createCreatable(XmlKey.createElementKey(XS, localName)), context.getActiveGui());
    }

    /**
     * Skips the text and comment nodes that the indented sample puts between elements; returns
     * null when no child element exists.
     */
    private static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE)
            child = child.getNextSibling();
        return (Element) child;
    }

    private static Element next(Node node) {
        Node sibling = node.getNextSibling();
        while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE)
            sibling = sibling.getNextSibling();
        return (Element) sibling;
    }

    @Test
    public void inspectorShowsTheSelectedNodeAndChecksItsEdits() throws Exception {
        assertNotNull("the layout shows the palette", panes[0]);
        assertNotNull("the layout shows the inspector", panes[2]);
        Element item = find("element", "item");
        select(item);
        assertTrue(inspector.getPropertyModel() instanceof XmlSchemaPropertyModel);
        // maxOccurs 2 as written in the sample.
        assertEquals("2", inspector.getPropertyModel().getValueAt(row("maxOccurs"), 1));
        // minOccurs 3 is above maxOccurs 2, so the edit is refused with a message carrying 2, and
        // the attribute keeps its old value 1.
        assertTrue(edit(item, "minOccurs", "3").endsWith(XmlSchemaArb.format(XmlSchemaArb.MINOCCURS_NOT_IN_RANGE_MESSAGE, 2)));
        assertEquals("1", item.getAttribute("minOccurs"));
        assertNull(edit(item, "minOccurs", "2"));
        assertEquals("2", item.getAttribute("minOccurs"));

        // Offers built-in, local and imported types, each with its prefix.
        List<String> types = values(item, "type");
        assertTrue(types.containsAll(Arrays.asList("xs:string", "o:Small", "o:Point", "t:Code", "t:Address")));
        // An attribute's type offers only simple types, so the complex type t:Address is left out.
        List<String> simpleTypes = values(find("attribute", "id"), "type");
        assertTrue(simpleTypes.containsAll(Arrays.asList("xs:ID", "o:Codes", "t:Code")));
        assertFalse(simpleTypes.contains("t:Address"));
        // A list's itemType also leaves out list types such as o:Codes.
        List<String> itemTypes = values(find("list", null), "itemType");
        assertTrue(itemTypes.containsAll(Arrays.asList("xs:int", "o:Small", "t:Code")));
        assertFalse(itemTypes.contains("o:Codes") || itemTypes.contains("t:Address"));

        // Loads types.xsd through this context; its first XSD element is zip.
        Element zip = (Element) XmlContext.getXmlContext(new File(folder.getRoot(), "types.xsd").toURI().toURL(), context, true)
            .getModel().getDocument().getElementsByTagNameNS(XS, "element").item(0);
        // Both the node from the other document and its proxy in this model show their values, but
        // every value cell is read-only.
        for (Node other : new Node[] { zip, ProxyNode.createProxyNode(model.getModelManager(), model.getDocument(), null, zip) }) {
            inspector.setNode(other);
            assertEquals("zip", inspector.getPropertyModel().getValueAt(row("name"), 1));
            for (int i = 0; i < inspector.getPropertyModel().getRowCount(); i++)
                assertFalse(inspector.getPropertyModel().isCellEditable(i, 1));
        }
    }

    @Test
    public void eachCheckRefusesOrWarnsWithItsMessage() throws Exception {
        Element item = find("element", "item");
        // maxOccurs 0 is out of range.
        assertTrue(edit(find("element", "qty"), "maxOccurs", "0").endsWith(XmlSchemaArb.getString(XmlSchemaArb.MAXOCCURS_NOT_IN_RANGE_MESSAGE)));
        // price already has fixed, so setting default is refused with both names.
        assertTrue(edit(find("element", "price"), "default", "2").endsWith(XmlSchemaArb.format(XmlSchemaArb.MUTUAL_EXCLUSIVE_ATTR_MESSAGE, "default", "fixed")));
        // "ten" is not a value for an int facet.
        assertTrue(edit(find("maxInclusive", null), "value", "ten").endsWith(XmlSchemaArb.format(XmlSchemaArb.INVALID_FACET_VALUE, "maxInclusive")));
        // item already has a name, so adding ref is refused.
        assertTrue(edit(item, "ref", "o:qty").endsWith(XmlSchemaArb.format(XmlSchemaArb.ATTRIBUTE_REF_UNEXPECTED, "name")));
        // Clearing the name shows no dialog, but the inspector's issue text reports the element's
        // missing name or ref as an error.
        assertNull(edit(item, "name", ""));
        assertEquals("ERROR: " + XmlSchemaArb.getString(XmlSchemaArb.ELEMENT_MISSING_NAME_REF), inspector.getIssuesText());
        // A length facet under a boolean restriction is inserted, but the inspector's issue text
        // warns about it; fractionDigits on base64Binary is the same.
        insert(firstChild(find("simpleType", "Flag")), "length");
        assertEquals("WARNING: " + XmlSchemaArb.format(XmlSchemaArb.INVALID_FACET, "length", "boolean"), inspector.getIssuesText());
        insert(firstChild(find("simpleType", "Bin")), "fractionDigits");
        assertEquals("WARNING: " + XmlSchemaArb.format(XmlSchemaArb.INVALID_FACET, "fractionDigits", "base64Binary"), inspector.getIssuesText());
    }

    @Test
    public void xdbAnnotationsShowAndEditInTheInspector() {
        Element qty = find("element", "qty");
        select(qty);
        // The XDB rows show in the group named by the bundle's XDB_GROUP_NAME and take their
        // descriptions from the same bundle.
        int row = row("xdb:SQLInline");
        assertEquals("Oracle XDB", inspector.getPropertyModel().getValueAt(row, 2));
        assertEquals(ResourceBundle.getBundle("oracle.jdevimpl.xml.schema.resource.XmlSchemaMetadataBundle")
                     .getString("SQL_INLINE_DESCRIPTION"), inspector.getPropertyModel().getRow(row).getDescription());
        assertEquals(Arrays.asList("true", "false"), inspector.getPropertyModel().getValueItems(row));
        // A non-boolean value is refused with a message that names the boolean type.
        assertTrue(edit(qty, "xdb:SQLInline", "yes").contains("boolean"));
        assertNull(edit(qty, "xdb:SQLInline", "true"));
        assertNull(edit(qty, "xdb:SQLType", "VARCHAR2"));
        // The edits are stored as attributes in the XDB namespace with the xdb prefix, and the
        // root gains the xmlns:xdb declaration.
        assertEquals("true", qty.getAttributeNS(XDB, "SQLInline"));
        assertEquals("xdb:SQLType", qty.getAttributeNodeNS(XDB, "SQLType").getName());
        assertEquals(XDB, model.getDocument().getDocumentElement().getAttribute("xmlns:xdb"));
    }

    @Test
    public void paletteInsertsThroughTheModelAndDeleteTakesTheEmptiedType() throws Exception {
        Element qty = find("element", "qty");
        // Settling before the click lets the diagram finish building.
        settle();
        select(qty);
        // Clicks every palette button whose text is "attribute".
        for (Component button : DesignEditorTest.find(panes[0], AbstractButton.class))
            if ("attribute".equals(((AbstractButton) button).getText()))
                ((AbstractButton) button).doClick();
        Element extension = find("extension", null);
        // qty's simple type cannot hold an attribute, so the type moves into a simpleContent
        // extension's base inside a new complexType, and the type attribute is removed from qty.
        assertEquals("xs:int", extension.getAttribute("base"));
        assertEquals("simpleContent", extension.getParentNode().getLocalName());
        assertSame(qty, extension.getParentNode().getParentNode().getParentNode());
        assertFalse(qty.hasAttribute("type"));
        // The new attribute is the extension's first child, and the cursor moves to it.
        assertSame(firstChild(extension), model.getSelection().getCursorLocation().getTargetNode());
        assertEquals("attribute", firstChild(extension).getLocalName());
        // Settles again so the diagram shows the insertion before its selection is checked.
        settle();
        assertSame("the diagram shows and selects the new attribute", firstChild(extension),
                   ((DiagramPanel) editors.getComponentAt(0)).getDiagram().getSelectionManager().getActiveComponent().getDomElement());

        Element note = find("element", "note");
        // Deleting the empty sequence also deletes the complexType it leaves empty, and note keeps
        // no child node at all, whitespace included.
        model.deleteNodes(Collections.<Node>singletonList(firstChild(firstChild(note))));
        assertNull(note.getFirstChild());
    }

    @Test
    public void insertionsTakeTheirWrappersAndTheirPlaces() throws Exception {
        Element list = find("list", null);
        // A list cannot hold an enumeration, so the list is wrapped: Codes gets a restriction
        // whose first child is a simpleType holding the list, and the enumeration follows that
        // simpleType.
        insert(list, "enumeration");
        Element restriction = firstChild(find("simpleType", "Codes"));
        assertEquals("restriction", restriction.getLocalName());
        assertSame(restriction, list.getParentNode().getParentNode());
        assertEquals("enumeration", next(list.getParentNode()).getLocalName());

        Element order = find("element", "order");
        // annotation goes first inside an element.
        insert(order, "annotation");
        assertEquals("annotation", firstChild(order).getLocalName());
        Element schema = model.getDocument().getDocumentElement();
        // The new import goes after the existing one at the top of the schema, ahead of order.
        insert(schema, "import");
        assertEquals("import", next(firstChild(schema)).getLocalName());
        assertSame(order, next(next(firstChild(schema))));
        Element point = find("complexType", "Point");
        // sequence goes before Point's existing attribute.
        insert(point, "sequence");
        assertEquals("sequence", firstChild(point).getLocalName());

        String before = model.toText();
        // A simpleType cannot hold an element, so the insert returns null and the text stays the
        // same.
        assertNull(insert(find("simpleType", "Small"), "element"));
        assertEquals(before, model.toText());
    }

    @Test
    public void structurePaneShowsTheSchemaWithoutCommentsOrBlankText() {
        JTree tree = (JTree) ((JScrollPane) panes[1]).getViewport().getView();
        int shown = 0;
        // Walks every tree node in preorder; the root's user object is the document, and every
        // other node must be an element.
        for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
            Node node = (Node) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (node != model.getDocument()) {
                assertEquals(Node.ELEMENT_NODE, node.getNodeType());
                shown++;
            }
        }
        // Every element in the sample is in the XSD namespace, so an equal count means each
        // element is shown once and nothing else is.
        assertEquals(model.getDocument().getElementsByTagNameNS(XS, "*").getLength(), shown);
        // Row 1 is the import, since the comment before it is not shown. Selecting the row moves
        // the model's cursor, and the inspector follows it.
        tree.setSelectionRow(1);
        assertEquals("import", model.getSelection().getCursorLocation().getTargetNode().getLocalName());
        assertEquals("import", inspector.getPropertyModel().getNode().getLocalName());
    }
}
