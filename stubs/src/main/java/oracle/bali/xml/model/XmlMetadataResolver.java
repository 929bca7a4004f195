/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarResolver;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.metadata.MetadataEvaluator;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.creatable.XmlCreatable;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.bali.xml.model.dependency.ValidationResult;
import oracle.bali.xml.util.ContextualAttributeValueItemProvider;
import oracle.bali.xml.util.NodeCustomizer;
import oracle.bali.xml.validator.BaseValidatorCallback;
import oracle.bali.xml.validator.ValidationException;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;
import oracle.javatools.status.Severity;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Answers what the metadata says about the nodes of one model. Properties read (each the name of a
 * class unless said otherwise): referenceFactory, declaration (made with (XmlContext, Node, int,
 * int) on the attribute it is bound to), validator, valueItemProvider, customizer, creatable (made
 * with (XmlKey)), type (the name of a built-in XML Schema type that the value must match), nodeFilter
 * (on the document element's key: the org.w3c.dom.traversal.NodeFilter of the structure pane),
 * category and description (of a property in the inspector).
 */
public class XmlMetadataResolver {
    private final MetadataEvaluator evaluator;
    private final XmlModel model;
    private final Map<String, Object> shared = new HashMap<String, Object>();

    public XmlMetadataResolver(MetadataEvaluator evaluator, XmlModel model) {
        this.evaluator = evaluator;
        this.model = model;
    }

    public MetadataEvaluator getMetadataEvaluator() {
        return evaluator;
    }

    public XmlKey getNodeXmlKey(Node node) {
        return XmlKey.forNode(node);
    }

    /** The named property of the key (a text of the metadata's bundle when it names one), or null. */
    public String getProperty(XmlKey key, String name) {
        return evaluator.getProperty(key, name);
    }

    /** The one instance, for this model, of the class the property names; null when none is named. */
    public synchronized Object getSharedInstance(XmlKey key, String name) {
        String className = getProperty(key, name);
        if (className == null)
            return null;
        Object instance = shared.get(className);
        if (instance == null) {
            instance = newInstance(className, new Class<?>[0]);
            shared.put(className, instance);
        }
        return instance;
    }

    /** A new instance of the class the property names, made with these arguments; null when none is named. */
    public Object newInstance(XmlKey key, String name, Class<?>[] types, Object... arguments) {
        String className = getProperty(key, name);
        return className == null ? null : newInstance(className, types, arguments);
    }

    private static Object newInstance(String className, Class<?>[] types, Object... arguments) {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> type = Class.forName(className, true,
                                          loader != null ? loader : XmlMetadataResolver.class.getClassLoader());
            Constructor<?> constructor = type.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the metadata's " + className, e);
        }
    }

    public ReferenceFactory getReferenceFactory(Node node) {
        return (ReferenceFactory) getSharedInstance(getNodeXmlKey(node), "referenceFactory");
    }

    /** A new declaration of the node (an attribute), of the class the metadata binds to it, or null. */
    public Declaration createDeclaration(Node node) {
        return (Declaration) newInstance(getNodeXmlKey(node), "declaration",
                                         new Class<?>[] { XmlContext.class, Node.class, int.class, int.class },
                                         model.getContext(), node, 0,
                                         DependencyUtils.getTextContent(node).length());
    }

    public BaseValidatorCallback getValidatorCallback(XmlKey key) {
        BaseValidatorCallback callback = (BaseValidatorCallback) getSharedInstance(key, "validator");
        if (callback != null)
            callback.setContext(model.getContext());
        return callback;
    }

    public ContextualAttributeValueItemProvider getAttributeValueItemProvider(XmlKey key) {
        return (ContextualAttributeValueItemProvider) getSharedInstance(key, "valueItemProvider");
    }

    public NodeCustomizer getNodeCustomizer(XmlKey key) {
        return (NodeCustomizer) newInstance(key, "customizer", new Class<?>[0]);
    }

    /** A new creatable (palette item) for the key, or null. */
    public XmlCreatable createCreatable(XmlKey key) {
        return (XmlCreatable) newInstance(key, "creatable", new Class<?>[] { XmlKey.class }, key);
    }

    /** True when the node may not be changed: it is of another document, or of one that is no local file. */
    public boolean isImmutable(Node node) {
        if (node == null)
            return false;
        Document document = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
        if (document != model.getDocument())
            return true;
        URL url = model.getContext() == null ? null : model.getContext().getURL();
        return url != null && !"file".equals(url.getProtocol());
    }

    public boolean isDeletable(Node node) {
        return !isImmutable(node);
    }

    /**
     * Throws when the value may not be given to a node of the key: when it does not match the
     * key's type, or when the key's validator reports an error on it. For an attribute key, node is
     * the element that gets the attribute; the validator sees a copy of the document with the value
     * set.
     */
    public void validateValue(XmlKey key, Node node, String value) throws ValidationException {
        String typeName = getAttributeType(key);
        if (typeName != null) {
            Grammar grammar = new GrammarResolver().getGrammarForNamespace(Grammar.XML_SCHEMA_NAMESPACE);
            SimpleType type = (SimpleType) grammar.getTypeByName(typeName);
            try {
                type.validateValue(value);
            } catch (GrammarException e) {
                throw new ValidationException(0, e.getMessage(), node);
            }
        }
        BaseValidatorCallback callback = getValidatorCallback(key);
        if (callback == null || node == null || key.getNodeType() != Node.ATTRIBUTE_NODE
            || node.getNodeType() != Node.ELEMENT_NODE || node.getOwnerDocument() == null)
            return;
        Element copy = (Element) find(path(node), (Document) node.getOwnerDocument().cloneNode(true));
        String namespace = key.getNamespace().isEmpty() ? null : key.getNamespace();
        copy.setAttributeNS(namespace, key.getLocalName(), value);
        Collector collector = new Collector(null);
        callback.validateAttribute(copy.getAttributeNodeNS(namespace, key.getLocalName()), collector);
        if (collector.firstError != null)
            throw new ValidationException(collector.firstError.getCode(), collector.firstError.getMessage(), node);
    }

    /**
     * The built-in XML Schema type that values of the key must match: the metadata's type, else
     * the type of the attribute's global declaration in a schema registered for the document's
     * file extension (SchemaRegistryAddin); null when neither names one.
     */
    public String getAttributeType(XmlKey key) {
        String type = getProperty(key, "type");
        URL url = model.getContext() == null ? null : model.getContext().getURL();
        if (type != null || url == null || key.getNodeType() != Node.ATTRIBUTE_NODE || key.getNamespace().isEmpty())
            return type;
        for (URL schema : SchemaRegistryAddin.getSchemas(URLFileSystem.getSuffix(url))) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element root = factory.newDocumentBuilder().parse(schema.toExternalForm()).getDocumentElement();
                if (!key.getNamespace().equals(root.getAttribute("targetNamespace")))
                    continue;
                for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (!"attribute".equals(child.getLocalName()) ||
                        !key.getLocalName().equals(((Element) child).getAttribute("name")))
                        continue;
                    String[] name = ((Element) child).getAttribute("type").split(":", 2);
                    if (name.length == 2 && Grammar.XML_SCHEMA_NAMESPACE.equals(child.lookupNamespaceURI(name[0])))
                        return name[1];
                }
            } catch (Exception e) {
                // a registered schema that cannot be read declares nothing
            }
        }
        return null;
    }

    /** Whether a node of the key may go at the position, as the grammar says: here any position. */
    public boolean isValidInsertionDirect(DomPosition position, XmlKey key) {
        return true;
    }

    private static List<Integer> path(Node node) {
        List<Integer> path = new ArrayList<Integer>();
        for (Node n = node; n.getParentNode() != null; n = n.getParentNode()) {
            int index = 0;
            for (Node sibling = n.getPreviousSibling(); sibling != null; sibling = sibling.getPreviousSibling())
                index++;
            path.add(0, index);
        }
        return path;
    }

    private static Node find(List<Integer> path, Node node) {
        for (int index : path) {
            node = node.getFirstChild();
            for (int i = 0; i < index; i++)
                node = node.getNextSibling();
        }
        return node;
    }

    /**
     * Checks the document: the validators the metadata binds to its elements and attributes, and
     * whether the references of its attributes find their declarations.
     */
    public IssueList validate() {
        IssueList issues = new IssueList();
        model.acquireReadLock();
        try {
            Document document = model.getDocument();
            if (document.getDocumentElement() != null)
                validate(document.getDocumentElement(), new Collector(issues), new LinkedHashSet<BaseValidatorCallback>(),
                         new DependencyContext(), issues);
        } finally {
            model.releaseReadLock();
        }
        return issues;
    }

    private void validate(Element element, Collector collector, Set<BaseValidatorCallback> started,
                          DependencyContext dependencies, IssueList issues) {
        BaseValidatorCallback callback = getValidatorCallback(getNodeXmlKey(element));
        if (callback != null) {
            if (started.add(callback))
                callback.validateDocument(element.getOwnerDocument(), collector);
            callback.validateElement(element, collector);
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            callback = getValidatorCallback(getNodeXmlKey(attribute));
            if (callback != null) {
                if (started.add(callback))
                    callback.validateDocument(element.getOwnerDocument(), collector);
                callback.validateAttribute(attribute, collector);
            }
            ReferenceFactory factory = getReferenceFactory(attribute);
            if (factory != null) {
                for (Reference reference :
                     factory.getReferences(model.getContext(), attribute, DependencyUtils.getTextContent(attribute))) {
                    ValidationResult result =
                        reference.validateDeclaration(dependencies, reference.findDeclaration(dependencies));
                    if (result.getResult() != Severity.OK)
                        issues.add(new Issue(attribute, result.getResult(), result.getMessage()));
                }
            }
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
            if (child.getNodeType() == Node.ELEMENT_NODE)
                validate((Element) child, collector, started, dependencies, issues);
    }

    /** Files the problems the validators report as issues on their nodes, and keeps the first error. */
    private static final class Collector implements ErrorHandler {
        private final IssueList issues;
        private ValidationException firstError;

        Collector(IssueList issues) {
            this.issues = issues;
        }

        private void add(SAXParseException problem, Severity severity) {
            Node node = problem instanceof ValidationException ? ((ValidationException) problem).getNode() : null;
            if (severity != Severity.WARNING && firstError == null)
                firstError = problem instanceof ValidationException ? (ValidationException) problem
                             : new ValidationException(0, problem.getMessage(), null);
            if (issues != null)
                issues.add(new Issue(node, severity, problem.getMessage()));
        }

        public void warning(SAXParseException problem) {
            add(problem, Severity.WARNING);
        }

        public void error(SAXParseException problem) {
            add(problem, Severity.ERROR);
        }

        public void fatalError(SAXParseException problem) {
            add(problem, Severity.ERROR);
        }
    }
}
