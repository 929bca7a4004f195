/*
 * Four schema files are written into a fresh temporary folder before each test, and main.xsd is
 * opened through the IDE with a layout view built on it. The tests read two things from that
 * shared view: the tree its traversal shows, and the ReferenceNode objects its model manager
 * returns for nodes. The helpers chain together. global finds a top-level declaration in the DOM,
 * children renders the traversal under a node as a string, reference asks the manager, and referee
 * unwraps the proxy a reference points at. The last test ignores the shared view and builds its
 * own schema and model.
 */
package oracle.jdevimpl.xml.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Launcher;
import oracle.jdevimpl.xml.schema.diagram.DiagramJobsTest;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** What the design view rests on: the nodes the schema view shows, references across files, proxies of other files. */
public class SchemaViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private XmlSchemaLayoutView view;
    private ModelManager manager;

    @Before
    public void openSchemas() throws Exception {
        // Runs before every file write and node lookup below, once for each test since this is a
        // @Before method.
        Launcher.loadExtension();
        // Entries alternate between file name and file text, so the loop below steps by two and
        // reads text at i + 1; an odd-length array would overrun.
        String[] files = { "inc.xsd", DiagramJobsTest.INC, "imp.xsd", DiagramJobsTest.IMP, "red.xsd",
                           DiagramJobsTest.RED, "main.xsd", DiagramJobsTest.MAIN };
        for (int i = 0; i < files.length; i += 2)
            Files.write(folder.getRoot().toPath().resolve(files[i]), files[i + 1].getBytes(StandardCharsets.UTF_8));
        // All four files exist before main.xsd is opened, so anything it points at can be read
        // from the same folder.
        XMLSourceNode node = (XMLSourceNode) DiagramJobsTest.node(new File(folder.getRoot(), "main.xsd"));
        view = (XmlSchemaLayoutView) node.getXmlContext().createView(XmlUsage.LAYOUT_EDITOR);
        // The manager comes from the view's base model, which must be an XmlSchemaModel or the
        // cast fails; every reference lookup in the tests goes through it.
        manager = ((XmlSchemaModel) view.getBaseModel()).getModelManager();
    }

    private Element global(String name) {
        // Walks the raw DOM children of the document element, not the view's traversal, and casts
        // each child to Element; a whitespace or comment child would throw ClassCastException. A
        // declaration with no name gives "" and never matches a non-empty name, and with duplicate
        // names the first one wins.
        for (Node n = view.getBaseModel().getDocument().getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
            if (name.equals(((Element) n).getAttribute("name")))
                return (Element) n;
        // No match fails the test with the name that was sought as the message.
        throw new AssertionError(name);
    }

    /** The children the view shows: element names, and ref:name for a reference. */
    private String children(Node parent) {
        // Uses the view's traversal, so only the nodes the view shows are counted, in the view's
        // order.
        TreeTraversal traversal = view.getTreeTraversal();
        StringBuilder children = new StringBuilder();
        // Each child becomes either ref: plus the local part of its referenced QName, or its DOM
        // local name, followed by a space. A parent with no shown children gives "", and the
        // trailing space is trimmed at the end.
        for (Node child = traversal.getFirstChild(parent); child != null; child = traversal.getNextSibling(child))
            children.append(child instanceof ReferenceNode ? "ref:" + ((ReferenceNode) child).getRefQName().getLocalPart()
                                                           : child.getLocalName()).append(' ');
        return children.toString().trim();
    }

    private ReferenceNode reference(Node node) {
        return manager.getReferenceNode(node);
    }

    private static Element referee(ReferenceNode reference) {
        // The reference's referee is a ProxyNode, and the element returned is the node that proxy
        // stands for, not the proxy itself.
        return (Element) ((ProxyNode) reference.getReferee()).getReferee();
    }

    @Test
    public void theViewSkipsDerivationsAndAnonymousTypesAndShowsReferencesFirst() {
        // Base is listed before Order's own content, which shows that the derivation surfaces as a
        // leading reference rather than as its own element.
        assertEquals("ref:Base sequence attribute attribute attributeGroup anyAttribute", children(global("Order")));
        assertEquals("sequence attribute", children(global("anon")));
        // For the simple type Qty, the restriction's base becomes ref:int, and its facet follows
        // directly.
        assertEquals("ref:int maxExclusive", children(global("Qty")));
        assertEquals("list", children(global("L")));
    }

    @Test
    public void referencesResolveIntoIncludedImportedAndRedefinedSchemas() {
        // The second shown child of Order, because the first one is ref:Base, as the previous test
        // expects.
        Element sequence = (Element) view.getTreeTraversal().getNextSibling(view.getTreeTraversal().getFirstChild(global("Order")));
        // The sequence's first DOM child resolves into another file, which isExternal reports, and
        // its declaration is named Cust.
        ReferenceNode imported = reference(sequence.getFirstChild());
        assertTrue(imported.isExternal());
        assertEquals("Cust", referee(imported).getAttribute("name"));
        // The second child's declaration, named Inc, is also in another file.
        assertEquals("Inc", referee(reference(sequence.getFirstChild().getNextSibling())).getAttribute("name"));
        assertTrue(reference(sequence.getFirstChild().getNextSibling()).isExternal());
        // Outside the redefine Base is the redefined one, inside it the one of the redefined schema
        ReferenceNode redefined = reference(global("Order"));
        assertFalse(redefined.isExternal());
        // Asking again for the reference of the redefined declaration itself reaches the
        // declaration in the redefined schema. Its first grandchild, named fromRed, tells the two
        // apart.
        ReferenceNode original = reference(redefined.getReferee());
        assertTrue(original.isExternal());
        assertEquals("fromRed", ((Element) referee(original).getFirstChild().getFirstChild()).getAttribute("name"));
        // A reference inside the imported schema's content, with a prefix only that schema binds
        Node fromImp = imported.getReferee().getFirstChild().getFirstChild();
        assertEquals("Name", referee(reference(fromImp)).getAttribute("name"));
        // The restriction base of Qty resolves to a declaration named int.
        assertEquals("int", referee(reference(global("Qty"))).getAttribute("name"));
    }

    @Test
    public void proxiesOfAnotherSchemaAreReadOnlyAndOfTheSameSchemaWritable() {
        Element sequence = (Element) view.getTreeTraversal().getNextSibling(view.getTreeTraversal().getFirstChild(global("Order")));
        // Unlike referee(), this keeps the proxy itself, so the writes below go through the proxy
        // and never reach the real node.
        Element customer = (Element) reference(sequence.getFirstChild()).getReferee();
        Attr name = customer.getAttributeNodeNS(null, "name");
        // Each write must throw DOMException with NO_MODIFICATION_ALLOWED_ERR. The fail() call
        // throws AssertionError, which the catch for DOMException does not swallow, so a write
        // that succeeds fails the test.
        for (Runnable write : new Runnable[] { () -> customer.setAttribute("name", "X"), () -> name.setValue("X"),
                                               () -> customer.removeChild(customer.getFirstChild()) }) {
            try {
                write.run();
                fail();
            } catch (DOMException e) {
                assertEquals(DOMException.NO_MODIFICATION_ALLOWED_ERR, e.code);
            }
        }
        // As in the DOM, a proxy of a node that is not an element has no attributes
        assertNull(name.getFirstChild().getAttributes());
        // Base is declared in main.xsd itself, so a write through its proxy is allowed and shows
        // on the unwrapped declaration.
        ReferenceNode base = reference(global("Order"));
        ((Element) base.getReferee()).setAttribute("name", "Base2");
        assertEquals("Base2", referee(base).getAttribute("name"));
    }

    @Test
    public void schemasIncludedAfterAnImportKeepTheIncludingNamespace() throws Exception {
        // The text appended to XS declares only the complex type Cham and adds no targetNamespace.
        Files.write(folder.getRoot().toPath().resolve("cham.xsd"), (DiagramJobsTest.XS + "><xs:complexType name='Cham'/>"
            + "</xs:schema>").getBytes(StandardCharsets.UTF_8));
        // second.xsd targets urn:m and imports urn:o before both includes, so the included files
        // are read after an import has already been processed.
        Files.write(folder.getRoot().toPath().resolve("second.xsd"), (DiagramJobsTest.XS + "xmlns:t='urn:m' "
            + "xmlns:o='urn:o' targetNamespace='urn:m'><xs:import namespace='urn:o' schemaLocation='imp.xsd'/>"
            + "<xs:include schemaLocation='cham.xsd'/><xs:include schemaLocation='inc.xsd'/><xs:element name='e' type='t:Cham'/></xs:schema>")
            .getBytes(StandardCharsets.UTF_8));
        XMLSourceNode node = (XMLSourceNode) DiagramJobsTest.node(new File(folder.getRoot(), "second.xsd"));
        // Uses the node's model directly; no view is created for this schema.
        XmlSchemaModel model = (XmlSchemaModel) node.getXmlContext().getModel();
        // The last child is the element e, because the schema text has no whitespace after it.
        Element e = (Element) model.getDocument().getDocumentElement().getLastChild();
        java.util.List globals = model.getGlobals(e, SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE);
        // getGlobals returns prefixed names as strings. Cham must appear as t:Cham, in the
        // including namespace, beside o:Cust from the import, and the whole list is the failure
        // message.
        assertTrue(globals.toString(), globals.contains("t:Cham") && globals.contains("o:Cust"));
        // The declaration of a name is looked for in them with that namespace too
        assertNotNull(ModelUtils.getNodeFromName(model, "t:Inc", e, SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE));
    }
}
