/*
 * Each test opens a schema file through NodeFactory and Launcher.editors, checks that the first
 * two tabs are Design and Source, waits with settle, and takes the first DiagramPanel in the
 * Design tab. settle and find are public and static, and DiagramCommandsTest uses both to drive
 * the same editors. One test checks that every global of a schema has a diagram component and that
 * the diagram paints. The other checks that non-schema documents show a single label with the
 * invalid-document text.
 */
package oracle.jdevimpl.xml.schema.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.Launcher;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.jdevimpl.xml.schema.XmlSchemaNode;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Opening a schema through the launcher's wiring gives the Design editor with its diagram. */
public class DesignEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void loadExtension() throws Exception {
        Launcher.loadExtension();
    }

    /** Opens a file as the launcher does; returns the Design editor's panel. */
    private DiagramPanel open(String name, String text) throws Exception {
        // newFile throws if the name already exists in this test's folder, so every file opened in
        // one test needs its own name.
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Node node = NodeFactory.findOrCreate(file.toURI().toURL());
        // Checked before use, so a file that is not typed as a schema fails here rather than later
        // with a cast error.
        assertTrue(node instanceof XmlSchemaNode);
        JTabbedPane editors = Launcher.editors(node);
        assertEquals("Design", editors.getTitleAt(0));
        assertEquals("Source", editors.getTitleAt(1));
        settle();
        // get(0) takes the first DiagramPanel in root-first order and throws if the tab contains
        // none.
        return (DiagramPanel) find(editors.getComponentAt(0), DiagramPanel.class).get(0);
    }

    /**
     * Lets the diagrams' builds in the background end and the event thread put them in place, as
     * often as one change leads to another on the event thread.
     */
    public static void settle() throws Exception {
        // Each round first drains the event queue with an empty invokeAndWait and then joins every
        // BackGroundThread alive at that moment. Threads started later are caught by the next
        // round, up to three rounds. This must not run on the event thread, because invokeAndWait
        // throws an Error when called from there.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (thread instanceof BackGroundThread)
                    thread.join();
        }
        // A last pass lets the event thread apply whatever the threads joined in the final round
        // handed to it.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The components of a type in a component tree, the root first. */
    public static List<Component> find(Component root, Class<?> type) {
        // Recursion is root first, then each child in getComponents order, so get(0) in callers is
        // the outermost match.
        List<Component> found = new ArrayList<Component>();
        if (type.isInstance(root))
            found.add(root);
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents())
                found.addAll(find(child, type));
        return found;
    }

    /**
     * No whitespace separates the four top-level children (element order, complexType Order,
     * simpleType Qty, attributeGroup common), so every child of the schema is an element. The
     * attribute's type tns:Missing is never declared.
     */
    private static final String SCHEMA =
        "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:po' targetNamespace='urn:po'>" +
        "<xsd:element name='order' type='tns:Order'/>" +
        "<xsd:complexType name='Order'><xsd:sequence><xsd:element name='item' type='xsd:string'/>" +
        "</xsd:sequence><xsd:attribute name='id' type='tns:Missing'/></xsd:complexType>" +
        "<xsd:simpleType name='Qty'><xsd:restriction base='xsd:int'><xsd:maxExclusive value='9'/>" +
        "</xsd:restriction></xsd:simpleType><xsd:attributeGroup name='common'/></xsd:schema>";

    @Test
    public void schemaOpensInTheDesignEditorWithItsGlobals() throws Exception {
        Diagram diagram = open("po.xsd", SCHEMA).getDiagram();
        org.w3c.dom.Element schema = diagram.getModel().getDocument().getDocumentElement();
        assertEquals(schema, diagram.getRootComponent().getDomElement());
        int globals = 0;
        // globals is incremented in the loop update, so it counts every child visited; the child's
        // local name is the message if no component is found for it.
        for (org.w3c.dom.Node child = schema.getFirstChild(); child != null; child = child.getNextSibling(), globals++)
            assertNotNull(child.getLocalName(), diagram.findComponent(child));
        // Matches the four declarations in SCHEMA, so a skipped or extra child is caught here.
        assertEquals(4, globals);
        // The image takes the diagram's preferred size, so the size check below asserts that this
        // preferred size exceeds 200 in both directions; painting into the image must not throw.
        BufferedImage image = new BufferedImage(diagram.getPreferredSize().width, diagram.getPreferredSize().height,
                                                BufferedImage.TYPE_INT_RGB);
        diagram.paint(image.createGraphics());
        assertTrue(image.getWidth() > 200 && image.getHeight() > 200);
    }

    @Test
    public void documentsThatAreNoSchemaShowThePanelsState() throws Exception {
        // The expected text comes from the resource key, so a change of wording does not break the
        // test.
        String invalid = XmlSchemaArb.getString(XmlSchemaArb.INVALID_DOCUMENT);
        // The first text is well formed but is not a schema; the second leaves <a> unclosed. Their
        // lengths of 22 and 42 give the distinct names bad22.xsd and bad42.xsd.
        for (String text : new String[] { "<order><item/></order>", "<xsd:schema xmlns:xsd='x'><a></xsd:schema>" }) {
            DiagramPanel panel = open("bad" + text.length() + ".xsd", text);
            List<Component> labels = find(panel, JLabel.class);
            // Exactly one label: the panel shows its state instead of a diagram.
            assertEquals(1, labels.size());
            assertTrue(((JLabel) labels.get(0)).getText().contains(invalid));
        }
    }
}
