package oracle.jdevimpl.xml.schema;

import java.net.URL;

import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.palette.XMLPaletteManager;
import oracle.bali.xml.gui.jdev.StandardXmlVisualEditor;
import oracle.bali.xml.gui.jdev.explorer.XmlExplorer;
import oracle.bali.xml.gui.jdev.palette.VisualEditorItemHandler;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.DocumentInfo;
import oracle.ide.util.MenuSpec;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

/**
 * This class initializes and registers the Schema editor panel which is
 * launched from the selection of an XMLSchema document from the Explorer
 * panel.
 * It also registers the Schema node in the explorer and registers the editor
 * to be opened default when an XMLSchema document is selected.
 * It also registers the ItemHandler that allows the Schema elements to
 * be dragged and dropped from the palette to the Schema Design Editor (diagram)
 * window.
 */
public class XmlSchemaEditorAddin extends EditorAddin implements PreferredLayoutListener
{
    public XmlSchemaEditorAddin() {
        super();
    }

    /**
     * Provide the class of the editor: the standard XML visual editor.
     */
    public Class getEditorClass() {
        return StandardXmlVisualEditor.class;
    }

    /**
     * This editor is the default one for its nodes.
     */
    public boolean isDefault() {
        return true;
    }

    /**
     * Specify the menu spec of this addin.
     */
    public MenuSpec getMenuSpecification() {
        // The spec is built on the first call and cached, so every later call returns the same
        // MenuSpec instance.
        if (menuSpec == null) {
            menuSpec = new MenuSpec(XmlSchemaArb.getString(XmlSchemaArb.XML_SCHEMA_EDITOR),
                                    XmlSchemaArb.getInteger(XmlSchemaArb.XML_SCHEMA_EDITOR_MNEMONIC),
                                    XmlSchemaImageConstants.getIcon("images/xmlSchema.png"));
        }
        return menuSpec;
    }

    public void initialize() {

        // register the XDB extension schema
        URL xdbSchemaURL = XmlSchemaEditorAddin.class.getResource(XDB_SCHEMA);
        // The XDB extension schema is loaded from a resource beside this class and registered for
        // ".xsd" before the UI check, so it is registered even when no UI is created.
        SchemaRegistryAddin.registerSchema(xdbSchemaURL, ".xsd");

        // Everything below needs the UI. Without it, only the schema registration above takes
        // effect.
        if (Ide.getIdeArgs().getCreateUI()) {

            // initialize explorer
            ExplorerManager em = ExplorerManager.getExplorerManager();
            // No explorer registration is made when there is no explorer manager.
            if (em != null) {
                em.register(XmlSchemaNode.class, SchemaExplorer.class, getEditorClass(), XmlSchemaArb.getString(XmlSchemaArb.XML_SCHEMA_EXPLORER),
                            null);
            }

            // initialize document type
            new DocumentInfo(XmlSchemaArb.getString(XmlSchemaArb.XML_SCHEMA_DOCUMENT),
                             XmlSchemaImageConstants.getIcon("images/xmlSchema.png"));

            // initialize XML editor
            XMLEditorAddin.register(XmlSchemaNode.class, ".xsd");

            // initialize editor manager
            EditorManager editorManager = EditorManager.getEditorManager();
            if (editorManager != null) {
                editorManager.register(this, new Class[] { XmlSchemaNode.class });
            }

            // initialize preferred layout listener
            EditorManager.getEditorManager().registerPreferredLayoutListener(XmlSchemaNode.class,
                                                                             getEditorClass(),
                                                                             LAYOUT_NAME,
                                                                             this);
            // The same listener and layout name are registered for the code editor too, so a
            // schema node gets the palette and inspector in either editor.
            EditorManager.getEditorManager().registerPreferredLayoutListener(XmlSchemaNode.class,
                                                                             CodeEditor.class,
                                                                             LAYOUT_NAME,
                                                                             this);

            // register the VisualEditor's ItemHandler for palette drops
            // into this editor
            XMLPaletteManager.registerItemHandler(VisualEditorItemHandler.getInstance(),
                                                  getEditorClass());
        }
    }

    /**
     * Specify that this addin is not duplicable.
     */
    public boolean isDuplicable() {
        // Only one instance of this editor per node.
        return false;
    }

    /**
     * Adds nothing to XmlExplorer. It is the explorer class registered for XmlSchemaNode in
     * initialize.
     */
    public static class SchemaExplorer extends XmlExplorer { }

    // ---------------------------------------------------------------------
    // Implementation of PreferredLayoutListener
    // ---------------------------------------------------------------------

    /**
     * Called after a layout is initialized but before it is brought to
     * the user. Shows the palette and the inspector.
     * @param  e   notification event
     */
    public void onInitializeLayout(PreferredLayoutEvent e) {
        Layout layout = e.getLayout();
        // Layout properties hold strings, so the flags are stored as "true".
        layout.setProperty("Layout.ShowPalette2", Boolean.TRUE.toString());
        layout.setProperty("Layout.ShowInspector", Boolean.TRUE.toString());
    }

    /**
     * Called when the layout is brought to the user. Nothing to do here.
     * @param  layoutEvent   notification event
     */
    public void onPreferredLayoutActivate(PreferredLayoutEvent layoutEvent) {
    }

    // ---------------------------------------------------------------------
    // Privates
    // ---------------------------------------------------------------------

    private MenuSpec menuSpec;

    private final static String XDB_SCHEMA = "XDBExt.xsd";

    /**
     * Key shared by both preferred-layout registrations in initialize.
     */
    private final static String LAYOUT_NAME = "Schema Editing";
}
