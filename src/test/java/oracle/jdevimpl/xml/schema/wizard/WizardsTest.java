/*
 * Tests the new-XML-schema wizard and the schema-from-XML wizard by building each wizard's model
 * and panel against a project rooted in a JUnit temporary folder. Each test fills the panel's
 * labelled text fields, then calls validateAndWriteToState and the model's build, which writes the
 * schema file. Written schemas are read back as UTF-8 text and compiled with the JDK's W3C schema
 * validator against a sample document. Dialog traffic goes through MessageDialog's static headless
 * fields: headlessAnswer gives the reply to a question, and headlessMessages records each message
 * as "title: text" for the tests to assert on.
 */
package oracle.jdevimpl.xml.schema.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdevimpl.xml.schema.diagram.DesignEditorTest;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The two gallery wizards, driven through their models and panels as the builder does, no dialog shown. */
public class WizardsTest {
    /**
     * A fresh directory for each test, deleted afterwards; the project root and every file read or
     * written live here, so tests never see each other's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = new Context(null, new Project(folder.getRoot().toURI().toURL()));
        // Both fields are static and outlive a test, so clearing the list keeps indexes such as
        // get(2) counted from this test alone, and resetting the answer undoes a test that set it
        // to false.
        MessageDialog.headlessMessages.clear();
        MessageDialog.headlessAnswer = true;
    }

    /** The text field of a label, as the user sees it. */
    private static JTextField field(Container root, String label) {
        // Matches the label text exactly, colon included, and returns the component the label is
        // for; a labelled component that is not a JTextField throws ClassCastException.
        for (Component l : DesignEditorTest.find(root, JLabel.class))
            if (label.equals(((JLabel) l).getText()))
                return (JTextField) ((JLabel) l).getLabelFor();
        throw new AssertionError("no field " + label);
    }

    /**
     * Paths are relative to the temporary folder root, decoded as UTF-8 to match write.
     */
    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Throws a SAXException if the schema does not compile or the document does not conform, so a
     * call that returns proves both.
     */
    private static void validates(File schema, File xml) throws Exception {
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema).newValidator()
            .validate(new StreamSource(xml));
    }

    /**
     * Set only by newSchemaPanel, so a test must call that before using this model.
     */
    private XmlSchemaWizardModel newSchemaModel;

    private SchemaBuilderPanel newSchemaPanel() {
        XmlSchemaWizard wizard = new XmlSchemaWizard();
        // The panel is built on this same model, and initializeFromState fills its fields from the
        // model's defaults, which the tests then read, e.g. "untitled.xsd".
        newSchemaModel = (XmlSchemaWizardModel) wizard._buildModel(context);
        SchemaBuilderPanel panel = (SchemaBuilderPanel) wizard.buildPanel(context, newSchemaModel);
        panel.initializeFromState(newSchemaModel);
        return panel;
    }

    private SchemaFromXmlModel fromXmlModel;
    private JEWTDialog fromXmlDialog;

    private SchemaFromXmlDialogPanel fromXmlPanel(File xml) throws Exception {
        // The document is set as the context's node before the model is built; the test at the XML
        // Document field expects that node's path to appear there.
        context.setNode(new TextNode(xml.toURI().toURL()));
        SchemaFromXmlWizard wizard = new SchemaFromXmlWizard();
        fromXmlModel = (SchemaFromXmlModel) wizard._buildModel(context);
        // The panel is taken from inside the dialog, and the dialog is kept so tests can check
        // whether OK is enabled.
        fromXmlDialog = wizard.buildDialog(context, fromXmlModel);
        SchemaFromXmlDialogPanel panel = (SchemaFromXmlDialogPanel) DesignEditorTest.find(fromXmlDialog, SchemaFromXmlDialogPanel.class).get(0);
        panel.initializeFromState(fromXmlModel);
        return panel;
    }

    @Test
    public void newXmlSchemaWritesTheSchemaWithTheNamespaceAndPrefixGiven() throws Exception {
        SchemaBuilderPanel panel = newSchemaPanel();
        assertEquals("untitled.xsd", field(panel, "File Name:").getText());
        assertEquals("http://www.example.org", field(panel, "Target Namespace:").getText());
        // No extension is given, yet the file read below is po.xsd, so ".xsd" is added to a bare
        // name.
        field(panel, "File Name:").setText("po");
        field(panel, "Target Namespace:").setText("urn:po");
        field(panel, "Prefix:").setText("po");
        // Validation copies the fields into the model; only build writes the file.
        assertTrue(panel.validateAndWriteToState(newSchemaModel));
        assertNotNull(newSchemaModel.build());

        String text = read("po.xsd");
        assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xsd:schema "));
        assertTrue(text, text.contains("targetNamespace=\"urn:po\"") && text.contains("xmlns:po=\"urn:po\"") &&
                   text.contains("elementFormDefault=\"qualified\"") && text.contains("<xsd:element name=\"exampleElement\">") &&
                   text.contains("<xsd:documentation>A sample element</xsd:documentation>"));
        // An empty exampleElement in namespace urn:po must be accepted by the written schema.
        validates(new File(folder.getRoot(), "po.xsd"), write("po.xml", "<exampleElement xmlns='urn:po'/>"));
    }

    @Test
    public void schemaFromXmlDocumentWritesTheSchemaInferredFromTheDocument() throws Exception {
        // Two item siblings with the same name are what the maxOccurs="unbounded" check below
        // relies on.
        File xml = write("order.xml", "<order xmlns='urn:shop' id='7'><item sku='a1'>Pen</item><item sku='b2'>Ink</item></order>");
        SchemaFromXmlDialogPanel panel = fromXmlPanel(xml);
        assertEquals(xml.getPath(), field(panel, "XML Document:").getText());
        assertEquals("untitled.xsd", field(panel, "XML Schema:").getText());
        // OK starts enabled because the document exists; pointing it at a missing file later
        // disables it.
        assertTrue(fromXmlDialog.isOKButtonEnabled());
        field(panel, "XML Schema:").setText("order.xsd");
        field(panel, "Target Namespace:").setText("urn:shop");
        field(panel, "Prefix:").setText("shop");
        assertTrue(panel.validateAndWriteToState(fromXmlModel));
        assertNotNull(fromXmlModel.build());

        String text = read("order.xsd");
        assertTrue(text, text.contains("targetNamespace=\"urn:shop\"") && text.contains("xmlns:shop=\"urn:shop\"") &&
                   text.contains("<xsd:element name=\"order\">") && text.contains("maxOccurs=\"unbounded\""));
        // The inferred schema must accept the very document it was inferred from.
        validates(new File(folder.getRoot(), "order.xsd"), xml);
    }

    @Test
    public void newXmlSchemaChecksTheFileName() throws Exception {
        SchemaBuilderPanel panel = newSchemaPanel();
        JTextField name = field(panel, "File Name:");
        // A blank name and a name with a path separator are both rejected before any file is
        // touched.
        name.setText(" ");
        assertFalse(panel.validateAndWriteToState(newSchemaModel));
        name.setText("a/b.xsd");
        assertFalse(panel.validateAndWriteToState(newSchemaModel));

        write("old.xsd", "<old/>");
        name.setText("old");
        // old.xsd exists, so an overwrite question is asked: answering no fails validation,
        // answering yes passes, and build replaces "<old/>" with the generated schema.
        MessageDialog.headlessAnswer = false;
        assertFalse(panel.validateAndWriteToState(newSchemaModel));
        MessageDialog.headlessAnswer = true;
        assertTrue(panel.validateAndWriteToState(newSchemaModel));
        newSchemaModel.build();
        assertTrue(read("old.xsd").contains("exampleElement"));
    }

    @Test
    public void schemaFromXmlDocumentChecksTheFileNameAndTheDocument() throws Exception {
        SchemaFromXmlDialogPanel panel = fromXmlPanel(write("in.xml", "<a/>"));
        JTextField name = field(panel, "XML Schema:");
        // The expected message is built from the resource strings in "title: message" form, so the
        // test follows the bundle's text.
        String invalidName = XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILENAME_INVALID_TITLE) + ": " + XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILENAME_INVALID_MSG);
        name.setText(" ");
        assertFalse(panel.validateAndWriteToState(fromXmlModel));
        name.setText("a/b.xsd");
        assertFalse(panel.validateAndWriteToState(fromXmlModel));
        // Each rejection adds one entry, and the list prints as "[first, second]".
        assertEquals("[" + invalidName + ", " + invalidName + "]", MessageDialog.headlessMessages.toString());

        File old = write("old.xsd", "<old/>");
        name.setText("old.xsd");
        MessageDialog.headlessAnswer = false;
        assertFalse(panel.validateAndWriteToState(fromXmlModel));
        // Index 2, because the two rejections above are entries 0 and 1; the question quotes the
        // schema's full path.
        assertEquals("Confirm Overwrite: The XML Schema \"" + old.getPath() + "\" exists. Do you want to overwrite it?",
                     MessageDialog.headlessMessages.get(2));

        name.setText("new.xsd");
        // A document path that does not exist both disables OK and fails validation, adding
        // message index 3.
        field(panel, "XML Document:").setText(new File(folder.getRoot(), "missing.xml").getPath());
        assertFalse(fromXmlDialog.isOKButtonEnabled());
        assertFalse(panel.validateAndWriteToState(fromXmlModel));
        assertEquals("Invalid file path: XML file does not exist.", MessageDialog.headlessMessages.get(3));
    }
}
