/*
 * Each test calls open first, which stores the node and its diagram in the fields every helper
 * reads; open(URL) replaces both when a test opens a second file. User steps go through edt, which
 * waits for the step on the event thread and then for settle, while ask reads state on the event
 * thread and returns it. refused expects a step to end in a HeadlessException thrown on the event
 * thread. element, component and part search the current DOM and diagram on every call, so no
 * component is held across an edit. menu builds a fresh context menu each time from the selection
 * and an IDE context, and command and run pick an item by its exact label.
 */
package oracle.jdevimpl.xml.schema.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.wizard.DefaultNodeWizard;
import oracle.bali.xml.gui.swing.wizard.DefaultNodeWizardPageProvider;
import oracle.ide.Context;
import oracle.ide.Launcher;
import oracle.ide.controller.ContextMenu;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLChooser;
import oracle.javatools.status.Issue;
import oracle.jdevimpl.xml.schema.SchemaWizard;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Editing in the diagram, its context-menu commands and publishing, driven as the
 * launcher joins them: the file's Design editor, mouse clicks on the diagram, the editors on its
 * glass pane, and the context menu filled by the manifest's controller. The user's steps run on the
 * event thread, as in the IDE.
 */
public class DiagramCommandsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both are null until open runs.
     */
    private XMLSourceNode node;
    private Diagram diagram;

    @BeforeClass
    public static void loadExtension() throws Exception {
        Launcher.loadExtension();
    }

    @After
    public void forgetChoice() {
        URLChooser.headlessSelection = null;
    }

    private interface Step {
        /**
         * Unlike Runnable, a step may throw checked exceptions, and edt wraps them.
         */
        void run() throws Exception;
    }

    /** Runs a step on the event thread, then what it left for later there and in the background. */
    private static void edt(final Step step) throws Exception {
        // invokeAndWait wraps anything thrown by run in an InvocationTargetException. Runtime
        // exceptions are passed through unchanged and checked ones are wrapped in
        // IllegalStateException, so a caller sees one of these two as the cause.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Reached only when the step did not throw, because invokeAndWait has already thrown
        // otherwise.
        DesignEditorTest.settle();
    }

    /** What a question asked on the event thread answers. */
    private static <T> T ask(Callable<T> question) throws Exception {
        // FutureTask keeps the answer or the exception, and get rethrows an exception as
        // ExecutionException on the calling thread.
        FutureTask<T> answer = new FutureTask<T>(question);
        SwingUtilities.invokeAndWait(answer);
        return answer.get();
    }

    /** Asserts that the step fails by showing a message dialog (no display here). */
    private static void refused(Step step) throws Exception {
        try {
            edt(step);
            // fail throws AssertionError, which the catch below does not take, so a step that
            // completes fails the test.
            fail("no message");
        } catch (InvocationTargetException e) {
            // HeadlessException is a RuntimeException, so edt passes it on unwrapped as the cause;
            // any other cause fails with its text as the message.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof HeadlessException);
        }
    }

    /** Opens the file as the launcher does; references resolve at once off the event thread. */
    private void open(String name, String text) throws Exception {
        // Uses new File rather than newFile, so opening the same name again overwrites the file
        // instead of throwing.
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        open(file.toURI().toURL());
    }

    private void open(URL url) throws Exception {
        node = (XMLSourceNode) NodeFactory.findOrCreate(url);
        diagram = ((DiagramPanel) DesignEditorTest.find(Launcher.editors(node).getComponentAt(0), DiagramPanel.class).get(0)).getDiagram();
        // Waits for the diagram build before the attribute and tree calls act on it.
        DesignEditorTest.settle();
        // All attributes are shown and every node is expanded, so nested and attribute components
        // exist for the lookups below. The diagram then paints once into a 1x1 image; nothing
        // checks the result.
        diagram.getExpManager().hideAllAttributes(false);
        diagram.getTree().expandAll();
        diagram.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    private Element element(String localName, String name) {
        // The "*" wildcard matches the local name in any namespace.
        NodeList all = diagram.getModel().getDocument().getElementsByTagNameNS("*", localName);
        for (int i = 0; i < all.getLength(); i++)
            if (name == null || name.equals(((Element) all.item(i)).getAttribute("name")))
                return (Element) all.item(i);
        return null;
    }

    /** The component shown for the element, found again after each change. */
    private DiagramSchemaComponent component(String localName, String name) {
        DiagramSchemaComponent component = diagram.findComponent(element(localName, name));
        assertNotNull(localName + " " + name, component);
        return component;
    }

    private static <T extends DiagramComponent> T part(DiagramComponent component, Class<T> type) {
        // Direct children are checked before any deeper level, so a shallow match wins; the
        // component itself is never tested, and null means no match.
        for (int i = 0; i < component.getChildCount(); i++)
            if (type.isInstance(component.getChild(i)))
                return type.cast(component.getChild(i));
        for (int i = 0; i < component.getChildCount(); i++) {
            T found = part(component.getChild(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private void doubleClick(DiagramComponent component) {
        Rectangle bounds = diagram.getViewBounds(component);
        // A two-click MOUSE_CLICKED event with button 1, sent straight to the diagram 2 pixels
        // inside the left edge of the component's view bounds, at half its height.
        diagram.dispatchEvent(new MouseEvent(diagram, MouseEvent.MOUSE_CLICKED, 0, 0, bounds.x + 2,
                                             bounds.y + bounds.height / 2, 2, false, MouseEvent.BUTTON1));
    }

    /** Types a value into the text editor open on the diagram and presses Enter. */
    private void type(String value) {
        // Takes the first text field on the glass pane; postActionEvent fires its action listeners
        // as pressing Enter would.
        JTextField field = (JTextField) DesignEditorTest.find(diagram.getPanel().getGlassPane(), JTextField.class).get(0);
        field.setText(value);
        field.postActionEvent();
    }

    /** The list editor open on the diagram; choosing an item ends the edit. */
    private JComboBox combo() {
        // get(0) throws IndexOutOfBoundsException when no list editor is open on the glass pane.
        return (JComboBox) DesignEditorTest.find(diagram.getPanel().getGlassPane(), JComboBox.class).get(0);
    }

    private static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++)
            items.add(combo.getItemAt(i));
        return items;
    }

    /** The context menu of the component, filled as for a right click on it. */
    private List<JMenuItem> menu(DiagramSchemaComponent component) {
        // The selection and the active GUI are set before the menu is built, so the controller
        // fills the menu for this component.
        diagram.getSelectionManager().select(component);
        node.getXmlContext().setActiveGui(diagram.getGui());
        ContextMenu menu = new ContextMenu(Context.newIdeContext(node));
        menu.fill();
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (Component item : menu.getPopup().getComponents())
            items.add((JMenuItem) item);
        return items;
    }

    private static List<String> labels(List<JMenuItem> items) {
        List<String> labels = new ArrayList<String>();
        for (JMenuItem item : items)
            labels.add(item.getText() + (item.isEnabled() ? "" : " (disabled)"));
        return labels;
    }

    private JMenuItem command(DiagramSchemaComponent component, String label) {
        for (JMenuItem item : menu(component))
            if (item.getText().equals(label))
                return item;
        // Without an exact label match the test fails with the label that was sought.
        throw new AssertionError(label + " not offered");
    }

    private void run(String localName, String name, String label) {
        JMenuItem item = command(component(localName, name), label);
        // Checks that the item is enabled before doClick(0) fires it with no press delay.
        assertTrue(label, item.isEnabled());
        item.doClick(0);
    }

    private String text() throws Exception {
        // The document's current text, in which attribute values appear in double quotes.
        return node.getText();
    }

    private static final String XSD = "xmlns:xsd='http://www.w3.org/2001/XMLSchema'";

    @Test
    public void inPlaceEditsChangeTheDocumentOrAreRefusedWithTheCheck() throws Exception {
        open("po.xsd", "<xsd:schema " + XSD + " xmlns:tns='urn:po' targetNamespace='urn:po'>" +
             "<xsd:element name='order' type='tns:Order'/><xsd:complexType name='Order'/>" +
             "<xsd:complexType name='Base'/><xsd:simpleType name='Qty'><xsd:restriction base='xsd:int'>" +
             "<xsd:maxExclusive value='9'/></xsd:restriction></xsd:simpleType></xsd:schema>");
        // Double-clicking the element's name editor opens a text field; typing purchase renames
        // order in the document.
        edt(() -> doubleClick(part(component("element", "order"), AttrEditor.class)));
        edt(() -> type("purchase"));
        assertTrue(text(), text().contains("<xsd:element name=\"purchase\" type=\"tns:Order\"/>"));
        // The component is looked up again by its new name, and its editor shows the new text.
        assertEquals("purchase", part(component("element", "purchase"), AttrEditor.class).getText());

        // A name with a space and an empty name are both refused, and the document keeps purchase.
        for (final String name : new String[] { "a b", "" }) {
            edt(() -> doubleClick(part(component("element", "purchase"), AttrEditor.class)));
            refused(() -> type(name));
            assertTrue(text(), text().contains("name=\"purchase\""));
        }
        // The refused edit leaves its editor open, so it is cancelled before the next one starts.
        edt(() -> part(component("element", "purchase"), AttrEditor.class).cancelEditing());

        edt(() -> doubleClick(part(component("element", "purchase"), TypeEditor.class)));
        // The type list offers the schema's own global types under the tns prefix together with
        // built-in types under xsd.
        assertTrue(items(combo()).containsAll(Arrays.asList("tns:Base", "tns:Order", "xsd:string")));
        edt(() -> combo().setSelectedItem("tns:Base"));
        assertTrue(text(), text().contains("<xsd:element name=\"purchase\" type=\"tns:Base\"/>"));

        edt(() -> doubleClick(part(component("element", "purchase"), DerivationEditor.class)));
        assertEquals(Arrays.asList("type", "extends", "restricts"), items(combo()));
        // Choosing restricts replaces the type attribute with complexContent/restriction whose
        // base is the former type; type becomes "".
        edt(() -> combo().setSelectedItem("restricts"));
        Element restriction = element("restriction", null);
        assertEquals("tns:Base", restriction.getAttribute("base"));
        assertEquals("complexContent", restriction.getParentNode().getLocalName());
        assertEquals("", element("element", "purchase").getAttribute("type"));
        assertEquals("restricts", part(component("element", "purchase"), DerivationEditor.class).getText());

        edt(() -> doubleClick(part(component("maxExclusive", null), AttrEditor.class)));
        // 12 is accepted for the facet, while twelve is refused below and the value stays 12.
        edt(() -> type("12"));
        assertTrue(text(), text().contains("<xsd:maxExclusive value=\"12\"/>"));
        edt(() -> doubleClick(part(component("maxExclusive", null), AttrEditor.class)));
        refused(() -> type("twelve"));
        assertEquals("12", element("maxExclusive", null).getAttribute("value"));
        edt(() -> part(component("maxExclusive", null), AttrEditor.class).cancelEditing());

        edt(() -> doubleClick(part(diagram.getRootComponent(), EditableTextComponent.class)));
        edt(() -> type("urn:orders"));
        // Editing the target namespace also rebinds tns, the prefix bound to the old namespace, to
        // the new one.
        assertTrue(text(), text().contains("targetNamespace=\"urn:orders\" xmlns:tns=\"urn:orders\""));
    }

    @Test
    public void anAttributeNoLongerAReferenceTakesItsOwnTypeEdits() throws Exception {
        open("po.xsd", "<xsd:schema " + XSD + " xmlns:tns='urn:po' targetNamespace='urn:po'>" +
             "<xsd:attribute name='g' type='xsd:int'/><xsd:element name='order'><xsd:complexType>" +
             "<xsd:attribute ref='tns:g'/></xsd:complexType></xsd:element></xsd:schema>");
        // The reference becomes a local attribute, as an edit in the property inspector makes it
        final Element local = element("attribute", "");
        // Both changes are made in one model transaction.
        edt(() -> {
            diagram.getModel().startTransaction("local");
            local.removeAttribute("ref");
            local.setAttribute("name", "a");
            diagram.getModel().commitTransaction();
        });
        edt(() -> run("attribute", "a", "Set Type"));
        edt(() -> combo().setSelectedItem("xsd:date"));
        // The new type goes to the now-local attribute, while the global g it used to reference
        // keeps xsd:int.
        assertEquals("xsd:date", local.getAttribute("type"));
        assertEquals("xsd:int", element("attribute", "g").getAttribute("type"));
    }

    /**
     * The schema holds: item and qty with types, note with an anonymous complex type, plain with
     * no type, bad with the undeclared tns:Missing, an empty Base, a list L with no itemType, and
     * a union U with one member type.
     */
    private static final String COMMANDS_SCHEMA =
        "<xsd:schema " + XSD + " xmlns:tns='urn:po' targetNamespace='urn:po'>" +
        "<xsd:complexType name='Order'><xsd:sequence><xsd:element name='item' type='xsd:string'/>" +
        "<xsd:element name='qty' type='xsd:int'/><xsd:element name='note'><xsd:complexType><xsd:sequence/>" +
        "</xsd:complexType></xsd:element></xsd:sequence><xsd:attribute name='plain'/>" +
        "<xsd:attribute name='bad' type='tns:Missing'/></xsd:complexType><xsd:complexType name='Base'/>" +
        "<xsd:simpleType name='L'><xsd:list/></xsd:simpleType>" +
        "<xsd:simpleType name='U'><xsd:union memberTypes='xsd:int'/></xsd:simpleType></xsd:schema>";

    @Test
    public void contextMenuOffersEachComponentsCommandsAndRunsThem() throws Exception {
        open("po.xsd", COMMANDS_SCHEMA);
        // The full ordered menu for the local element item; Code Assist is disabled because item
        // has no issue.
        assertEquals(Arrays.asList("Code Assist (disabled)", "Publish Diagram...", "Hide Attributes",
                                             "Show Attributes", "Edit Annotation...", "Publish Subtree...",
                                             "Toggle Reference", "Make Global"),
                     ask(() -> labels(menu(component("element", "item")))));
        assertTrue(ask(() -> labels(menu(diagram.getRootComponent()))).contains("Edit Namespaces..."));

        // Toggle Reference turns item into a reference written without a prefix.
        edt(() -> run("element", "item", "Toggle Reference"));
        assertTrue(text(), text().contains("<xsd:element ref=\"item\"/>"));
        // qty becomes a global that keeps type xsd:int, and the local one becomes a ref to
        // tns:qty. The first qty in document order is now the global one, as the isGlobal check
        // shows.
        edt(() -> run("element", "qty", "Make Global"));
        assertTrue(text(), text().contains("<xsd:element ref=\"tns:qty\"/>"));
        assertEquals("xsd:int", element("element", "qty").getAttribute("type"));
        assertTrue(ModelUtils.isGlobal(component("element", "qty").getDomElement()));
        // The anonymous type moves out as a global complex type, named by adding Type to the
        // element's name (noteType), and the element takes tns:noteType.
        edt(() -> run("element", "note", "Make Type Global"));
        assertTrue(text(), text().contains("<xsd:element name=\"note\" type=\"tns:noteType\"/>"));
        assertNotNull(component("complexType", "noteType"));
        edt(() -> run("attribute", "plain", "Set Type"));
        edt(() -> combo().setSelectedItem("xsd:date"));
        assertTrue(text(), text().contains("<xsd:attribute name=\"plain\" type=\"xsd:date\"/>"));
        edt(() -> run("complexType", "Base", "Set Base Type"));
        edt(() -> combo().setSelectedItem("tns:Order"));
        assertEquals("tns:Order", element("extension", null).getAttribute("base"));
        edt(() -> run("list", null, "Set Item Type"));
        edt(() -> combo().setSelectedItem("xsd:int"));
        assertTrue(text(), text().contains("<xsd:list itemType=\"xsd:int\"/>"));
        // All member types are removed, which leaves an empty union; Add Member Type then writes
        // only the chosen type.
        edt(() -> run("union", null, "Remove All Member Types"));
        assertTrue(text(), text().contains("<xsd:union/>"));
        edt(() -> run("union", null, "Add Member Type"));
        edt(() -> combo().setSelectedItem("xsd:string"));
        assertTrue(text(), text().contains("<xsd:union memberTypes=\"xsd:string\"/>"));

        // Code Assist: the fixes of the issues on the selected component
        assertTrue(ask(() -> command(component("attribute", "bad"), "Code Assist").isEnabled()));
        assertFalse(ask(() -> command(component("attribute", "plain"), "Code Assist").isEnabled()));
        // Runs every fix of every issue with a null event; the document then shows bad with no
        // type, and its Code Assist is disabled.
        for (Issue issue : node.getXmlContext().getIssueList())
            for (final Action fix : issue.getTransforms())
                edt(() -> fix.actionPerformed(null));
        assertTrue(text(), text().contains("<xsd:attribute name=\"bad\"/>"));
        assertFalse(ask(() -> command(component("attribute", "bad"), "Code Assist").isEnabled()));
    }

    private DiagramSchemaComponent shown(DiagramComponent component, String name) {
        // Root-first walk over visible components only. It finds components whose declaration
        // lives in another document, which element() cannot reach because it searches only the
        // open document.
        if (component instanceof DiagramSchemaComponent && component.isVisible() &&
            name.equals(((DiagramSchemaComponent) component).getDomElement().getAttribute("name")))
            return (DiagramSchemaComponent) component;
        for (int i = 0; i < component.getChildCount(); i++) {
            DiagramSchemaComponent found = shown(component.getChild(i), name);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void commandsThatWouldChangeAReadOnlySchemaAreNotOfferedOrDisabled() throws Exception {
        // Written first because po.xsd imports it through schemaLocation when it is opened.
        Files.write(new File(folder.getRoot(), "common.xsd").toPath(),
                    ("<xsd:schema " + XSD + " targetNamespace='urn:c'><xsd:complexType name='Address'>" +
                     "<xsd:sequence><xsd:element name='street'/></xsd:sequence></xsd:complexType></xsd:schema>")
                    .getBytes(StandardCharsets.UTF_8));
        open("po.xsd", "<xsd:schema " + XSD + " xmlns:c='urn:c' targetNamespace='urn:po'>" +
             "<xsd:import namespace='urn:c' schemaLocation='common.xsd'/>" +
             "<xsd:element name='addr' type='c:Address'/></xsd:schema>");
        // street comes from the imported schema, so Edit Annotation, Toggle Reference and Make
        // Global are missing from its menu altogether.
        assertEquals(Arrays.asList("Code Assist (disabled)", "Publish Diagram...", "Hide Attributes",
                                             "Show Attributes", "Publish Subtree..."),
                     ask(() -> labels(menu(shown(diagram.getTree(), "street")))));

        File jar = new File(folder.getRoot(), "schemas.jar");
        // try-with-resources closes the archive, which completes the entry before the jar URL is
        // opened.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("po.xsd"));
            out.write(COMMANDS_SCHEMA.getBytes(StandardCharsets.UTF_8));
        }
        open(new URL("jar:" + jar.toURI() + "!/po.xsd"));
        // Inside the jar the same commands are offered but disabled.
        assertEquals(Arrays.asList("Code Assist (disabled)", "Publish Diagram...", "Hide Attributes",
                                             "Show Attributes", "Edit Annotation... (disabled)", "Publish Subtree...",
                                             "Toggle Reference (disabled)", "Make Global (disabled)"),
                     ask(() -> labels(menu(component("element", "item")))));
    }

    @Test
    public void namespacePanelRefusesBadPrefixesAndRewritesThePrefixedNames() throws Exception {
        open("po.xsd", "<xsd:schema " + XSD + " xmlns:tns='urn:po' targetNamespace='urn:po'>" +
             "<xsd:element name='order' type='tns:Order'/><xsd:complexType name='Order'/></xsd:schema>");
        JDevXmlContext context = node.getXmlContext();
        final Element schema = diagram.getModel().getDocument().getDocumentElement();
        final DefaultNodeWizardPageProvider pages = new SchemaWizard().createPages(context, schema);
        final JTable prefixes = (JTable) DesignEditorTest.find(pages.getWizardPage(0).getContent(), JTable.class).get(0);
        int row = 0;
        // Finds the row whose namespace column is urn:po; if there were none, getValueAt would run
        // past the last row.
        while (!"urn:po".equals(prefixes.getValueAt(row, 1)))
            row++;
        final int tns = row;
        // Four pairs: a prefix starting with a digit, the prefix xsd that is already bound, an
        // empty prefix, and an empty namespace. Each one must be refused and must leave xmlns:tns
        // unchanged.
        for (final String[] prefix : new String[][] { { "1bad", "urn:po" }, { "xsd", "urn:po" }, { "", "urn:po" },
                                                      { "po", "" } }) {
            edt(() -> {
                prefixes.setValueAt(prefix[0], tns, 0);
                prefixes.setValueAt(prefix[1], tns, 1);
            });
            refused(() -> DefaultNodeWizard.finish(pages));
        }
        assertEquals("urn:po", schema.getAttribute("xmlns:tns"));
        edt(() -> {
            prefixes.setValueAt("po", tns, 0);
            prefixes.setValueAt("urn:po", tns, 1);
            // The accepted change runs inside a view transaction. It drops tns for po and rewrites
            // the prefixed type value.
            diagram.getView().startTransaction("Edit Namespaces");
            assertTrue(DefaultNodeWizard.finish(pages));
            diagram.getView().commitTransaction();
        });
        assertTrue(text(), text().contains("xmlns:po=\"urn:po\""));
        assertFalse(text(), text().contains("xmlns:tns"));
        assertTrue(text(), text().contains("<xsd:element name=\"order\" type=\"po:Order\"/>"));
    }

    @Test
    public void editAnnotationWritesAndRemovesTheDocumentation() throws Exception {
        open("po.xsd", "<xsd:schema " + XSD + "><xsd:complexType name='Order'><xsd:sequence/></xsd:complexType>" +
             "</xsd:schema>");
        edt(() -> component("complexType", "Order").setAnnotation("Orders & more"));
        // Whitespace between tags is removed before comparing, so indentation does not matter. The
        // & is written escaped, and the annotation comes before the sequence.
        assertTrue(text(), text().replaceAll(">\\s+<", "><").contains("<xsd:complexType name=\"Order\"><xsd:annotation>" +
                   "<xsd:documentation>Orders &amp; more</xsd:documentation></xsd:annotation><xsd:sequence/>"));
        edt(() -> component("complexType", "Order").setAnnotation(""));
        // An empty annotation removes the annotation element altogether.
        assertNull(element("annotation", null));
    }

    @Test
    public void publishesTheDiagramAndASubtreeInEachFormat() throws Exception {
        open("po.v1.xsd", COMMANDS_SCHEMA);
        for (final String format : new String[] { "png", "jpg", "svg", "svgz" }) {
            // The chooser answers with this URL and shows no dialog; each format gets its own
            // diagram and subtree file.
            URLChooser.headlessSelection = new File(folder.getRoot(), "diagram." + format).toURI().toURL();
            edt(() -> command(diagram.getRootComponent(), "Publish Diagram...").doClick(0));
            URLChooser.headlessSelection = new File(folder.getRoot(), "subtree." + format).toURI().toURL();
            edt(() -> run("complexType", "Base", "Publish Subtree..."));
        }
        for (String format : new String[] { "png", "jpg" }) {
            BufferedImage whole = ImageIO.read(new File(folder.getRoot(), "diagram." + format));
            BufferedImage base = ImageIO.read(new File(folder.getRoot(), "subtree." + format));
            // A raster export of the whole diagram has exactly its preferred size, and the Base
            // subtree is under half of its width and under a quarter of its height.
            assertEquals(diagram.getPreferredSize().width, whole.getWidth());
            assertEquals(diagram.getPreferredSize().height, whole.getHeight());
            assertTrue(base.getWidth() < whole.getWidth() / 2 && base.getHeight() < whole.getHeight() / 4);
        }
        for (String format : new String[] { "svg", "svgz" }) {
            for (String name : new String[] { "diagram.", "subtree." }) {
                try (InputStream in = new FileInputStream(new File(folder.getRoot(), name + format))) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Loading of the external DTD is turned off, so parsing reads only the file
                    // itself; svgz is decompressed with GZIP first.
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    Element svg = factory.newDocumentBuilder()
                        .parse(format.equals("svgz") ? new GZIPInputStream(in) : in).getDocumentElement();
                    assertEquals("svg", svg.getTagName());
                    assertTrue(svg.getElementsByTagName("text").getLength() > 0);
                    // Order appears in the text of the whole diagram only, not in the subtree of
                    // Base.
                    assertEquals(name.equals("diagram."), svg.getTextContent().contains("Order"));
                }
            }
        }
        // Without a name chosen, the file proposed: the schema's name and the component's
        URLChooser.headlessSelection = null;
        edt(() -> run("complexType", "Base", "Publish Subtree..."));
        // The proposed name keeps po.v1 from po.v1.xsd, dropping only the last extension, then
        // adds _ and the component name Base, with png as the default format.
        assertTrue(new File(folder.getRoot(), "po.v1_Base.png").isFile());
    }
}
