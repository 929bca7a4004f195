/*
 * Infers an XML Schema from an XML instance: a SAX scan feeds an XmlContentListener that collects
 * a tree of type info, and two model transactions then write an xsd:schema root and a recursive
 * body of element, complexType and attribute declarations into the XmlModel of an XMLSourceNode.
 * The stream path is parse followed by buildSchema(XMLSourceNode); build(Node) reads the instance
 * from the URL given to the constructor instead. The listener is shared between both phases, so
 * the scan must finish before building starts. Enumeration mode must be set before scanning,
 * because it decides whether the listener keeps text values.
 */
package oracle.jdeveloper.xml.schema.generate;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.model.task.NonValidatingTransactionTask;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.xml.schema.SchemaComplexTypeInfo;
import oracle.jdevimpl.xml.schema.SchemaFromXMLOptions;
import oracle.jdevimpl.xml.schema.SchemaSimpleTypeInfo;
import oracle.jdevimpl.xml.schema.SchemaTypeInfo;
import oracle.jdevimpl.xml.schema.XmlContentListener;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * Allows a user to generate a XML Schema Definition from an
 * XML instance document.</p>
 *
 * <p>
 * There are two ways to build an XML Schema from an existing XML instance document:</p>
 * <p>
 * 1. Use the {@link #build(Node)} protocol.<br />
 * 2. Use the {@link #parse(java.io.InputStream)} protocol followed by
 * a call to {@link #buildSchema(XMLSourceNode)}
 * </p>
 */
public class SchemaFromXmlBuilder {
    /**
     * IDE context centred on the destination node, created just before each build so the model can
     * be looked up from it.
     */
    private Context _newCtx;
    private URL _outSchemaURL;
    private URL _inXmlURL;
    private boolean _enumEnabled;
    /**
     * Destination model whose DOM receives the generated schema; it must be set before the private
     * buildSchema runs.
     */
    private XmlModel _model;
    private XMLSourceNode _xmlSchemaNode;
    private XmlContentListener _clistener;
    /**
     * Set by the first transaction and read by the second transaction and by addChildren, so the
     * root task must run first.
     */
    private Document _destDocument;
    /**
     * May be overwritten during building with the namespace of the instance root when it was empty
     * or null.
     */
    private String _targetNS;
    private String _prefix;
    
    /**
     * Prepended to every generated element name and type reference; it matches the xmlns:xsd
     * declaration written on the schema root.
     */
    private static final String PREFIX = "xsd:";
    
    /**
     * Leaves the input URL, target namespace and prefix unset; with no target namespace, the root
     * element's namespace is used later.
     */
    public SchemaFromXmlBuilder() {
        this._clistener = new XmlContentListener(); 
    }
    
    /**
     * Options are read once here and dereferenced at once, so a null options object fails; later
     * changes to it are not seen.
     */
    public SchemaFromXmlBuilder(URL outURL, URL xmlURL, SchemaFromXMLOptions options) {
        _inXmlURL = xmlURL;
        _enumEnabled = options.isEnumEnabled();
        _targetNS = options.getTargetNS();
        _prefix = options.getPrefix();
        _outSchemaURL = outURL;
        _clistener = new XmlContentListener();
    }

    public void setOutSchemaURL(URL _outSchemaURL) {
        this._outSchemaURL = _outSchemaURL;
    }

    public URL getOutSchemaURL() {
        return _outSchemaURL;
    }

    public void setEnumEnabled(boolean _enumEnabled) {
        this._enumEnabled = _enumEnabled;
    }

    public boolean isEnumEnabled() {
        return _enumEnabled;
    }

    /**
     * Scans a stream into the listener and returns true on success; every parser, SAX or I/O
     * failure is wrapped in a SchemaBuildException, so false is never returned.
     */
    public boolean parse(InputStream xmlInStream) throws SchemaBuildException {
        if(xmlInStream == null)
            throw new NullPointerException("Inputstream parameter is null.");
        // Must precede parsing so the listener records character data, which addEnumerations later
        // turns into enumeration values.
        if(this._enumEnabled)
            this._clistener.storeCharacterData();
        // Scan the XML file for type information and store within ContentListener.
        SAXParser parser = new SAXParser();
        // Set parser to work in standalone mode.
        parser.setAttribute( "oracle.xml.parser.XMLParser.Standalone", true );
        // Set a content handler to manage the XML scanning process.
        parser.setContentHandler( this._clistener );
        // Do not expand entity references.
        parser.setAttribute( "oracle.xml.parser.XMLParser.ExpandEntityRef", false );
        // The parser runs in standalone mode with entity references left unexpanded, so external
        // DTDs or entities do not shape the inferred types.
        try {
            // Parse the input XML document.
            parser.parse( xmlInStream );
        } catch (XMLParseException xmlpe) {
                throw new SchemaBuildException(xmlpe);
        } catch (SAXException se) {
                throw new SchemaBuildException(se);
        } catch (IOException ioe) {
                throw new SchemaBuildException(ioe);
        } 
        return true;
    }

    /**
     * Second step after parse: the given node becomes the destination, its model is resolved
     * through a fresh context, and the result of building is discarded.
     */
    public void buildSchema(XMLSourceNode xmlSchemaNode) {
        this._xmlSchemaNode = xmlSchemaNode;
        // create a new Context centered at XMLModel
        this._newCtx = Context.newIdeContext(this._xmlSchemaNode);
        // Get the XML model
        this._model = 
                XMLSourceNode.getXmlContext(this._newCtx).getModel();
        buildSchema();
    }
    
    /**
     * The node is only the destination; the instance is read from the URL given to the
     * constructor. Parse errors propagate, while other SAX or I/O failures are logged and return
     * false.
     */
    public boolean build(Node node) throws XMLParseException {
        // Check to be sure we were given an XMLSourceNode
        if (node instanceof XMLSourceNode) {
            this._xmlSchemaNode = (XMLSourceNode) node;
        } else {
            // Any other node type is rejected before any parsing or model access.
            return false;
        }
        Logger log = Logger.getLogger("oracle.jdevimpl.xml.schema.SchemaFromXmlBuilder");
        if(this._enumEnabled)
            this._clistener.storeCharacterData();
        // Wraps the input URL so its contents can be read through an IDE reader.
        TextNode xmlNode = new TextNode(this._inXmlURL);
        Reader reader =  null;
        try {
            reader = xmlNode.getReader();
            InputSource xmlInSource = new InputSource(reader);
            // Scan the XML file for type information and store within ContentListener.
            SAXParser parser = new SAXParser();
            // Set parser to work in standalone mode.
            parser.setAttribute( "oracle.xml.parser.XMLParser.Standalone", true );
            // Set a content handler to manage the XML scanning process.
            parser.setContentHandler( this._clistener );
            // Do not expand entity references.
            parser.setAttribute( "oracle.xml.parser.XMLParser.ExpandEntityRef", false );
            try {
                // Parse the input XML document.
                parser.parse( xmlInSource );
            } catch (XMLParseException xmlpe) {
                    // Rethrown unchanged so callers can report the position of malformed XML.
                    throw xmlpe;
            } catch (SAXException se) {
                    log.log(Level.SEVERE,se.getMessage(),se);
                    return false;
            } catch (IOException ioe) {
                    log.log(Level.SEVERE,ioe.getMessage(),ioe);
                    return false;
            } finally {
                    // Closing here runs on every path; a failure to close is caught by the outer
                    // handler below.
                    reader.close();
            }
        } catch (IOException ioe) {
            // Handles failures from getReader and from closing the reader, both of which end the
            // build with false.
            log.log(Level.SEVERE,ioe.getMessage(),ioe);
            return false; 
        }
        this._newCtx = Context.newIdeContext(this._xmlSchemaNode);
        this._model = XMLSourceNode.getXmlContext(this._newCtx).getModel();
        return buildSchema();
    }
    
    /**
     * Runs two transactions in order, flushes the node even if one of them failed, and returns
     * true only when both committed.
     */
    private boolean buildSchema() {
        // set the Model to use this xml declaration
        this._model.getDomModel().setXmlDeclarationInfo(new XmlDeclarationInfo(
                         XmlDeclarationInfo.VERSION_1_0,
                         IdeUtil.getIdeIanaEncoding(),
                         null));
        // Create a new FixedNameTransactionTask and override the performTask method.
        FixedNameTransactionTask schemabuildTask =
            new FixedNameTransactionTask("New XML Schema root") {
            protected void performTask(AbstractModel model) {
               // Root type info collected by the scan; its namespace is the fallback target
               // namespace.
               SchemaComplexTypeInfo root = _clistener.getRootTypeInfo();
               // get the destination document of the XML model.
               _destDocument= _model.getDocument();
               // Create root schema with extra info and append to document.
               Element schema =
                   _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"schema");
               // Binds the xsd prefix used by PREFIX so all generated names resolve to the XML
               // Schema namespace.
               schema.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
               //targetNS was not specified, default to found instance ns
               if(_targetNS == null || "".equals(_targetNS)) 
                   _targetNS = root.getUri();
               // Declare the target namespace, prefixed if a prefix was given, otherwise as default.
               if(_targetNS != null && !"".equals(_targetNS)) {
                   // For example, target "urn:a" with prefix "tns" yields xmlns:tns="urn:a"; with
                   // no prefix the same namespace becomes the default xmlns.
                   if(_prefix != null && !"".equals(_prefix))
                       schema.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                       "xmlns:"+_prefix,_targetNS);
                   else
                       schema.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                       "xmlns", _targetNS);
                   schema.setAttributeNS(null, "targetNamespace", _targetNS);
               }
               // Makes local element declarations qualified, so nested instance elements stay in
               // the target namespace.
               schema.setAttributeNS(null, "elementFormDefault", "qualified");
               // The schema element is the only child added to the document here, which the body
               // task depends on.
               _destDocument.appendChild(schema);
            }
           };
           // Execute this new task, which creates root xsd element.
           boolean iscommited = schemabuildTask.run(_model);
        // Create a new NonValidatingTransactionTask and override the performTask method.
        NonValidatingTransactionTask schemaBodyBuildTask =
            new NonValidatingTransactionTask() {
            protected void performTask(AbstractModel ignoreParam) {
               SchemaComplexTypeInfo root = _clistener.getRootTypeInfo();
               // Relies on the schema element appended by the first task being the document's
               // first child.
               org.w3c.dom.Node schema = _destDocument.getFirstChild();
               addChildren(schema,root);
            }
            protected String getTransactionNameWithoutModelAccess() {
                return "Create Schema Document Body"; 
            }
           };
           boolean isBodyCommited = schemaBodyBuildTask.run(this._model);
        //Need to "save the model" by flushing any outstanding OM changes to the Model.
        CommandProcessor.getInstance().flush(this._xmlSchemaNode);
        return iscommited && isBodyCommited;
    }
    
    /**
     * Builds one xsd:element for typeInfo and appends it to parent, recursing into child elements,
     * so the schema mirrors the nesting found in the instance.
     */
    private void addChildren(org.w3c.dom.Node parent,SchemaComplexTypeInfo typeInfo) {
        String name = typeInfo.getName();
        String type = typeInfo.getDataTypeValue();
        List<SchemaTypeInfo> children = typeInfo.getChildren();
        List<SchemaComplexTypeInfo> childElem = new ArrayList<SchemaComplexTypeInfo>();
        List<SchemaSimpleTypeInfo> childAttr = new ArrayList<SchemaSimpleTypeInfo>();
        List<String> textDataList = typeInfo.getTextDataList();
        int maxCount = typeInfo.getMaxCount();
        int minCount = typeInfo.getMinCount();
        Element element =
            _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"element");
        element.setAttributeNS(null, "name", name);
        // An element seen more than once under one parent, for example 3 times, becomes
        // maxOccurs="unbounded" instead of a fixed count.
        if(maxCount > 1)
            element.setAttributeNS(null, "maxOccurs", "unbounded");
        // An element missing from some occurrences of its parent gets its minimum written, such as
        // minOccurs="0"; the default of 1 is left implicit.
        if (minCount < 1)
            element.setAttributeNS(null, "minOccurs", String.valueOf(minCount));
        boolean hasAttributes = false;
        boolean hasElements = false;
        // A non-null data type means the element carried text content.
        boolean hasData = (type != null);
        int childCount = children.size();
        // Simple-type children are attributes and complex-type children are nested elements; list
        // order is kept in both groups.
        for(int i=0; i < childCount; i++){
            SchemaTypeInfo child = children.get(i);
            if(child.isSimpleType()){
                hasAttributes = true;
                childAttr.add((SchemaSimpleTypeInfo)child);
            }
            else{
                hasElements = true;
                childElem.add((SchemaComplexTypeInfo)child);
            }
        }
        // With no child elements, three cases follow: attributes make a complexType, text only
        // makes a typed or enumerated element, and neither leaves just the name.
        if(!hasElements){
            if(hasAttributes){
                Element complexType = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",
                                                                                           PREFIX+"complexType");
                Element attributeParent = complexType;
                element.appendChild(complexType);
                // Text plus attributes needs simpleContent with an extension of the text type, and
                // the attributes then go inside the extension.
                if(hasData){
                    Element simpleContent = 
                       _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"simpleContent");
                    complexType.appendChild(simpleContent);
                    Element extension = null;
                    extension=_destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"extension");
                    extension.setAttributeNS(null,"base",PREFIX+type);
                    simpleContent.appendChild(extension);
                    attributeParent = extension;
                }
                int size = childAttr.size();
                for (int i = 0; i < size; i++) {
                    SchemaSimpleTypeInfo attr = childAttr.get(i);
                    Element attribute =
                        _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"attribute");
                    attribute.setAttributeNS(null, "name", attr.getName());
                    String attType = attr.getDataTypeValue();
                    List<String> attTextDataList = attr.getTextDataList();
                    // An attribute with no inferred type is declared by name only.
                    if (attType != null) {
                        // With enumeration enabled and recorded values, an inline simpleType
                        // replaces the type reference.
                        if(_enumEnabled && (!attTextDataList.isEmpty())){
                            Element simpleType = addEnumerations(attType,attTextDataList);
                            attribute.appendChild(simpleType);
                        }
                        else
                        attribute.setAttributeNS(null, "type", PREFIX+attType);
                    }
                    attributeParent.appendChild(attribute);
                }
            }
            else if(hasData){
                if (_enumEnabled && (!textDataList.isEmpty())) {
                    Element simpleType = addEnumerations(type,textDataList);
                    element.appendChild(simpleType);
                } else
                element.setAttributeNS(null, "type", PREFIX+type);
            }
        }
        else {
            // Child elements require a complexType whose sequence holds one declaration per
            // distinct child.
            Element complexType = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"complexType");
            element.appendChild(complexType);
            Element sequence = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"sequence");
            complexType.appendChild(sequence);
            if(hasData){
                // Text mixed with child elements is allowed by marking the complexType mixed.
                complexType.setAttributeNS(null, "mixed", "true");
             }
            // Attributes are appended after the sequence, because XML Schema requires attribute
            // declarations to follow the content model.
            if(hasAttributes){
                int size = childAttr.size();
                for (int i = 0; i < size; i++) {
                    SchemaSimpleTypeInfo attr = childAttr.get(i);
                    String attType = attr.getDataTypeValue();
                    List<String> attTextDataList = attr.getTextDataList();
                    Element attribute = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"attribute");
                    attribute.setAttributeNS(null, "name", attr.getName());
                    if (_enumEnabled && (!attTextDataList.isEmpty())) {
                            Element simpleType = addEnumerations(attType,attTextDataList);
                            attribute.appendChild(simpleType);
                        } 
                    else if (attType != null) { 
                        attribute.setAttributeNS(null, "type", PREFIX+attType);
                     }
                    complexType.appendChild(attribute);
                }
            }
            int size = childElem.size(); 
            for(int i = 0; i < size; i++){
                SchemaComplexTypeInfo elem = childElem.get(i);
                // Recursion appends each child's declaration into this sequence, in the order the
                // listener stored them.
                addChildren(sequence,elem);
              }
          }
        // The element is attached only after its whole content is built.
        parent.appendChild(element);
    }
    
    /**
     * Returns a detached simpleType that the caller attaches; for example, type "string" with
     * values red and blue gives a restriction with base xsd:string holding two enumeration
     * elements.
     */
    private Element addEnumerations(String type, List values){
        Element simpleType = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"simpleType");
        Element restriction = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"restriction");      
        restriction.setAttributeNS(null,"base",PREFIX+type);
        simpleType.appendChild(restriction);
        int textCount = values.size();
        Element enumeration = null;
        for(int j =0; j < textCount; j++){
            enumeration = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"enumeration");      
            // Each entry is cast to String, so the list must hold only strings.
            enumeration.setAttributeNS(null,"value",(String)values.get(j));
            restriction.appendChild(enumeration);
        }
        return simpleType;
    }
}
