/* Stand-in for the host IDE's main program (its launcher): it reads the extension's manifest
   (META-INF/extension.xml), creates what it lists and shows one main window. */
package oracle.ide;

import java.awt.BorderLayout;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.util.MenuSpec;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.builder.AbstractBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The main window: a File menu (New with the gallery's items, Open, Save) and a tab per open
 * file, shown in the editors registered for its node type and as source text.
 * Arguments: files to open. The project is the folder of the setting ide.project, else the
 * working folder.
 */
public class Launcher {
    private final JFrame frame = new JFrame();
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<Node> nodes = new ArrayList<>();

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
        try {
            loadExtension(gallery);
            for (String arg : args)
                open(NodeFactory.findOrCreate(new File(arg).getAbsoluteFile().toURI().toURL()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        frame.setJMenuBar(bar);
        frame.add(tabs, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 650);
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
     * Reads the manifest, initializes its add-ins and registers its controllers, once; returns its
     * root.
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

    private void save() throws Exception {
        if (selectedNode() != null)
            selectedNode().save();
    }
}
