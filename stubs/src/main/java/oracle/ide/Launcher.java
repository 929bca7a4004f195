/* Stand-in for the host IDE's main program (its launcher): it reads the extension's manifest
   (META-INF/extension.xml), creates what it lists and shows one main window. */
package oracle.ide;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.builder.AbstractBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The main window: a File menu (New with the gallery's items, Open, Save) and a tab per open
 * file. A file shows in the editor registered for its extension, else as source text.
 * Arguments: files to open. The project is the folder of the setting ide.project, else the
 * working folder.
 */
public class Launcher {
    private static final Map<String, Function<Node, JComponent>> EDITORS = new HashMap<>();
    private final JFrame frame = new JFrame();
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<Node> nodes = new ArrayList<>();

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Launcher().start(args));
    }

    /** Lets an extension show files of an extension (".xsd") in an editor of its own. */
    public static void registerEditor(String extension, Function<Node, JComponent> editor) {
        EDITORS.put(extension, editor);
    }

    private void start(String[] args) {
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
                open(new TextNode(new File(arg).getAbsoluteFile().toURI().toURL()));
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

    /** Creates the gallery items the manifest lists, one menu item each. */
    private void loadExtension(JMenu gallery) throws Exception {
        Element root;
        try (InputStream in = Launcher.class.getResourceAsStream("/META-INF/extension.xml")) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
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
            open(new TextNode(chooser.getSelectedFile().toURI().toURL()));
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
        Function<Node, JComponent> editor = EDITORS.getOrDefault(path.substring(Math.max(0, path.lastIndexOf('.'))),
                                                                 Launcher::sourceEditor);
        nodes.add(node);
        tabs.addTab(new File(path).getName(), node.getIcon(), editor.apply(node), path);
        tabs.setSelectedIndex(nodes.size() - 1);
    }

    /** The node's text in a text area; edits go to the node. */
    private static JComponent sourceEditor(Node node) {
        TextNode textNode = (TextNode) node;
        JTextArea area = new JTextArea();
        try {
            area.setText(textNode.getText());
        } catch (IOException e) {
            area.setText(String.valueOf(e));
        }
        area.setCaretPosition(0);
        area.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { textNode.setText(area.getText()); }
            public void removeUpdate(DocumentEvent e) { textNode.setText(area.getText()); }
            public void changedUpdate(DocumentEvent e) { }
        });
        return new JScrollPane(area);
    }

    private void save() throws Exception {
        if (selectedNode() != null)
            selectedNode().save();
    }
}
