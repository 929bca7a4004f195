/* Stand-in for the host IDE's commands on the document in front (its Search, Refactor and Build
   menus): go to declaration, find usages, rename, move a file, audit, and the document's issues. */
package oracle.ide;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.ExternalIdDeclaration;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.dependency.URLDeclarationProvider;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLKey;
import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.IssueReport;
import oracle.jdeveloper.audit.analyzer.Rule;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * The commands work on the selection of the document in front: the node at its model's cursor (the
 * component the diagram selected, or an attribute), and write what they find to a log pane. The
 * documents searched are those of the project's folder with the document's extension.
 */
public class HostCommands {
    private static final Map<String, List<Rule>> ANALYZERS = new LinkedHashMap<String, List<Rule>>();

    private final JFrame frame;
    private final Supplier<Node> front;
    private final Consumer<Node> opener;
    private final JTextArea log = new JTextArea(7, 80);

    HostCommands(JFrame frame, Supplier<Node> front, Consumer<Node> opener) {
        this.frame = frame;
        this.front = front;
        this.opener = opener;
        log.setEditable(false);
    }

    /** Registers an audit analyzer of the manifest with its rules. */
    static synchronized void addAnalyzer(String className, List<Rule> rules) {
        ANALYZERS.put(className, rules);
    }

    // The commands, on a document node.

    /** The documents searched from a node: the project's of its extension, and its own. */
    public static List<XmlContext> documents(XMLSourceNode node) throws IOException {
        Set<XmlContext> documents = new LinkedHashSet<XmlContext>();
        documents.add(node.getXmlContext());
        String suffix = URLFileSystem.getSuffix(node.getURL());
        try (Stream<java.nio.file.Path> files = Files.walk(Node.toFile(Ide.getActiveProject().getURL()).toPath())) {
            for (java.nio.file.Path file : files.filter(f -> f.toString().endsWith(suffix)).collect(Collectors.toList())) {
                XmlContext document = XmlContext.getXmlContext(file.toUri().toURL(), node.getXmlContext(), true);
                if (document != null)
                    documents.add(document);
            }
        }
        return new ArrayList<XmlContext>(documents);
    }

    /** The node at the cursor of the node's model (the selected component or attribute), or null. */
    public static org.w3c.dom.Node getSelection(XMLSourceNode node) {
        DomPosition cursor = node.getXmlContext().getModel().getSelection().getCursorLocation();
        return cursor == null ? null : cursor.getTargetNode();
    }

    /** The document of a DOM node: one of the documents searched from the node. */
    private static XmlContext documentOf(XMLSourceNode node, org.w3c.dom.Node domNode) throws IOException {
        for (XmlContext document : documents(node))
            if (document.getModel().getDocument() == domNode.getOwnerDocument())
                return document;
        return node.getXmlContext();
    }

    /**
     * The references at a node: those an attribute holds; those of an element's attributes, or when
     * it has none, those of the elements below it that are no component of their own (neither name,
     * ref nor schemaLocation: its derivation, which the diagram shows on the component).
     */
    public static List<Reference> getReferences(XmlContext document, org.w3c.dom.Node domNode) {
        List<Reference> references = new ArrayList<Reference>();
        NamedNodeMap attributes = domNode.getAttributes();
        for (int i = 0; domNode instanceof Element && i < attributes.getLength(); i++)
            references.addAll(getReferences(document, attributes.item(i)));
        ReferenceFactory factory = document.getModel().getXmlMetadataResolver().getReferenceFactory(domNode);
        if (domNode instanceof Attr && factory != null)
            references.addAll(factory.getReferences(document, domNode, DependencyUtils.getTextContent(domNode)));
        for (org.w3c.dom.Node child = domNode.getFirstChild(); references.isEmpty() && child != null;
             child = child.getNextSibling())
            if (child instanceof Element && !((Element) child).hasAttribute("name") && !((Element) child).hasAttribute("ref")
                && !((Element) child).hasAttribute("schemaLocation"))
                references.addAll(getReferences(document, child));
        return references;
    }

    /** The declarations that the references at the selection go to (go to declaration). */
    public static List<Declaration> gotoDeclarations(XMLSourceNode node) throws IOException {
        List<Declaration> declarations = new ArrayList<Declaration>();
        org.w3c.dom.Node selection = getSelection(node);
        if (selection != null)
            for (Reference reference : getReferences(documentOf(node, selection), selection)) {
                Declaration declaration = reference.findGotoDeclaration(new JDevDependencyContext());
                if (declaration != null)
                    declarations.add(declaration);
            }
        return declarations;
    }

    /**
     * The declarations at the selection (find usages, rename): the global component selected, else
     * those its references go to; with the root or nothing selected, the file itself.
     */
    public static List<Declaration> getDeclarations(XMLSourceNode node) throws IOException {
        org.w3c.dom.Node selection = getSelection(node);
        if (selection == null || selection == selection.getOwnerDocument().getDocumentElement())
            return List.of(new ExternalIdDeclaration(URLDeclarationProvider.getDeclarationId(node.getURL()), node.getURL()));
        Element element = selection instanceof Attr ? ((Attr) selection).getOwnerElement() : (Element) selection;
        Attr name = element.getAttributeNode("name");
        XmlModel model = documentOf(node, element).getModel();
        Declaration made = name == null ? null : model.getXmlMetadataResolver().createDeclaration(name);
        // The declaration that the traversal filed for the name: only global components are filed.
        Object filed = made == null ? null : model.getTraversalData().get(made.getIndexKey());
        if (filed instanceof Map)
            for (Object declaration : ((Map<?, ?>) filed).values())
                if (((Declaration) declaration).getNode() == name)
                    return List.of((Declaration) declaration);
        return gotoDeclarations(node);
    }

    /**
     * The references that point at the declaration. Those of a file are the references in other
     * documents: its own relative locations, which the factory files under it for Move File, are none.
     */
    public static List<Reference> findUsages(XMLSourceNode node, Declaration declaration) throws IOException {
        List<Reference> usages = DependencyUtils.findUsages(new JDevDependencyContext(), declaration, documents(node));
        if (declaration instanceof ExternalIdDeclaration)
            usages.removeIf(usage -> URLKey.getInstance(usage.getFileURL()).equals(URLKey.getInstance(declaration.getFileURL())));
        return usages;
    }

    /**
     * Renames a global component: its references in the documents get the new name, and so does its
     * name attribute, in one transaction of the documents; the documents are saved. Returns the
     * references changed.
     */
    public static List<Reference> rename(XMLSourceNode node, Declaration declaration, String newName)
        throws IOException {
        Set<XmlContext> documents = new LinkedHashSet<XmlContext>(documents(node));
        documents.add(XmlContext.getXmlContext(declaration.getFileURL(), null, false));
        DependencyContext context = new JDevDependencyContext();
        context.setTransientProperty("transactionToken", new TransactionToken());
        String oldName = DependencyUtils.getTextContent(declaration.getNode());
        return change(documents, () -> {
            List<Reference> usages =
                DependencyUtils.updateUsages(context, declaration, documents, new ValueInfo(oldName, newName));
            declaration.getNode().setNodeValue(newName);
            return usages;
        });
    }

    /**
     * Moves (or renames) the node's file: the relative locations in the documents that refer to it,
     * and in its own, are made again for the new place, in one transaction of the documents; the
     * documents are saved. Returns the references changed.
     */
    public static List<Reference> move(XMLSourceNode node, URL to) throws IOException {
        URL from = node.getURL();
        List<XmlContext> documents = documents(node);
        DependencyContext context = new JDevDependencyContext();
        String id = URLDeclarationProvider.getDeclarationId(from);
        List<Reference> usages = DependencyUtils.findUsages(context, new ExternalIdDeclaration(id, from), documents);
        node.getXmlContext().moveTo(to);
        node.setURL(to);
        List<Reference> changed = change(new LinkedHashSet<XmlContext>(documents), () -> {
            for (int i = usages.size() - 1; i >= 0; i--)
                usages.get(i).updateReference(context, new ValueInfo(id, URLDeclarationProvider.getDeclarationId(to)));
            return usages;
        });
        node.save();
        Files.deleteIfExists(Node.toFile(from).toPath());
        return changed;
    }

    private interface Change {
        List<Reference> run() throws XmlCommitException;
    }

    /** Runs a change in one transaction of every document, then saves the documents. */
    private static List<Reference> change(Set<XmlContext> documents, Change change) throws IOException {
        List<Reference> changed;
        for (XmlContext document : documents)
            document.getModel().startTransaction("Refactor");
        try {
            changed = change.run();
            for (XmlContext document : documents)
                document.getModel().commitTransaction();
        } catch (XmlCommitException | RuntimeException e) {
            for (XmlContext document : documents)
                document.getModel().rollbackTransaction();
            throw new IOException(e);
        }
        for (XmlContext document : documents)
            if (document instanceof JDevXmlContext && ((JDevXmlContext) document).getIdeDocument().isDirty())
                ((JDevXmlContext) document).getIdeDocument().save();
        return changed;
    }

    /** Audits the node's document with the manifest's analyzers: their reports. */
    public static List<IssueReport> audit(XMLSourceNode node) throws Exception {
        List<IssueReport> reports = new ArrayList<IssueReport>();
        Map<String, List<Rule>> analyzers;
        synchronized (HostCommands.class) {
            analyzers = new LinkedHashMap<String, List<Rule>>(ANALYZERS);
        }
        for (Map.Entry<String, List<Rule>> analyzer : analyzers.entrySet())
            reports.addAll(AuditContext.audit(Context.newIdeContext(node), node.getXmlContext().getModel().getDocument(),
                                              (Analyzer) Launcher.create(analyzer.getKey()), analyzer.getValue()));
        return reports;
    }

    /** Checks the node's document (its validators and references); the issues become the document's. */
    public static IssueList getIssues(XMLSourceNode node) {
        node.getXmlContext().validate();
        return node.getXmlContext().getIssueList();
    }

    // The menus and the log.

    List<JMenu> getMenus() {
        JMenu search = new JMenu("Search");
        search.add(item("Go to Declaration", this::goTo));
        search.add(item("Find Usages", this::showUsages));
        JMenu refactor = new JMenu("Refactor");
        refactor.add(item("Rename...", this::askRename));
        refactor.add(item("Move File...", this::askMove));
        JMenu build = new JMenu("Build");
        build.add(item("Audit", this::showAudit));
        build.add(item("Issues", this::showIssues));
        return List.of(search, refactor, build);
    }

    JComponent getLog() {
        return new JScrollPane(log);
    }

    private interface Command {
        void run(XMLSourceNode node) throws Exception;
    }

    private JMenuItem item(String label, Command command) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> {
            try {
                if (front.get() instanceof XMLSourceNode)
                    command.run((XMLSourceNode) front.get());
                else
                    write(label + ": no XML document in front");
            } catch (Exception ex) {
                ex.printStackTrace();
                write(label + ": " + ex);
            }
        });
        return item;
    }

    private void write(String line) {
        log.append(line + "\n");
        log.setCaretPosition(log.getDocument().getLength());
    }

    private static String describe(Declaration declaration) {
        return declaration.getDisplayName(new JDevDependencyContext()) + " in " + declaration.getFileURL();
    }

    private static String describe(Reference reference) {
        org.w3c.dom.Node node = reference.getNode(null);
        String where = node instanceof Attr ? ((Attr) node).getOwnerElement().getTagName() + "/@" + node.getNodeName()
                       + "=\"" + node.getNodeValue() + "\"" : String.valueOf(node);
        return URLFileSystem.getFileName(reference.getFileURL()) + ": " + where;
    }

    /** The one declaration, or the one the user picks of several; null for none. */
    private Declaration choose(List<Declaration> declarations, String title) {
        if (declarations.size() <= 1)
            return declarations.isEmpty() ? null : declarations.get(0);
        Object[] names = declarations.stream().map(HostCommands::describe).toArray();
        Object chosen = JOptionPane.showInputDialog(frame, "Declaration:", title, JOptionPane.QUESTION_MESSAGE, null,
                                                    names, names[0]);
        return chosen == null ? null : declarations.get(List.of(names).indexOf(chosen));
    }

    private void goTo(XMLSourceNode node) throws Exception {
        Declaration declaration = choose(gotoDeclarations(node), "Go to Declaration");
        if (declaration == null) {
            write("Go to Declaration: no reference at the selection that finds its declaration");
            return;
        }
        write("Go to Declaration: " + describe(declaration));
        Node target = NodeFactory.findOrCreate(declaration.getFileURL());
        if (target != node)
            opener.accept(target);
        org.w3c.dom.Node name = declaration.getNode();
        if (name instanceof Attr && target instanceof XMLSourceNode)
            ((XMLSourceNode) target).getXmlContext().getModel().getSelection()
                .setCursorLocation(DomPositionFactory.createDomPosition(((Attr) name).getOwnerElement(), DomPosition.INSIDE));
    }

    private void showUsages(XMLSourceNode node) throws Exception {
        Declaration declaration = choose(getDeclarations(node), "Find Usages");
        if (declaration == null) {
            write("Find Usages: no declaration at the selection");
            return;
        }
        List<Reference> usages = findUsages(node, declaration);
        write("Find Usages of " + describe(declaration) + ": " + usages.size());
        for (Reference usage : usages)
            write("    " + describe(usage));
    }

    private void askRename(XMLSourceNode node) throws Exception {
        Declaration declaration = choose(getDeclarations(node), "Rename");
        if (declaration == null || declaration.getNode() == null
            || !"file".equals(declaration.getFileURL().getProtocol())) {
            write("Rename: no global component of a project file at the selection (Move File renames a file)");
            return;
        }
        String what = describe(declaration);
        String newName = JOptionPane.showInputDialog(frame, "New name of " + what + ":",
                                                     declaration.getNode().getNodeValue());
        if (newName == null || newName.trim().isEmpty())
            return;
        List<Reference> changed = rename(node, declaration, newName.trim());
        write("Rename " + what + " to " + newName.trim() + ": " + changed.size() + " references");
        for (Reference reference : changed)
            write("    " + describe(reference));
    }

    private void askMove(XMLSourceNode node) throws Exception {
        JFileChooser chooser = new JFileChooser(Node.toFile(node.getURL()).getParentFile());
        chooser.setSelectedFile(Node.toFile(node.getURL()));
        if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
            return;
        File to = chooser.getSelectedFile();
        String from = node.getURL().toString();
        List<Reference> changed = move(node, to.toURI().toURL());
        opener.accept(node);
        write("Move " + from + " to " + node.getURL() + ": " + changed.size() + " references");
        for (Reference reference : changed)
            write("    " + describe(reference));
    }

    private void showAudit(XMLSourceNode node) throws Exception {
        List<IssueReport> reports = audit(node);
        write("Audit of " + URLFileSystem.getFileName(node.getURL()) + ": " + reports.size() + " reports");
        for (IssueReport report : reports) {
            Element element = (Element) report.getConstruct();
            write("    " + report.getRule().getLabel() + ": " + report.getMessage() + " (" + element.getTagName()
                  + (element.hasAttribute("name") ? " " + element.getAttribute("name") : "") + ")");
        }
    }

    private void showIssues(XMLSourceNode node) {
        IssueList issues = getIssues(node);
        write("Issues of " + URLFileSystem.getFileName(node.getURL()) + ": " + issues.size());
        for (Issue issue : issues) {
            Object construct = issue.getConstruct();
            String where = construct instanceof Attr
                           ? ((Attr) construct).getOwnerElement().getTagName() + "/@" + ((Attr) construct).getName()
                           : construct instanceof Element ? ((Element) construct).getTagName() : "";
            write("    " + issue + (where.isEmpty() ? "" : " (" + where + ")"));
        }
    }
}
