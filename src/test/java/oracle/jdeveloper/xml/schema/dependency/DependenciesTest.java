/*
 * Writes a small set of related schemas into a fresh temporary folder, makes that folder the
 * active project, and checks the host's dependency commands against them: go to declaration, find
 * usages, rename, move and the schema-location issues. The five schemas cover an import
 * (types.xsd), a chameleon include of a schema that has no namespace (cham.xsd), a main schema
 * that uses both, and a redefine (redef.xsd over base.xsd). The helpers select a node by moving
 * the model's cursor to an XPath match, then turn what HostCommands returns into short strings, so
 * the asserts also check the order of the results. Rename and move write to disk, and the tests
 * read those files back.
 */
package oracle.jdeveloper.xml.schema.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.HostCommands;
import oracle.ide.Ide;
import oracle.ide.Launcher;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.javatools.status.Issue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Go to declaration, find usages, rename, moving a file and the schema-reference warnings, as the
 * host's commands run them on the selection of a document: through the reference factories and
 * declarations that the metadata registers.
 */
public class DependenciesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An unfinished xs:schema start tag that binds only the xs prefix; each caller appends its own
     * attributes and then ">" or "/>". For example, XS + "><...>" gives a schema with no target
     * namespace.
     */
    private static final String XS = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' ";
    /**
     * Reassigned in setUp for every test, because each test gets a new TemporaryFolder.
     */
    private XMLSourceNode types, cham, main, base, redef;

    @Before
    public void setUp() throws Exception {
        // Loaded before the project and any node are created; setUp keeps the order extension,
        // project, files.
        Launcher.loadExtension();
        // The active project is rooted at the temporary folder, so every file that open writes
        // lies inside it.
        Ide.setActiveProject(new Project(folder.getRoot().toURI().toURL()));
        // The zip element refers to Zip through a prefix that it declares on itself, so this
        // in-file reference counts among Zip's usages (see "element t:Zip" in
        // findUsagesAndRenameFollowEveryName).
        types = open("types.xsd", XS + "targetNamespace='urn:types'><xs:simpleType name='Zip'>"
                     + "<xs:restriction base='xs:string'/></xs:simpleType><xs:complexType name='Address'/>"
                     + "<xs:element name='zip' type='t:Zip' xmlns:t='urn:types'/></xs:schema>");
        // With no targetNamespace, Code takes the namespace of whichever schema includes it;
        // main.xsd reaches it as tns:Code in urn:main.
        cham = open("cham.xsd", XS + "><xs:simpleType name='Code'><xs:restriction base='xs:token'/></xs:simpleType>"
                    + "</xs:schema>");
        // References that go four ways: order uses t:Address through the import, code uses
        // tns:Code through the include, text uses the built-in xs:string, and Both names two types
        // from different schemas in one memberTypes attribute.
        main = open("main.xsd", XS + "xmlns:t='urn:types' xmlns:tns='urn:main' targetNamespace='urn:main'>"
                    + "<xs:import namespace='urn:types' schemaLocation='types.xsd'/><xs:include schemaLocation='cham.xsd'/>"
                    + "<xs:element name='order' type='t:Address'/><xs:element name='code' type='tns:Code'/>"
                    + "<xs:element name='text' type='xs:string'/>"
                    + "<xs:simpleType name='Both'><xs:union memberTypes='t:Zip tns:Code'/></xs:simpleType></xs:schema>");
        // Declares Person in urn:main, the same namespace as redef.xsd, which a redefine requires.
        base = open("base.xsd", XS + "targetNamespace='urn:main'><xs:complexType name='Person'/></xs:schema>");
        // Both references read tns:Person but point to different declarations: the extension base
        // inside the redefine points to base.xsd's original, and element p points to the redefined
        // Person in this file.
        redef = open("redef.xsd", XS + "xmlns:tns='urn:main' targetNamespace='urn:main'>"
                     + "<xs:redefine schemaLocation='base.xsd'><xs:complexType name='Person'><xs:complexContent>"
                     + "<xs:extension base='tns:Person'/></xs:complexContent></xs:complexType></xs:redefine>"
                     + "<xs:element name='p' type='tns:Person'/></xs:schema>");
    }

    @After
    public void tearDown() {
        // Clears the project so the next setUp starts without this test's project.
        Ide.setActiveProject(null);
    }

    /**
     * Creates parent folders first (needed for "public_html/web.xsd"), writes the text as UTF-8,
     * and returns the node for the file's URL. findOrCreate is also used for an existing file's
     * URL in schemaLocationWarningsAreTheDocumentsIssues.
     */
    private XMLSourceNode open(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return (XMLSourceNode) NodeFactory.findOrCreate(file.toURI().toURL());
    }

    /**
     * Reads from disk, not from the node, so the asserts see only what the commands have written
     * to the file.
     */
    private String text(String path) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    /** Moves the cursor to the node the XPath finds (the diagram does so on a click); null: nothing selected. */
    private static XMLSourceNode select(XMLSourceNode node, String xpath) throws Exception {
        // Evaluates against the model's own DOM, so the matched node is the one the commands see.
        // A null XPath, or one that matches nothing, leaves target null and clears the cursor.
        Node target = xpath == null ? null : (Node) XPathFactory.newInstance().newXPath()
            .evaluate(xpath, node.getXmlContext().getModel().getDocument(), XPathConstants.NODE);
        node.getXmlContext().getModel().getSelection()
            .setCursorLocation(target == null ? null : DomPositionFactory.createDomPosition(target, DomPosition.INSIDE));
        return node;
    }

    /** The declarations go to declaration offers, as "file: display name". */
    private static List<String> gotos(XMLSourceNode node, String xpath) throws Exception {
        // Keeps the order in which HostCommands returns the declarations. The file part is the
        // last path segment, so a built-in type shows as "XMLSchema.xsd: ...".
        List<String> found = new ArrayList<String>();
        for (Declaration declaration : HostCommands.gotoDeclarations(select(node, xpath)))
            found.add(new File(declaration.getFileURL().getPath()).getName() + ": "
                      + declaration.getDisplayName(new JDevDependencyContext()));
        return found;
    }

    /** The usages of the declaration the XPath selects, as "element value". */
    private static List<String> usages(XMLSourceNode node, String xpath) throws Exception {
        List<String> usages = new ArrayList<String>();
        // Takes the first declaration at the selected node; get(0) throws
        // IndexOutOfBoundsException if the selection declares nothing.
        for (Reference usage : HostCommands.findUsages(node, HostCommands.getDeclarations(select(node, xpath)).get(0))) {
            // The cast holds for every usage these tests meet, since each one is an attribute
            // value.
            Attr attribute = (Attr) usage.getNode(null);
            // The whole attribute value is kept, so one union attribute naming two types gives
            // "union t:Zip tns:Code" for both of them.
            usages.add(attribute.getOwnerElement().getLocalName() + " " + attribute.getValue());
        }
        return usages;
    }

    @Test
    public void goToDeclarationThroughImportChameleonIncludeRedefineAndBuiltIns() throws Exception {
        // t:Address resolves through the import into types.xsd.
        assertEquals(List.of("types.xsd: Complex Type Address"), gotos(main, "//*[@name='order']"));
        // tns:Code resolves through the chameleon include, although cham.xsd itself declares no
        // namespace.
        assertEquals(List.of("cham.xsd: Simple Type Code"), gotos(main, "//*[@name='code']"));
        // One attribute with two names gives two declarations, in the order they are written.
        assertEquals(List.of("types.xsd: Simple Type Zip", "cham.xsd: Simple Type Code"), gotos(main, "//*[@memberTypes]"));
        // A built-in type resolves to the XML Schema document for schemas.
        assertEquals(List.of("XMLSchema.xsd: Simple Type string"), gotos(main, "//*[@name='text']"));
        assertEquals(List.of("types.xsd: types.xsd"), gotos(main, "/*/*[1]"));
        // The child of the redefine is the new Person, and its extension base leads to the
        // original in base.xsd.
        assertEquals(List.of("base.xsd: Complex Type Person"), gotos(redef, "//*[local-name()='redefine']/*"));
        // Outside the redefine, tns:Person means the redefined type in this file.
        assertEquals(List.of("redef.xsd: Complex Type Person"), gotos(redef, "//*[@name='p']"));
    }

    @Test
    public void findUsagesAndRenameFollowEveryName() throws Exception {
        // Finds the in-file element in types.xsd and the union in main.xsd, but not element order,
        // which uses Address.
        assertEquals(List.of("element t:Zip", "union t:Zip tns:Code"), usages(types, "//*[@name='Zip']"));
        assertEquals(List.of("element tns:Code", "union t:Zip tns:Code"), usages(cham, "//*[@name='Code']"));
        assertEquals(List.of("extension tns:Person"), usages(base, "//*[@name='Person']"));
        assertEquals(List.of("element tns:Person"), usages(redef, "//*[@name='Person']"));
        // top.xsd is the only schema that points to main.xsd, so selecting main's root element
        // finds just its import.
        open("top.xsd", XS + "><xs:import namespace='urn:main' schemaLocation='main.xsd'/></xs:schema>");
        assertEquals(List.of("import main.xsd"), usages(main, "/*")); // not main's own import and include
        // Opening the editors and then running three empty events lets work queued on the event
        // thread finish before renaming.
        Launcher.editors(main); // its diagram follows the schemas it imports and includes
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
        // The rename must not throw a checked exception out of the Runnable, so IOException is
        // rethrown unchecked and invokeAndWait passes it on.
        SwingUtilities.invokeAndWait(() -> { // as the Refactor menu does, where the diagram is changed
            try {
                // getDeclarations(types) depends on the cursor that usages(types, ...) left on
                // Zip; get(0) is therefore Zip. The next line relies in the same way on the cursor
                // left on Code.
                HostCommands.rename(types, HostCommands.getDeclarations(types).get(0), "Postcode");
                HostCommands.rename(cham, HostCommands.getDeclarations(cham).get(0), "Kode");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // The declarations are renamed on disk, and the references in main.xsd are rewritten with
        // their prefixes kept, including both names in memberTypes.
        assertTrue(text("types.xsd").contains("name=\"Postcode\""));
        assertTrue(text("cham.xsd").contains("name=\"Kode\""));
        assertTrue(text("main.xsd").contains("type=\"tns:Kode\""));
        assertTrue(text("main.xsd").contains("memberTypes=\"t:Postcode tns:Kode\""));
        // Go to declaration resolves the new name from the same node after the rename.
        assertEquals(List.of("cham.xsd: Simple Type Kode"), gotos(main, "//*[@name='code']"));
    }

    @Test
    public void movingAFileKeepsTheRelativeLocationsPointingAtTheSameFiles() throws Exception {
        // Moving the imported file rewrites the importer's schemaLocation relative to main.xsd,
        // which stays at the root: "sub/types.xsd".
        HostCommands.move(types, new File(folder.getRoot(), "sub/types.xsd").toURI().toURL());
        assertTrue(text("main.xsd").contains("schemaLocation=\"sub/types.xsd\""));
        // Moving the referring file rewrites its own locations from its new folder: sub/deeper to
        // sub/types.xsd is "../types.xsd", and to the root's cham.xsd is "../../cham.xsd".
        HostCommands.move(main, new File(folder.getRoot(), "sub/deeper/main.xsd").toURI().toURL());
        assertTrue(text("sub/deeper/main.xsd").contains("schemaLocation=\"../types.xsd\""));
        assertTrue(text("sub/deeper/main.xsd").contains("schemaLocation=\"../../cham.xsd\""));
        // The old file is gone, so the move does not leave a copy behind.
        assertTrue(!new File(folder.getRoot(), "main.xsd").exists());
        // The same node still resolves its import after moving, and no issues are reported for it.
        assertEquals(List.of("types.xsd: Complex Type Address"), gotos(main, "//*[@name='order']"));
        assertEquals(0, HostCommands.getIssues(main).size());
    }

    @Test
    public void schemaLocationWarningsAreTheDocumentsIssues() throws Exception {
        // other.xsd declares urn:other, so bad.xsd's import of urn:types from it gives the
        // namespace warning.
        open("other.xsd", XS + "targetNamespace='urn:other'/>");
        // Lies in a subfolder and includes a file one level up; its only issue is the
        // project-context warning.
        open("public_html/web.xsd", XS + "><xs:include schemaLocation='../cham.xsd'/></xs:schema>");
        // bad.xsd has two problems: an include of a file that is never written, and an import
        // whose file declares another namespace.
        XMLSourceNode bad = open("bad.xsd", XS + "targetNamespace='urn:bad'><xs:include schemaLocation='missing.xsd'/>"
                                 + "<xs:import namespace='urn:types' schemaLocation='other.xsd'/></xs:schema>");
        List<String> messages = new ArrayList<String>();
        for (Issue issue : HostCommands.getIssues(bad))
            messages.add(issue.getSeverity() + " " + issue.getMessage());
        for (Issue issue : HostCommands.getIssues((XMLSourceNode) NodeFactory.findOrCreate(
                 new File(folder.getRoot(), "public_html/web.xsd").toURI().toURL())))
            messages.add(issue.getSeverity() + " " + issue.getMessage());
        // bad.xsd's two warnings come in document order, followed by web.xsd's one warning.
        assertEquals(List.of("WARNING Location not found (missing.xsd)",
                             "WARNING Incorrect namespace definition for other.xsd",
                             "WARNING Referred schema is outside the current project context."), messages);
        assertEquals(0, HostCommands.getIssues(main).size());
        // The XmlContext's own issue list holds the same two issues for bad.xsd.
        assertEquals(2, bad.getXmlContext().getIssueList().size());
    }

    /** Prefixes resolve in scope; a name of a namespace that no searched schema has finds nothing. */
    @Test
    public void namesResolveByPrefixAndNamespace() throws Exception {
        // The default namespace is urn:types. So a resolves unprefixed Zip there; b uses the
        // undeclared prefix x; c resets the default namespace to none; d declares its own prefix
        // for urn:types.
        XMLSourceNode names = open("names.xsd", XS + "xmlns='urn:types' targetNamespace='urn:names'>"
                                   + "<xs:import namespace='urn:types' schemaLocation='types.xsd'/>"
                                   + "<xs:element name='a' type='Zip'/><xs:element name='b' type='x:Zip'/>"
                                   + "<xs:element name='c' type='Zip' xmlns=''/>"
                                   + "<xs:element name='d' type='y:Zip' xmlns:y='urn:types'/></xs:schema>");
        // Only a and d find types.xsd's Zip. The empty lists for b and c show that an unbound
        // prefix and a name in no namespace find nothing.
        assertEquals(List.of("types.xsd: Simple Type Zip"), gotos(names, "//*[@name='a']"));
        assertEquals(List.of(), gotos(names, "//*[@name='b']"));
        assertEquals(List.of(), gotos(names, "//*[@name='c']"));
        assertEquals(List.of("types.xsd: Simple Type Zip"), gotos(names, "//*[@name='d']"));
    }
}
