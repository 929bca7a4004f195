/* Stand-in for the host IDE's main program (its launcher): it reads the extension's manifest
   (META-INF/extension.xml), creates what it lists and shows one main window. */
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.addin.palette.XMLPaletteManager;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.explorer.XmlExplorer;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.util.MenuSpec;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.builder.AbstractBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The main window: a File menu (New with the gallery's items, Open, Save), an Edit menu (Delete)
 * and a tab per open file, shown in the editors registered for its node type and as source text,
 * with the palette, structure pane and property inspector of the selected file beside them; the
 * host's commands on the document in front (HostCommands: Search, Refactor, Build) with their log
 * below.
 * Arguments: files to open. The project is the folder of the setting ide.project, else the
 * working folder.
 */
public class Launcher {
    private final JFrame frame = new JFrame();
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<Node> nodes = new ArrayList<>();
    private final JPanel west = new JPanel(new BorderLayout());
    private final JSplitPane east = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private final Map<Node, Component[]> panes = new HashMap<>();

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Launcher().start(args));
    }

    private void start(String[] args) {
        Ide.setMainWindow(frame);
        Project project = Ide.getActiveProject();
        frame.setTitle("Stand-in IDE - " + Node.toFile(project.getURL()));
        JMenu file = new JMenu("File");
        JMenu gallery = new JMenu("New");
        file.add(gallery);
        file.add(item("Open...", this::openChosen));
        file.add(item("Save", this::save));
        JMenu edit = new JMenu("Edit");
        edit.add(item("Delete", this::delete));
        east.setPreferredSize(new Dimension(330, 0));
        east.setResizeWeight(0.4);
        tabs.addChangeListener(e -> showPanes(selectedNode()));
        try {
            loadExtension(gallery);
            for (String arg : args)
                open(NodeFactory.findOrCreate(new File(arg).getAbsoluteFile().toURI().toURL()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        HostCommands commands = new HostCommands(frame, this::selectedNode, this::open);
        commands.getMenus().forEach(bar::add);
        frame.setJMenuBar(bar);
        frame.add(tabs, BorderLayout.CENTER);
        frame.add(west, BorderLayout.WEST);
        frame.add(east, BorderLayout.EAST);
        frame.add(commands.getLog(), BorderLayout.SOUTH);
        showPanes(selectedNode());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1300, 750);
        frame.setVisible(true);
    }

    /**
     * Creates what the manifest lists: the add-ins (initialized), the controllers (listeners of
     * the editors' context menus) and the gallery items, one menu item each.
     */
    private void loadExtension(JMenu gallery) throws Exception {
        Element root = loadExtension();
        ResourceBundle bundle = ResourceBundle.getBundle(root.getAttribute("bundle"));
        NodeList items = root.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            AbstractBuilder builder = (AbstractBuilder) create(item.getAttribute("class"));
            JMenuItem menuItem = item(bundle.getString(item.getAttribute("label")), () -> {
                Node created = builder.invoke(Context.newIdeContext(selectedNode()), frame);
                if (created != null)
                    open(created);
            });
            menuItem.setIcon(builder.getIcon());
            menuItem.setToolTipText(bundle.getString(item.getAttribute("description")));
            gallery.add(menuItem);
        }
    }

    private static Element extension;

    /**
     * Reads the manifest, initializes its add-ins, registers its controllers and its audit analyzers
     * (with their rules), once; returns its root.
     */
    public static synchronized Element loadExtension() throws Exception {
        if (extension != null)
            return extension;
        Element root;
        try (InputStream in = Launcher.class.getResourceAsStream("/META-INF/extension.xml")) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        NodeList addins = root.getElementsByTagName("addin");
        for (int i = 0; i < addins.getLength(); i++)
            ((EditorAddin) create(((Element) addins.item(i)).getAttribute("class"))).initialize();
        NodeList controllers = root.getElementsByTagName("controller");
        for (int i = 0; i < controllers.getLength(); i++)
            ContextMenu.addContextMenuListener(
                (ContextMenuListener) create(((Element) controllers.item(i)).getAttribute("class")));
        NodeList analyzers = root.getElementsByTagName("analyzer");
        for (int i = 0; i < analyzers.getLength(); i++) {
            Element analyzer = (Element) analyzers.item(i);
            ResourceBundle texts = ResourceBundle.getBundle(analyzer.getAttribute("bundle"));
            List<Rule> rules = new ArrayList<>();
            NodeList ruleElements = analyzer.getElementsByTagName("rule");
            for (int j = 0; j < ruleElements.getLength(); j++) {
                Element rule = (Element) ruleElements.item(j);
                rules.add(new Rule(rule.getAttribute("id"), texts.getString(rule.getAttribute("label")),
                                   texts.getString(rule.getAttribute("message"))));
            }
            HostCommands.addAnalyzer(analyzer.getAttribute("class"), rules);
        }
        return extension = root;
    }

    /** An instance of a class the manifest names, through its no-argument constructor, public or not. */
    static Object create(String className) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private interface Action {
        void run() throws Exception;
    }

    private JMenuItem item(String label, Action action) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> {
            try {
                action.run();
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageDialog.error(frame, String.valueOf(ex), label, null);
            }
        });
        return item;
    }

    private Node selectedNode() {
        int i = tabs.getSelectedIndex();
        return i < 0 ? null : nodes.get(i);
    }

    private void openChosen() throws Exception {
        JFileChooser chooser = new JFileChooser(Node.toFile(Ide.getActiveProject().getURL()));
        if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
            open(NodeFactory.findOrCreate(chooser.getSelectedFile().toURI().toURL()));
    }

    /** Shows a node in a new tab, in place of a tab of the same file. */
    void open(Node node) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).getURL().equals(node.getURL())) {
                tabs.remove(i);
                nodes.remove(i);
            }
        }
        String path = node.getURL().getPath();
        nodes.add(node);
        tabs.addTab(new File(path).getName(), node.getIcon(), editors(node), path);
        tabs.setSelectedIndex(nodes.size() - 1);
    }

    /**
     * The editors of a node, one tab each: those registered for its class, the default first,
     * then the source text.
     */
    public static JTabbedPane editors(Node node) {
        Context context = Context.newIdeContext(node);
        JTabbedPane pane = new JTabbedPane(JTabbedPane.BOTTOM);
        List<Editor> editors = new ArrayList<>();
        for (EditorAddin addin : EditorManager.getEditorManager().getEditorAddins(node.getClass())) {
            try {
                Editor editor = (Editor) create(addin.getEditorClass().getName());
                editor.open(context);
                EditorManager.getEditorManager().getPreferredLayout(node.getClass(), addin.getEditorClass());
                MenuSpec spec = addin.getMenuSpecification();
                pane.addTab(spec != null ? spec.getLabel() : "Design", spec != null ? spec.getIcon() : null,
                            editor.getGUI());
                editors.add(editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CodeEditor source = new CodeEditor();
        source.open(context);
        pane.addTab("Source", source.getGUI());
        editors.add(source);
        pane.addChangeListener(e -> {
            if (pane.getSelectedIndex() == editors.size() - 1)
                source.refresh();
        });
        return pane;
    }

    /** Shows beside the editors the palette, structure pane and property inspector of a node. */
    private void showPanes(Node node) {
        Component[] shown = node == null ? new Component[3] : panes.computeIfAbsent(node, Launcher::panes);
        west.removeAll();
        if (shown[0] != null)
            west.add(shown[0]);
        east.setTopComponent(shown[1]);
        east.setBottomComponent(shown[2]);
        west.setVisible(shown[0] != null);
        east.setVisible(shown[1] != null || shown[2] != null);
        frame.validate();
        frame.repaint();
    }

    /**
     * The panes of a node, null where it has none: the palette, the structure pane (of the class
     * the explorer manager names for its class) and the property inspector; the palette and the
     * inspector where the layout that its default editor prefers shows them.
     */
    public static Component[] panes(Node node) {
        Component[] panes = new Component[3];
        Class explorerClass = ExplorerManager.getExplorerManager().getExplorerClass(node.getClass());
        List<EditorAddin> addins = EditorManager.getEditorManager().getEditorAddins(node.getClass());
        try {
            if (explorerClass != null) {
                XmlExplorer explorer = (XmlExplorer) create(explorerClass.getName());
                explorer.open(Context.newIdeContext(node));
                panes[1] = explorer.getGUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addins.isEmpty() || !(node instanceof XMLSourceNode))
            return panes;
        Class editorClass = addins.get(0).getEditorClass();
        Layout layout = EditorManager.getEditorManager().getPreferredLayout(node.getClass(), editorClass);
        JDevXmlContext context = ((XMLSourceNode) node).getXmlContext();
        if (layout != null && "true".equals(layout.getProperty("Layout.ShowPalette2")))
            panes[0] = XMLPaletteManager.createPalette(context, editorClass);
        if (layout != null && "true".equals(layout.getProperty("Layout.ShowInspector")))
            panes[2] = ((ComponentXmlGui) context.createGui(XmlUsage.PROPERTY_INSPECTOR)).getComponent();
        return panes;
    }

    /**
     * Deletes the node at the cursor of the selected document; the cursor goes to its parent, or to
     * the parent's parent when the deletion took the parent too.
     */
    private void delete() throws Exception {
        if (!(selectedNode() instanceof XMLSourceNode))
            return;
        XmlModel model = ((XMLSourceNode) selectedNode()).getXmlContext().getModel();
        DomPosition cursor = model.getSelection().getCursorLocation();
        if (cursor == null)
            return;
        org.w3c.dom.Node parent = cursor.getTargetNode().getParentNode();
        org.w3c.dom.Node grandParent = parent == null ? null : parent.getParentNode();
        model.deleteNodes(Collections.singletonList(cursor.getTargetNode()));
        org.w3c.dom.Node left = parent != null && parent.getParentNode() != null ? parent : grandParent;
        if (left != null)
            model.getSelection().setCursorLocation(DomPositionFactory.createDomPosition(left, DomPosition.INSIDE));
    }

    private void save() throws Exception {
        if (selectedNode() != null)
            selectedNode().save();
    }
}
