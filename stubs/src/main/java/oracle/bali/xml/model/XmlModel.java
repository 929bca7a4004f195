/* Stand-in for the host IDE's class of this name, with only the members this project calls.
   It keeps the document as a JDK DOM and writes it back as text. */
package oracle.bali.xml.model;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageIssueList;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.bali.xml.share.PropertyChange;
import oracle.bali.xml.util.DefaultPrefixLookup;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;
import org.xml.sax.InputSource;

/**
 * The DOM of one XML document, changed in transactions. At the end of a transaction, and when
 * the text is read again, its listeners get one event telling what changed.
 */
public class XmlModel extends AbstractModel {
    private Document document;
    private final DomModel domModel = new DomModel();
    private final MetadataProvider metadataProvider;
    private final XmlSelection selection = new XmlSelection(this);
    private final DefaultPrefixLookup prefixLookup = new DefaultPrefixLookup();
    private final List<XmlModelListener> listeners = new CopyOnWriteArrayList<XmlModelListener>();
    private XmlContext context;
    private XmlMetadataResolver resolver;
    private TraversalData traversalData;
    private int depth;
    private List<Node> snapshot;
    private XmlModelEvent pending;
    private boolean loading;
    /** Readers share it; a change takes it alone and tells its listeners once it has let it go. */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public XmlModel() {
        this(null);
    }

    public XmlModel(MetadataProvider provider) {
        metadataProvider = provider;
        document = newDocumentBuilder().newDocument();
        EventListener recorder = new EventListener() {
            public void handleEvent(Event evt) {
                recordMutation((MutationEvent) evt);
            }
        };
        for (String type : new String[] { "DOMNodeInserted", "DOMNodeRemoved", "DOMAttrModified",
                                          "DOMCharacterDataModified" })
            ((EventTarget) document).addEventListener(type, recorder, true);
    }

    private void recordMutation(MutationEvent event) {
        if (loading)
            return;
        Node target = (Node) event.getTarget();
        Set<Node> added = new LinkedHashSet<Node>();
        boolean structure = "DOMNodeInserted".equals(event.getType()) || "DOMNodeRemoved".equals(event.getType());
        if ("DOMNodeInserted".equals(event.getType()))
            added.add(target);
        Node root = structure ? event.getRelatedNode() : target;
        if (root == null)
            return;
        pendingEvent().addDomChange(root, structure, added);
        if (depth == 0)
            fireEvent();
    }

    private XmlModelEvent pendingEvent() {
        if (pending == null)
            pending = new XmlModelEvent(this);
        return pending;
    }

    /** Tells the listeners what changed since the last event. */
    private void fireEvent() {
        XmlModelEvent event = pending;
        pending = null;
        if (event == null || event.isEmpty())
            return;
        if (event.isDomTreeChanged())
            traversalData = null;
        for (XmlModelListener listener : listeners)
            listener.modelChanged(event);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        pendingEvent().addPropertyChange(new PropertyChange(name, oldValue, newValue));
        if (depth == 0)
            fireEvent();
    }

    public void addModelListener(XmlModelListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeModelListener(XmlModelListener listener) {
        listeners.remove(listener);
    }

    static DocumentBuilder newDocumentBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the document with the one the text holds; text that is not well-formed leaves it empty. */
    public void load(String text) {
        Exception parseError = null;
        Document parsed;
        if (text == null || text.trim().isEmpty()) {
            parsed = newDocumentBuilder().newDocument();
        } else {
            try {
                DocumentBuilder builder = newDocumentBuilder();
                builder.setErrorHandler(null);
                parsed = builder.parse(new InputSource(new StringReader(text)));
            } catch (Exception e) {
                parseError = e;
                parsed = newDocumentBuilder().newDocument();
            }
        }
        lockForChange();
        loading = true;
        try {
            while (document.getFirstChild() != null)
                document.removeChild(document.getFirstChild());
            for (Node child = parsed.getFirstChild(); child != null; child = child.getNextSibling())
                document.appendChild(document.importNode(child, true));
        } finally {
            loading = false;
            lock.writeLock().unlock();
        }
        domModel.setCurrentDomParseProblems(parseError);
        // The whole document changed: one change rooted at the document, with the property
        pendingEvent().addDomChange(document, true, new LinkedHashSet<Node>());
        firePropertyChange("documentChanged", null, document);
    }

    public Document getDocument() {
        return document;
    }

    public DomModel getDomModel() {
        return domModel;
    }

    @Override
    public XmlContext getContext() {
        return context;
    }

    void setContext(XmlContext context) {
        this.context = context;
        contextAttached();
    }

    /** Called once the model knows its context. */
    protected void contextAttached() {
    }

    public XmlMetadataResolver getXmlMetadataResolver() {
        if (resolver == null)
            resolver = createMetadataResolver(metadataProvider);
        return resolver;
    }

    protected XmlMetadataResolver createMetadataResolver(MetadataProvider provider) {
        return new XmlMetadataResolver(new XmlMetadataEvaluator(provider, getContext().getGrammarProvider(),
                                                                getContext().getGrammarResolver(), this), this);
    }

    public XmlKey getNodeXmlKey(Node node) {
        return getXmlMetadataResolver().getNodeXmlKey(node);
    }

    /** What the traversal handlers of the document gathered, until the next change of the DOM. */
    public TraversalData getTraversalData() {
        if (traversalData == null)
            traversalData = MutableTraversalData.collect(this);
        return traversalData;
    }

    public TreeTraversal getTreeTraversal() {
        return DocumentTreeTraversal.INSTANCE;
    }

    public XmlSelection getSelection() {
        return selection;
    }

    public DomPosition getDropLocation() {
        return null;
    }

    public DefaultPrefixLookup getDefaultPrefixLookup() {
        return prefixLookup;
    }

    /** The problems found in the document: a document that is not well-formed has one error. */
    public XmlModelMessageIssueList getValidationIssues() {
        XmlModelMessageIssueList issues = new XmlModelMessageIssueList();
        if (domModel.getCurrentDomParseProblems().size() > 0)
            issues.addError(new XmlModelMessage("XML-PARSE-ERROR",
                                                String.valueOf(domModel.getCurrentDomParseProblems().get(0))));
        return issues;
    }

    /** Where a node of that key may really go when it is asked to go at the requested position. */
    public DomPosition findValidInsertionPosition(XmlKey keyToInsert, Node nodeToInsert, DomPosition requested,
                                                  XmlKey containerKey) {
        return requested;
    }

    /** Deletes nodes in one transaction. */
    public void deleteNodes(Collection<Node> nodes) throws XmlCommitException {
        startTransaction("Delete");
        try {
            List<Node> affected = new ArrayList<Node>();
            for (Node node : nodes) {
                List<Node> ancestors = new ArrayList<Node>();
                for (Node n = getTreeTraversal().getParentNode(node); n != null; n = n.getParentNode())
                    ancestors.add(n);
                if (!getXmlMetadataResolver().isDeletable(node))
                    ancestors.clear();
                else
                    removeLayout(node);
                deleteNodeImpl(node, affected);
                for (Node ancestor : ancestors) {
                    boolean blank = true;
                    for (Node child = ancestor.getFirstChild(); child != null; child = child.getNextSibling())
                        blank &= isBlank(child);
                    while (blank && ancestor.getFirstChild() != null)
                        ancestor.removeChild(ancestor.getFirstChild());
                }
            }
            commitTransaction();
        } catch (RuntimeException e) {
            rollbackTransaction();
            throw e;
        }
    }

    /**
     * Removes the blank text that lays out a node about to be deleted: the text just before it, or
     * all the blank text of its parent when the node is the parent's only other content. (After the
     * deletion an ancestor left with blank text only loses it too.)
     */
    private void removeLayout(Node node) {
        Node parent = getTreeTraversal().getParentNode(node);
        if (parent == null)
            return;
        boolean alone = true;
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
            alone &= child == node || isBlank(child);
        for (Node child = parent.getFirstChild(); child != null;) {
            Node next = child.getNextSibling();
            if (isBlank(child) && (alone || next == node))
                parent.removeChild(child);
            child = next;
        }
    }

    private static boolean isBlank(Node node) {
        return node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty();
    }

    protected void deleteNodeImpl(Node node, Collection affected) {
        Node parent = getTreeTraversal().getParentNode(node);
        if (parent != null) {
            affected.add(node);
            parent.removeChild(node);
        }
    }

    @Override
    public void acquireReadLock() {
        lock.readLock().lock();
    }

    @Override
    public void releaseReadLock() {
        lock.readLock().unlock();
    }

    /** Takes the lock alone once the other threads' readers are done; this thread's stay. */
    private void lockForChange() {
        int holds = lock.getReadHoldCount();
        for (int i = 0; i < holds; i++)
            lock.readLock().unlock();
        lock.writeLock().lock();
        for (int i = 0; i < holds; i++)
            lock.readLock().lock();
    }

    @Override
    public void startTransaction(String name) {
        if (depth++ == 0) {
            lockForChange();
            snapshot = new ArrayList<Node>();
            for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling())
                snapshot.add(child.cloneNode(true));
        }
    }

    @Override
    public void commitTransaction() throws XmlCommitException {
        if (depth > 0 && --depth == 0) {
            snapshot = null;
            lock.writeLock().unlock();
            fireEvent();
        }
    }

    /** Puts the document back as it was when the outermost transaction started, if it changed. */
    @Override
    public void rollbackTransaction() {
        if (depth == 0 || --depth > 0 || snapshot == null)
            return;
        if (pending != null && pending.isDomTreeChanged()) {
            loading = true;
            try {
                while (document.getFirstChild() != null)
                    document.removeChild(document.getFirstChild());
                for (Node child : snapshot)
                    document.appendChild(child);
            } finally {
                loading = false;
            }
            pending = null;
            pendingEvent().addDomChange(document, true, new LinkedHashSet<Node>());
        }
        snapshot = null;
        lock.writeLock().unlock();
        fireEvent();
    }

    /** The document as text, with its XML declaration. */
    public String toText() {
        StringBuilder out = new StringBuilder();
        XmlDeclarationInfo declaration = domModel.getXmlDeclarationInfo();
        out.append(declaration != null ? declaration.toString()
                   : new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0, "UTF-8", null).toString());
        for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
            out.append('\n');
            write(child, out, "");
        }
        return out.append('\n').toString();
    }

    /** Children that are all markup are indented; any text child keeps the content as it is. */
    private static void write(Node node, StringBuilder out, String indent) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            out.append('<').append(node.getNodeName());
            NamedNodeMap attributes = node.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                out.append(' ').append(attribute.getNodeName()).append("=\"")
                   .append(escape(attribute.getNodeValue(), true)).append('"');
            }
            if (node.getFirstChild() == null) {
                out.append("/>");
                return;
            }
            out.append('>');
            boolean markupOnly = true;
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
                markupOnly &= child.getNodeType() != Node.TEXT_NODE && child.getNodeType() != Node.CDATA_SECTION_NODE;
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (markupOnly)
                    out.append('\n').append(indent).append("  ");
                write(child, out, indent + "  ");
            }
            if (markupOnly)
                out.append('\n').append(indent);
            out.append("</").append(node.getNodeName()).append('>');
            return;
        case Node.TEXT_NODE:
            out.append(escape(node.getNodeValue(), false));
            return;
        case Node.CDATA_SECTION_NODE:
            out.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
            return;
        case Node.COMMENT_NODE:
            out.append("<!--").append(node.getNodeValue()).append("-->");
            return;
        case Node.PROCESSING_INSTRUCTION_NODE:
            out.append("<?").append(node.getNodeName()).append(' ').append(node.getNodeValue()).append("?>");
            return;
        default:
        }
    }

    private static String escape(String value, boolean attribute) {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '&': out.append("&amp;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append(attribute ? "&quot;" : "\""); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
