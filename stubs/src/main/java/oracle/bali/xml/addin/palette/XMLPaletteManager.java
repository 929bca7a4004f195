/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.addin.palette;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.palette.VisualEditorItemHandler;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.creatable.XmlCreatable;
import oracle.javatools.dialogs.MessageDialog;

import org.w3c.dom.Node;

/** Which handler takes palette drops into an editor, and the palette of a document. */
public final class XMLPaletteManager {
    private static final Map<Class, Object> HANDLERS = new HashMap<Class, Object>();

    private XMLPaletteManager() {
    }

    public static synchronized void registerItemHandler(Object handler, Class editorClass) {
        HANDLERS.put(editorClass, handler);
    }

    public static synchronized Object getItemHandler(Class editorClass) {
        return HANDLERS.get(editorClass);
    }

    /**
     * The palette of a document: the element keys of its metadata that have a palette property,
     * one button each on the tab of their palettePage. A button creates its key's creatable,
     * through the item handler registered for the editor, in the document's active GUI.
     */
    public static Component createPalette(JDevXmlContext context, Class editorClass) {
        JTabbedPane pages = new JTabbedPane();
        XmlMetadataResolver resolver = context.getModel().getXmlMetadataResolver();
        MetadataProvider provider = resolver.getMetadataEvaluator().getMetadataProvider();
        for (XmlKey key : provider == null ? Collections.<XmlKey>emptyList() : provider.getKeys()) {
            String palette = resolver.getProperty(key, "palette");
            if (key.getNodeType() != Node.ELEMENT_NODE || palette == null)
                continue;
            String page = resolver.getProperty(key, "palettePage");
            int index = pages.indexOfTab(page);
            if (index < 0) {
                JPanel holder = new JPanel(new BorderLayout());
                holder.add(new JPanel(new GridLayout(0, 2)), BorderLayout.NORTH);
                pages.addTab(page, holder);
                index = pages.getTabCount() - 1;
                pages.setBorder(BorderFactory.createTitledBorder(palette));
            }
            JButton item = new JButton(key.getLocalName());
            item.addActionListener(e -> insert(context, editorClass, resolver.createCreatable(key), key));
            ((JPanel) ((JPanel) pages.getComponentAt(index)).getComponent(0)).add(item);
        }
        return pages;
    }

    private static void insert(JDevXmlContext context, Class editorClass, XmlCreatable creatable, XmlKey key) {
        String title = "Insert " + key.getLocalName();
        VisualEditorItemHandler handler = (VisualEditorItemHandler) getItemHandler(editorClass);
        try {
            if (context.getActiveGui() == null || handler.insertItem(creatable, context.getActiveGui()) == null)
                MessageDialog.error(null, key.getLocalName() + " cannot be inserted at the selected node.", title, null);
        } catch (Exception e) {
            MessageDialog.error(null, String.valueOf(e), title, null);
        }
    }
}
