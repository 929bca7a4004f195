/*
 * Tests that write four linked schemas into a temporary folder, open main.xsd through the launcher
 * and drive the Design editor's diagram. Each test reads the `Diagram` from the first editor tab,
 * then acts on it on the event thread through `onEdt`. `await` polls a check until workers have
 * resolved cross-file references. The tests check which components are shown, how expanders and
 * attribute containers toggle, how rows are laid out, and whether the diagram follows text edits,
 * saves, model transactions and reverts in the main and imported files. `writeSchemas` runs before
 * each test, so each opens freshly written files.
 */
package oracle.jdevimpl.xml.schema.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Launcher;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;

/** The design view's jobs through the launcher's wiring: drawing, expanding, following changes. */
public class DiagramJobsTest {
    /**
     * The opening tag is left unclosed, so each schema string appends its own namespace
     * declarations and the closing '>'.
     */
    public static final String XS = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' ";
    /** Includes, imports and redefines; a chain of named types Order, Base (redefined), Base. */
    public static final String MAIN = XS + "xmlns:t='urn:m' xmlns:o='urn:o' targetNamespace='urn:m'>"
        + "<xs:include schemaLocation='inc.xsd'/><xs:import namespace='urn:o' schemaLocation='imp.xsd'/>"
        + "<xs:redefine schemaLocation='red.xsd'><xs:complexType name='Base'><xs:complexContent>"
        + "<xs:extension base='t:Base'><xs:attribute name='r' type='xs:int'/></xs:extension>"
        + "</xs:complexContent></xs:complexType></xs:redefine>"
        + "<xs:element name='order' type='t:Order'/><xs:element name='anon'><xs:complexType><xs:sequence>"
        + "<xs:element name='x' type='xs:int'/></xs:sequence><xs:attribute name='n' type='xs:int'/></xs:complexType></xs:element>"
        + "<xs:complexType name='Order'><xs:complexContent><xs:extension base='t:Base'><xs:sequence>"
        + "<xs:element name='c' type='o:Cust' minOccurs='0' maxOccurs='unbounded'/><xs:element name='i' type='t:Inc'/>"
        + "<xs:group ref='t:G'/><xs:choice><xs:element name='q' type='t:Qty'/><xs:any/></xs:choice></xs:sequence>"
        + "<xs:attribute name='a1' type='xs:int'/><xs:attribute name='a2' type='xs:int'/>"
        + "<xs:attributeGroup ref='t:AG'/><xs:anyAttribute/></xs:extension></xs:complexContent></xs:complexType>"
        + "<xs:simpleType name='Qty'><xs:restriction base='xs:int'><xs:maxExclusive value='9'/></xs:restriction>"
        + "</xs:simpleType><xs:simpleType name='L'><xs:list itemType='t:Qty'/></xs:simpleType>"
        + "<xs:simpleType name='U'><xs:union memberTypes='t:Qty xs:string'/></xs:simpleType>"
        + "<xs:group name='G'><xs:all><xs:element name='g' type='xs:string'/></xs:all></xs:group>"
        + "<xs:attributeGroup name='AG'><xs:attribute name='a' type='xs:string'/></xs:attributeGroup></xs:schema>";
    /**
     * Shares the target namespace urn:m with MAIN, so MAIN's include makes Inc reachable under the
     * prefix t.
     */
    public static final String INC = XS + "targetNamespace='urn:m'><xs:complexType name='Inc'><xs:sequence>"
        + "<xs:element name='fromInc' type='xs:string'/></xs:sequence></xs:complexType></xs:schema>";
    /** Its own prefix for its namespace, unknown to the importing schema. */
    public static final String IMP = XS + "xmlns:p='urn:o' targetNamespace='urn:o'><xs:complexType name='Cust'>"
        + "<xs:sequence><xs:element name='fromImp' type='p:Name'/></xs:sequence></xs:complexType>"
        + "<xs:simpleType name='Name'><xs:restriction base='xs:string'/></xs:simpleType></xs:schema>";
    /**
     * The Base that MAIN's redefine extends; its element fromRed can only appear once red.xsd has
     * been read.
     */
    public static final String RED = XS + "targetNamespace='urn:m'><xs:complexType name='Base'><xs:sequence>"
        + "<xs:element name='fromRed' type='xs:date'/></xs:sequence><xs:attribute name='id' type='xs:ID'/>"
        + "</xs:complexType></xs:schema>";

    /**
     * JUnit creates a fresh empty directory for each test and deletes it afterwards, so edits and
     * saves in one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void writeSchemas() throws Exception {
        // Called before the files exist, so the extension is in place before any test opens a
        // node.
        Launcher.loadExtension();
        write("inc.xsd", INC);
        write("imp.xsd", IMP);
        write("red.xsd", RED);
        // All four files share one folder because MAIN's schemaLocation values are relative names
        // resolved against main.xsd's location.
        write("main.xsd", MAIN);
    }

    /**
     * Overwrites any existing file of that name with the UTF-8 bytes of the text.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Looks the node up by the file's URL; the tests use it both to open editors and to reach a
     * file's `TextNode` for editing.
     */
    public static Node node(File file) throws Exception {
        return NodeFactory.findOrCreate(file.toURI().toURL());
    }

    /** Opens the file in its editors as the launcher does; returns the Design editor's diagram. */
    static Diagram open(File file) throws Exception {
        // Assumes the first editor component is the Design editor's `DiagramPanel`; any other
        // component fails the cast. `settle` runs before returning so the first drawing has been
        // processed.
        Diagram diagram = ((DiagramPanel) Launcher.editors(node(file)).getComponentAt(0)).getDiagram();
        DesignEditorTest.settle();
        return diagram;
    }

    private Diagram openMain() throws Exception {
        return open(new File(folder.getRoot(), "main.xsd"));
    }

    /**
     * Runs the call with `invokeAndWait`, blocking the caller until it finishes. Exceptions from
     * the call are caught on the event thread and rethrown here. Errors such as failed assertions
     * are not caught by the lambda, so `invokeAndWait` wraps them and throws from here too.
     */
    static <T> T onEdt(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        // Settling after the call lets follow-up events and work run before the result is
        // returned, so the next check sees their effect.
        DesignEditorTest.settle();
        return result.get();
    }

    /**
     * Waits, letting the event thread and the reference workers run, until the check, run on the
     * event thread, finds nothing missing ("").
     */
    static void await(Callable<String> missing) throws Exception {
        String what = null;
        // At most 100 tries, 100 ms apart, which is about ten seconds. The assignment inside the
        // condition keeps the last answer. For example, if the check keeps returning "fromRed",
        // the assertion below fails showing "fromRed".
        for (int i = 0; i < 100 && !"".equals(what = onEdt(missing)); i++)
            Thread.sleep(100);
        assertEquals("", what);
    }

    /** The components that are painted: those whose ancestors are all visible. */
    static List<DiagramComponent> shown(DiagramComponent component) {
        return components(component, true);
    }

    /**
     * Walks depth-first, parent before children. With `shownOnly`, an invisible component drops
     * its whole subtree even if its children are marked visible; with false, every component is
     * listed.
     */
    static List<DiagramComponent> components(DiagramComponent component, boolean shownOnly) {
        List<DiagramComponent> list = new ArrayList<DiagramComponent>();
        if (component.isVisible() || !shownOnly) {
            list.add(component);
            for (int i = 0; i < component.getChildCount(); i++)
                list.addAll(components(component.getChild(i), shownOnly));
        }
        return list;
    }

    /** The shown schema component of the element with that name, or null. */
    static DiagramSchemaComponent named(Diagram diagram, String name) {
        // Matches on the DOM name attribute, so element and type declarations both count. The
        // first match in walk order wins.
        for (DiagramComponent component : shown(diagram.getTree()))
            if (component instanceof DiagramSchemaComponent &&
                name.equals(((DiagramSchemaComponent) component).getDomElement().getAttribute("name")))
                return (DiagramSchemaComponent) component;
        return null;
    }

    /** The texts of the shown type and reference editors marked unresolved. */
    static String unresolved(Diagram diagram) {
        // Joins the marked texts with spaces, giving "" when none are marked; `await` treats that
        // as done.
        List<String> marks = new ArrayList<String>();
        for (DiagramComponent component : shown(diagram.getTree()))
            if (component instanceof TypeEditor && component.getLastError() != null)
                marks.add(((TypeEditor) component).getText());
        return String.join(" ", marks);
    }

    /**
     * Builds a left-button press at the centre of the component's view bounds and dispatches it to
     * the diagram directly. No release or click follows, so only the diagram's reaction to a press
     * is exercised.
     */
    private static void press(Diagram diagram, DiagramComponent component) {
        Rectangle bounds = diagram.getViewBounds(component);
        diagram.dispatchEvent(new MouseEvent(diagram, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                             bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 1, false,
                                             MouseEvent.BUTTON1));
    }

    /**
     * Looks only at direct children and returns the first instance of the type, or null.
     */
    private static <T> T child(DiagramComponent parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (type.isInstance(parent.getChild(i)))
                return type.cast(parent.getChild(i));
        return null;
    }

    private static Expander expander(Diagram diagram, String name) {
        // The expander is a sibling of the named component under its `TopLevelComponent` parent;
        // this fails if the name is not shown.
        return child((TopLevelComponent) named(diagram, name).getParent(), Expander.class);
    }

    @Test
    public void drawsEachKindWithReferencesAcrossFilesResolvedOnTheEventThread() throws Exception {
        final Diagram diagram = openMain();
        // On the event thread references come back unresolved and are completed by workers; the
        // diagram follows each completion, so expanding again in the end shows everything
        await(() -> {
            diagram.getTree().expandAll();
            String missing = unresolved(diagram);
            // Appends each name not yet shown, so the check stays non-empty until content from all
            // three other files is drawn.
            for (String name : new String[] { "fromRed", "fromImp", "fromInc" })
                missing += named(diagram, name) == null ? name : "";
            return missing;
        });
        onEdt(() -> {
            Set<String> kinds = new HashSet<String>();
            boolean cardinality = false;
            for (DiagramComponent component : shown(diagram.getTree())) {
                if (component instanceof DiagramSchemaComponent)
                    kinds.add(((DiagramSchemaComponent) component).getDomElement().getLocalName());
                // Only the element c has minOccurs 0 and maxOccurs unbounded, which the diagram
                // writes as "0:∞".
                cardinality |= component instanceof CardinalityComponent && "0:\u221e".equals(((CardinalityComponent) component).getText());
            }
            // Each element kind the four schemas use must be drawn at least once, down to the
            // maxExclusive facet of Qty.
            for (String kind : ("schema include import redefine element attribute attributeGroup anyAttribute any " +
                                "complexType simpleType group sequence choice all list union maxExclusive").split(" "))
                assertTrue(kind, kinds.contains(kind));
            assertTrue(cardinality);
            // Inline content of another file is read-only, of the same file editable
            assertFalse(named(diagram, "fromImp").getFavoriteEditor().isEditable());
            assertFalse(named(diagram, "fromRed").getFavoriteEditor().isEditable());
            assertTrue(named(diagram, "g").getFavoriteEditor().isEditable());
            // The image takes the diagram's preferred size. The size check stands in for a
            // laid-out, fully expanded tree being larger than 500 by 1000.
            BufferedImage image = new BufferedImage(diagram.getPreferredSize().width, diagram.getPreferredSize().height,
                                                    BufferedImage.TYPE_INT_RGB);
            diagram.paint(image.createGraphics());
            assertTrue(image.getWidth() > 500 && image.getHeight() > 1000);
            return null;
        });
    }

    @Test
    public void expandersExpandAllAndHideShowAttributes() throws Exception {
        Diagram diagram = openMain();
        DiagramSchemaComponent order = named(diagram, "order");
        TopLevelComponent top = (TopLevelComponent) order.getParent();
        // The first press on the expander opens the type's content (i is an element of Order); the
        // second press below closes it again.
        press(diagram, child(top, Expander.class));
        assertTrue(top.isExpanded());
        assertNotNull(named(diagram, "i"));
        press(diagram, child(top, Expander.class));
        assertFalse(top.isExpanded());
        assertNull(named(diagram, "i"));
        AttributeContainer attributes = child(order, AttributeContainer.class);
        // Child 0 of the attribute container acts as its toggle; a comes from the attribute group
        // AG referenced by Order.
        press(diagram, attributes.getChild(0));
        assertTrue(attributes.isExpanded());
        assertNotNull(named(diagram, "a"));

        // Expand all below the selected schema root, with the key the diagram takes for it
        press(diagram, diagram.getRootComponent());
        // (headless, key events reach no focus owner: they go to the diagram's key listener)
        diagram.getKeyListeners()[0].keyPressed(new KeyEvent(diagram, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_MULTIPLY, '*'));
        // fromRed lies under the redefined Base in another file, so it only appears if the
        // expand-all key reached down through the redefine.
        assertNotNull(named(diagram, "fromRed"));
        // Keeps the last `MemberTypesContainer` in walk order; the test fails with a null pointer
        // if none is shown.
        MemberTypesContainer members = null;
        for (DiagramComponent component : shown(diagram.getTree()))
            if (component instanceof MemberTypesContainer)
                members = (MemberTypesContainer) component;
        assertTrue(members.isExpanded());
        // Expand-all left it open; its child 0 toggles it closed.
        press(diagram, members.getChild(0));
        assertFalse(members.isExpanded());

        JDevXmlContext context = (JDevXmlContext) diagram.getModel().getContext();
        for (int command : new int[] { XmlSchemaEditorController.SHOW_ATTRIBUTES_CMD_ID,
                                       XmlSchemaEditorController.HIDE_ATTRIBUTES_CMD_ID }) {
            // The Design editor's context menu, as JDevXmlContext.showContextMenu fills it
            context.setActiveGui(diagram.getGui());
            ContextMenu menu = new ContextMenu(Context.newIdeContext(context.getIdeDocument()));
            menu.fill();
            // Each popup component is treated as a menu item carrying an `IdeAction`; only the
            // item with the current command id is invoked.
            for (Component item : menu.getPopup().getComponents())
                if (((IdeAction) ((JMenuItem) item).getAction()).getCommandId() == command)
                    ((JMenuItem) item).getAction().actionPerformed(new ActionEvent(item, 0, null));
            int containers = 0;
            // All components are walked, hidden ones included. A container with more than one
            // child has its toggle plus at least one attribute; each must be open after Show and
            // closed after Hide, and more than ten must exist.
            for (DiagramComponent component : components(diagram.getTree(), false))
                if (component instanceof AttributeContainer && component.getChildCount() > 1) {
                    assertEquals(command == XmlSchemaEditorController.SHOW_ATTRIBUTES_CMD_ID,
                                 ((AttributeContainer) component).isExpanded());
                    containers++;
                }
            assertTrue(containers > 10);
        }
    }

    @Test
    public void attributeBoxesAreEvenlySpacedAndMemberTypeRowsAsWideAsTheirLabel() throws Exception {
        Diagram diagram = openMain();
        AttributeContainer attributes = child(named(diagram, "order"), AttributeContainer.class);
        attributes.setExpanded(true);
        diagram.getTree().expandAll();
        // Laying out after expanding makes the child coordinates read below current.
        diagram.layoutTree();
        Set<Integer> gaps = new HashSet<Integer>();
        // Starting at 2 skips the toggle at child 0. Each gap is the next box's y minus the
        // previous box's bottom; for example, y 20 and height 16 followed by y 40 gives 4. A
        // single distinct gap means even spacing.
        for (int i = 2; i < attributes.getChildCount(); i++)
            gaps.add(attributes.getChild(i).getY() - attributes.getChild(i - 1).getY() - attributes.getChild(i - 1).getHeight());
        assertEquals(1, gaps.size());
        MemberTypesContainer members = null;
        for (DiagramComponent component : shown(diagram.getTree()))
            if (component instanceof MemberTypesContainer)
                members = (MemberTypesContainer) component;
        // Child 1 is the label; every member-type row after it must end at the label's right edge.
        DiagramComponent label = members.getChild(1);
        for (int i = 2; i < members.getChildCount(); i++)
            assertEquals(label.getX() + label.getWidth(), members.getChild(i).getX() + members.getChild(i).getWidth());
    }

    @Test
    public void expansionIsKeptWhenTheImportedSchemasTextChanges() throws Exception {
        Diagram diagram = openMain();
        for (String name : new String[] { "order", "c" }) {
            // Its expander shows once its type's content is known (a reference resolved by a worker)
            await(() -> named(diagram, name) == null || !expander(diagram, name).isVisible() ? name : "");
            onEdt(() -> { press(diagram, expander(diagram, name)); return null; });
        }
        await(() -> named(diagram, "fromImp") == null ? "fromImp" : "");
        TextNode imported = (TextNode) node(new File(folder.getRoot(), "imp.xsd"));
        // Opens the imported file's own editors, so its text can be changed as a user of that
        // editor would.
        Launcher.editors(imported);
        onEdt(() -> { imported.setText(IMP.replace("fromImp", "fromImps")); return null; });
        onEdt(() -> {
            // Checked right after the settled edit without polling: the renamed element must be
            // drawn and c must still be expanded.
            assertNotNull(named(diagram, "fromImps"));
            assertTrue(((TopLevelComponent) named(diagram, "c").getParent()).isExpanded());
            return null;
        });
    }

    @Test
    public void diagramFollowsTheSourceTextTheImportedSchemaAndAReload() throws Exception {
        File file = new File(folder.getRoot(), "main.xsd");
        final Diagram diagram = open(file);
        // Typed into the source: a global of a type the imported schema does not have yet
        TextNode source = (TextNode) node(file);
        onEdt(() -> {
            // Inserts a global whose type o:Late is not yet in imp.xsd, so it must be drawn but
            // marked unresolved.
            source.setText(MAIN.replace("</xs:schema>", "<xs:element name='late' type='o:Late'/></xs:schema>"));
            return null;
        });
        // Done only when late is shown and o:Late is the sole unresolved text; otherwise the
        // current unresolved list is returned as the missing part.
        await(() -> named(diagram, "late") == null ? "late" : "o:Late".equals(unresolved(diagram)) ? "" : unresolved(diagram));

        // The imported schema, open beside it, gets the type in its source and is saved
        TextNode imported = (TextNode) node(new File(folder.getRoot(), "imp.xsd"));
        Launcher.editors(imported);
        onEdt(() -> {
            imported.setText(IMP.replace("</xs:schema>", "<xs:complexType name='Late'><xs:sequence>" +
                                         "<xs:element name='fromLate' type='xs:int'/></xs:sequence></xs:complexType></xs:schema>"));
            // Saving also writes the new type to imp.xsd on disk, besides changing the open text.
            imported.save();
            return null;
        });
        await(() -> {
            diagram.getTree().expandAll();
            // Expanding on each poll lets the new type's content appear. Done once nothing is
            // unresolved and fromLate is shown.
            return unresolved(diagram) + (named(diagram, "fromLate") == null ? "fromLate" : "");
        });

        // A change of the imported schema at its root element: the type removed, as its design view would
        XmlModel model = ((XMLSourceNode) imported).getXmlContext().getModel();
        Element schema = model.getDocument().getDocumentElement();
        onEdt(() -> {
            model.startTransaction("remove");
            // The last child is the Late type just appended, so removing it inside a transaction
            // makes o:Late unresolved again.
            schema.removeChild(schema.getLastChild());
            model.commitTransaction();
            return null;
        });
        await(() -> "o:Late".equals(unresolved(diagram)) ? "" : unresolved(diagram));

        // Reloaded from the file: the typed global is gone
        onEdt(() -> { source.revert(); return null; });
        await(() -> named(diagram, "late") == null ? "" : "late");

        // A comment added to the schema and then edited, as another editor would
        XmlModel main = ((XMLSourceNode) source).getXmlContext().getModel();
        Comment note = main.getDocument().createComment("a");
        // The comment is appended and then its data changed, each in its own transaction.
        // Afterwards order must still be drawn, so neither change may empty or break the diagram.
        for (Runnable change : new Runnable[] { () -> main.getDocument().getDocumentElement().appendChild(note),
                                                () -> note.setData("b") })
            onEdt(() -> { main.startTransaction("comment"); change.run(); main.commitTransaction(); return null; });
        assertNotNull(named(diagram, "order"));
    }
}
