/*
 * Each test writes schema text to a new file in the temporary folder, opens it as a node, and runs
 * the IDE's audit on it. Every issue report becomes one string of the form "rule label: message",
 * and the tests compare the whole list, in order.
 */
package oracle.jdevimpl.xml.schema.audit;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.HostCommands;
import oracle.ide.Launcher;
import oracle.ide.model.NodeFactory;
import oracle.jdeveloper.audit.analyzer.IssueReport;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The audit of an open schema with the analyzer and rules the manifest lists. */
public class AuditTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static and run once for the class, before any test.
     */
    @BeforeClass
    public static void loadExtension() throws Exception {
        Launcher.loadExtension();
    }

    private List<String> audit(String text) throws Exception {
        // The name counts the files already in the folder, giving s0.xsd, then s1.xsd, and so on,
        // so two audits in one test never collide; newFile would throw on an existing name.
        File schema = folder.newFile("s" + folder.getRoot().list().length + ".xsd");
        Files.write(schema.toPath(), text.getBytes(StandardCharsets.UTF_8));
        List<String> reports = new ArrayList<String>();
        for (IssueReport report :
             HostCommands.audit((XMLSourceNode) NodeFactory.findOrCreate(schema.toURI().toURL())))
            reports.add(report.getRule().getLabel() + ": " + report.getMessage());
        return reports;
    }

    @Test
    public void auditReportsDuplicateNamesAndDuplicateTypes() throws Exception {
        String xs = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:a'>";
        // Four reports, in document order. Both type checks fire, one for the element and one for
        // the attribute, and both duplicate checks fire, including T, which is declared once as a
        // simple type and once as a complex type, so simple and complex types share one set of
        // names. The global attribute a is not reported against the element a.
        assertEquals(List.of("Duplicate Type Assignment: <element> cannot have both \"type\" attribute and either "
                             + "<simpleType> or <complexType> as children.",
                             "Duplicate name error: Element a is already declared.",
                             "Duplicate Type Assignment: <attribute> cannot have both \"type\" attribute and "
                             + "<simpleType> as children.",
                             "Duplicate name error: Type T is already declared."),
                     audit(xs + "<xs:element name='a' type='xs:string'><xs:complexType/></xs:element>"
                           + "<xs:element name='a'/><xs:attribute name='a' type='xs:int'><xs:simpleType/>"
                           + "</xs:attribute><xs:simpleType name='T'/><xs:complexType name='T'/></xs:schema>"));
        // The same name used for a global element, a global attribute and a local element inside T
        // produces no report at all.
        assertEquals(List.of(), audit(xs + "<xs:element name='a' type='xs:string'/><xs:attribute name='a'/>"
                                      + "<xs:complexType name='T'><xs:sequence><xs:element name='a'/>"
                                      + "</xs:sequence></xs:complexType></xs:schema>"));
    }
}
