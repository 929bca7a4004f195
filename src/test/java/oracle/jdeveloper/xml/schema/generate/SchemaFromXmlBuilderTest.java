/*
 * Checks the inference of an XML Schema from a sample document along two routes. A file URL with
 * options builds into a node that is then saved, and a stream is parsed and then built into a new
 * node whose text is read. Each result is checked with namespace-aware XPath over the generated
 * text, and twice by validating the sample against that schema with the JDK's validator. The cases
 * cover merging of types, minOccurs and maxOccurs, mixed and empty content, enumerations and where
 * parse errors are reported.
 */
package oracle.jdeveloper.xml.schema.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.jdevimpl.xml.schema.SchemaFromXMLOptions;
import oracle.xml.parser.v2.XMLParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemaFromXmlBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The two items differ: prices 1.50 and 3 merge to a float, qty 2 and 10 stay integers, and
     * note appears only in the second item.
     */
    private static final String ORDER =
        "<order xmlns='urn:shop' id='7'><item sku='a1' qty='2'><name>Pen</name><price>1.50</price></item>" +
        "<item sku='b2' qty='10'><name>Ink</name><price>3</price><note>rush</note></item>" +
        "<comment lang='en'>hello</comment></order>";

    /** Parses a stream, then builds into the node; returns the node's text. */
    private static String parseAndBuild(String xml, boolean enums) throws Throwable {
        // The enum flag is set before parse and build, so the parsed values can be listed as
        // enumerations.
        SchemaFromXmlBuilder builder = new SchemaFromXmlBuilder();
        builder.setEnumEnabled(enums);
        assertTrue(builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        XMLSourceNode node = new XMLSourceNode();
        // Builds into a node that has no URL; the test reads the schema only through getText.
        builder.buildSchema(node);
        return node.getText();
    }

    /** Evaluates an XPath on a schema text, with xsd bound to the XML Schema namespace. */
    private static String eval(String text, String expr) throws Exception {
        javax.xml.xpath.XPath xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();
        // Maps every prefix to the XML Schema namespace, so "xsd:" in an expression matches
        // whatever prefix the generated text uses.
        xpath.setNamespaceContext(new javax.xml.namespace.NamespaceContext() {
            public String getNamespaceURI(String prefix) { return XMLConstants.W3C_XML_SCHEMA_NS_URI; }
            public String getPrefix(String uri) { return null; }
            public java.util.Iterator<String> getPrefixes(String uri) { return null; }
        });
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Without namespace awareness, prefixed XPath steps would match no element at all.
        factory.setNamespaceAware(true);
        // XPath's string result is "" when the path matches nothing, which the empty-result
        // asserts rely on.
        return xpath.evaluate(expr, factory.newDocumentBuilder().parse(
            new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void buildWritesTheSchemaInferredFromAFileAndItValidatesTheDocument() throws Exception {
        File xml = folder.newFile("order.xml");
        Files.write(xml.toPath(), ORDER.getBytes(StandardCharsets.UTF_8));
        File xsd = new File(folder.getRoot(), "order.xsd");
        SchemaFromXMLOptions options = new SchemaFromXMLOptions();
        // The prefix option is the one that shows up as xmlns:shop in the saved text.
        options.setPrefix("shop");
        XMLSourceNode node = new XMLSourceNode(xsd.toURI().toURL());
        assertTrue(new SchemaFromXmlBuilder(node.getURL(), xml.toURI().toURL(), options).build(node));
        // The build fills only the node; saving writes the file that the next line reads.
        node.save();

        String text = new String(Files.readAllBytes(xsd.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        assertTrue(text.contains("xmlns:shop=\"urn:shop\""));
        assertEquals("urn:shop", eval(text, "/xsd:schema/@targetNamespace"));
        String item = "/xsd:schema/xsd:element[@name='order']/xsd:complexType/xsd:sequence/xsd:element[@name='item']";
        // item occurs twice under order, so it is unbounded.
        assertEquals("unbounded", eval(text, item + "/@maxOccurs"));
        assertEquals("xsd:float", eval(text, item + "//xsd:element[@name='price']/@type"));
        // note is missing from the first item, so its minOccurs is 0.
        assertEquals("0", eval(text, item + "//xsd:element[@name='note']/@minOccurs"));
        assertEquals("xsd:integer", eval(text, item + "/xsd:complexType/xsd:attribute[@name='qty']/@type"));
        // comment has both an attribute and text, so it gets simple content that extends string.
        assertEquals("xsd:string", eval(text, "//xsd:element[@name='comment']/xsd:complexType/xsd:simpleContent/xsd:extension/@base"));
        assertEquals("xsd:integer", eval(text, "/xsd:schema/xsd:element/xsd:complexType/xsd:attribute[@name='id']/@type"));
        // Throws if the generated schema rejects its own sample, which fails the test.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
            .validate(new StreamSource(xml));
    }

    @Test
    public void typesMergeFromNarrowToBroadAndDatesConflictToString() throws Throwable {
        // Each name's values merge in order: a 1 then 2.5 gives float; b 2.5 then x gives string;
        // c one date gives date; d a date then 4 conflict and give string; for f, attribute a 1
        // and 2.0 give float, and b x then 2 stays string.
        String text = parseAndBuild("<r><a>1</a><a>2.5</a><b>2.5</b><b>x</b><c>12/05/2020</c>" +
                                    "<d>12/05/2020</d><d>4</d><e>3</e><f a='1' b='x'/><f a='2.0' b='2'/>" +
                                    "<g>1e5</g><h>7d</h><i>Infinity</i></r>", false);
        assertEquals("xsd:float", eval(text, "//xsd:element[@name='a']/@type"));
        assertEquals("xsd:string", eval(text, "//xsd:element[@name='b']/@type"));
        assertEquals("xsd:date", eval(text, "//xsd:element[@name='c']/@type"));
        assertEquals("xsd:string", eval(text, "//xsd:element[@name='d']/@type"));
        assertEquals("xsd:integer", eval(text, "//xsd:element[@name='e']/@type"));
        assertEquals("xsd:float", eval(text, "//xsd:attribute[@name='a']/@type"));
        assertEquals("xsd:string", eval(text, "//xsd:attribute[@name='b']/@type"));
        // An exponent is a float; a type suffix or "Infinity" is no XML Schema number.
        assertEquals("xsd:float", eval(text, "//xsd:element[@name='g']/@type"));
        assertEquals("xsd:string", eval(text, "//xsd:element[@name='h']/@type"));
        assertEquals("xsd:string", eval(text, "//xsd:element[@name='i']/@type"));
    }

    @Test
    public void occurrencesMixedContentAndEmptyElements() throws Throwable {
        // p occurs twice, while x and q occur once each and are empty; only the first p has both
        // text and a child.
        String text = parseAndBuild("<r><p>text <b>bold</b></p><p><q/></p><x/></r>", false);
        assertEquals("unbounded", eval(text, "//xsd:element[@name='p']/@maxOccurs"));
        // The single x gets no maxOccurs, so the attribute is absent and evaluates to "".
        assertEquals("", eval(text, "//xsd:element[@name='x']/@maxOccurs"));
        assertEquals("true", eval(text, "//xsd:element[@name='p']/xsd:complexType/@mixed"));
        // An element that is always empty gets a declaration with no children.
        assertEquals("0", eval(text, "count(//xsd:element[@name='x']/*)"));
        // b is missing from the second p, so it becomes optional.
        assertEquals("0", eval(text, "//xsd:element[@name='b']/@minOccurs"));
        // p is in the only r, so it keeps the default minOccurs.
        assertEquals("", eval(text, "//xsd:element[@name='p']/@minOccurs"));
        // The root has no namespace, so the schema has no targetNamespace.
        assertFalse(text.contains("targetNamespace"));
    }

    @Test
    public void enumerationsListEachValueOnceOnTheStreamRoute() throws Throwable {
        // c has three values with red repeated; the attribute k has two values.
        String xml = "<r><c>red</c><c>blue</c><c>red</c><d k='x'/><d k='y'/></r>";
        String text = parseAndBuild(xml, true);
        // Values are listed in the order first seen, and each only once: red, blue.
        assertEquals("red blue", eval(text, "concat(//xsd:element[@name='c']/xsd:simpleType/xsd:restriction/xsd:enumeration[1]/@value," +
                                             "' ', //xsd:element[@name='c']//xsd:enumeration[2]/@value)"));
        assertEquals("2", eval(text, "count(//xsd:element[@name='c']//xsd:enumeration)"));
        // Attribute values give a string restriction with one enumeration per distinct value.
        assertEquals("2", eval(text, "count(//xsd:attribute[@name='k']/xsd:simpleType/xsd:restriction[@base='xsd:string']/xsd:enumeration)"));
        // With enums off, the same document gives no enumeration.
        assertFalse(parseAndBuild(xml, false).contains("enumeration"));
        // Text with an entity reference is one value.
        xml = "<parts><item>Nuts &amp; Bolts</item><item>Washers</item></parts>";
        text = parseAndBuild(xml, true);
        // The entity is resolved into the value, so "Nuts & Bolts" is one enumeration and not
        // split at &amp;.
        assertEquals("Nuts & Bolts|Washers", eval(text, "concat(//xsd:enumeration[1]/@value, '|', //xsd:enumeration[2]/@value)"));
        assertEquals("2", eval(text, "count(//xsd:enumeration)"));
        // The sample must validate, which checks that the escaped value in the schema text still
        // matches the document's text.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(new StringReader(text)))
            .newValidator().validate(new StreamSource(new StringReader(xml)));
    }
    @Test
    public void malformedDocumentGivesItsLineAndColumn() throws Exception {
        File xml = folder.newFile("bad.xml");
        Files.write(xml.toPath(), "<a>\n<b></a>".getBytes(StandardCharsets.UTF_8));
        XMLSourceNode node = new XMLSourceNode(new File(folder.getRoot(), "bad.xsd").toURI().toURL());
        try {
            // The file route lets XMLParseException out as it is, so its line and column can be
            // read.
            new SchemaFromXmlBuilder(node.getURL(), xml.toURI().toURL(), new SchemaFromXMLOptions()).build(node);
            fail();
        } catch (XMLParseException e) {
            assertEquals(2, e.getLineNumber());
            assertTrue(e.getColumnNumber() > 0);
        }
        try {
            // The stream route wraps the parse failure of an unclosed root in
            // SchemaBuildException, with the parser's exception as its cause.
            new SchemaFromXmlBuilder().parse(new ByteArrayInputStream("<a>".getBytes()));
            fail();
        } catch (SchemaBuildException e) {
            assertTrue(e.getCause() instanceof XMLParseException);
        }
    }
}
