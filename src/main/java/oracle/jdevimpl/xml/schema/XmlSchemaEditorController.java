/*
 * Wires fifteen schema-editing commands into the IDE and routes them to whatever
 * XmlSchemaDesignGui is active in the current XML context. The constructor runs createActions,
 * which obtains an IdeAction for each command id and adds this controller to it, so the IDE
 * consults this object when it updates or runs those commands. menuWillShow asks the active schema
 * GUI which command ids it wants and adds a menu item for each. handleEvent forwards the chosen
 * action to that same GUI. update claims four display commands outright and lets the GUI set the
 * state of the others only while a schema design GUI is active.
 */
package oracle.jdevimpl.xml.schema;

import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

/**
 * XML Schema node controller.
 *
 * Handles context menu creation.
 */
public class XmlSchemaEditorController  implements Controller, ContextMenuListener {

    // ---------------------------------------------------------------------
    // Public Constants
    // ---------------------------------------------------------------------
    /**
     *  Command id constants.
     */
    public final static int TOGGLE_REFERENCE_CMD_ID = Ide.findOrCreateCmdID("XML_SCHEMA_TOGGLE_REFERENCE_CMD_ID");
    /**
     * Each id is looked up by its string key, and update and handleEvent compare against these
     * ids, so a key must keep its exact spelling (including the "SCHEAM" ones) or the command maps
     * to a different id.
     */
    public final static int SET_TYPE_CMD_ID         = Ide.findOrCreateCmdID("XML_SCHEMA_SET_TYPE_CMD_ID");
    public final static int SET_BASE_TYPE_CMD_ID    = Ide.findOrCreateCmdID("XML_SCHEMA_SET_BASE_TYPE_CMD_ID");
    public final static int SET_ITEM_TYPE_CMD_ID    = Ide.findOrCreateCmdID("XML_SCHEMA_SET_ITEM_TYPE_CMD_ID");
    public final static int ADD_MEMBER_TYPE_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEMA_ADD_MEMBER_TYPE_CMD_ID");
    public final static int REMOVE_MEMBER_TYPE_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEMA_REMOVE_MEMBER_TYPE_CMD_ID");
    public final static int EDIT_ANNOTATION_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEAM_EDIT_ANNOTATION_CMD_ID");
    public final static int PUBLISH_DIAGRAM_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEAM_PUBLISH_DIAGRAM_CMD_ID");
    public final static int PUBLISH_SUBTREE_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEAM_PUBLISH_SUBTREE_CMD_ID");
    public final static int EDIT_NAMESPACES_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEAM_EDIT_NAMESPACES_CMD_ID");
    /**
     * Its key lacks the schema prefix the other keys use; update gives this command its own
     * branch, which can disable it when the GUI does not allow code assist.
     */
    public final static int CODE_ASSIST_CMD_ID     = Ide.findOrCreateCmdID("audit-assist");
    public final static int MAKE_GLOBAL_CMD_ID      = Ide.findOrCreateCmdID("XML_SCHEAM_MAKE_GLOBAL_CMD_ID");
    public final static int MAKE_TYPE_GLOBAL_CMD_ID      = Ide.findOrCreateCmdID("XML_SCHEAM_MAKE_TYPE_GLOBAL_CMD_ID");
    public final static int HIDE_ATTRIBUTES_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEMA_HIDE_ATTRIBUTES_CMD_ID");
    public final static int SHOW_ATTRIBUTES_CMD_ID  = Ide.findOrCreateCmdID("XML_SCHEMA_SHOW_ATTRIBUTES_CMD_ID");


    // ---------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------
    XmlSchemaEditorController() {
        // Package-private, so only code in this package creates the controller.
        super();
        // Registration happens at construction: until an instance exists, none of the actions
        // below has this controller attached, and update and handleEvent are never called here.
        createActions();
    }

    // ---------------------------------------------------------------------
    // Implementation of ContextMenuListener
    // ---------------------------------------------------------------------

    /**
     *  Add context menu items for the dom node selected in the tree.
     */
    public void menuWillShow(ContextMenu contextMenu)
    {
        // The menu's context is turned into an XML context; a null result means the menu is not
        // over an XML editor, and no items are added.
        Context ctx = contextMenu.getContext();
        JDevXmlContext xmlCtx = JDevXmlContext.getXmlContext(ctx);
        if (null != xmlCtx)
        {
            XmlGui gui = xmlCtx.getActiveGui();
            // Only a schema design GUI contributes items; with any other active GUI the menu is
            // left as it was.
            if (null != gui && gui instanceof XmlSchemaDesignGui) {
                // The GUI supplies the ids as a list of Integer objects; each entry is cast and
                // unboxed, so a non-Integer entry would throw a ClassCastException.
                List actionIds = ((XmlSchemaDesignGui) gui).getSchemaActions();
                for (Iterator iter = actionIds.iterator(); iter.hasNext(); ) {
                    int cmdId = ((Integer) iter.next()).intValue();
                    // The action is found by id; for the ids registered in createActions, this
                    // controller is already attached to it.
                    IdeAction action = IdeAction.find(cmdId);
                    JMenuItem menuItem = contextMenu.createMenuItem(action);
                    // Items go into the dynamic context-menu section and are added each time the
                    // menu is about to show.
                    contextMenu.add(menuItem, MenuConstants.SECTION_DYNAMIC_CTXT_MENU);
                }
            }
        }
    }

    /**
     * Nothing is added outside menuWillShow that would need removing here.
     */
    public void menuWillHide(ContextMenu contextMenu) {
        // do nothing
    }

    // ---------------------------------------------------------------------
    // Implementation of Controller
    // ---------------------------------------------------------------------

    public boolean handleDefaultAction(Context context) {
        // Returns false, so this controller never claims a node's default action.
        return false;
    }

    public boolean handleEvent(IdeAction action, Context context)
    {
        // If there is no XML context or no schema GUI, the method returns false and the event is
        // left to other controllers.
        JDevXmlContext xmlCtx = JDevXmlContext.getXmlContext(context);
        if (null != xmlCtx)
        {
            XmlGui gui = xmlCtx.getActiveGui();
            if (null != gui && gui instanceof XmlSchemaDesignGui) {
                // The GUI's own result is returned, so whether the event counts as handled is
                // decided by the schema GUI.
                return ((XmlSchemaDesignGui) gui).handleAction(action);
            }
        }
        return false;
    }

    public boolean update(IdeAction action, Context context) {
        // Starts false, and only the matching branches below set it; any command not listed stays
        // unhandled.
        boolean handled = false;
        int command = action.getCommandId();
        // The publish and attribute show/hide commands are claimed without asking the GUI, and
        // their enabled state is not touched here.
        if (command == PUBLISH_DIAGRAM_CMD_ID
            || command == PUBLISH_SUBTREE_CMD_ID
            || command == HIDE_ATTRIBUTES_CMD_ID
            || command == SHOW_ATTRIBUTES_CMD_ID
            )
        {
            handled = true;
        }
        else if (command == TOGGLE_REFERENCE_CMD_ID
            || command == SET_TYPE_CMD_ID
            || command == SET_BASE_TYPE_CMD_ID
            || command == SET_ITEM_TYPE_CMD_ID
            || command == ADD_MEMBER_TYPE_CMD_ID
            || command == REMOVE_MEMBER_TYPE_CMD_ID
            || command == EDIT_ANNOTATION_CMD_ID
            || command == EDIT_NAMESPACES_CMD_ID
            || command == MAKE_GLOBAL_CMD_ID
            || command == MAKE_TYPE_GLOBAL_CMD_ID
            )
        {
            // The editing commands need a schema design GUI; without one they are not claimed, and
            // their state is left to other controllers.
            JDevXmlContext xmlCtx = JDevXmlContext.getXmlContext(context);
            if (null != xmlCtx)
            {
                XmlGui gui = xmlCtx.getActiveGui();
                if (null != gui && gui instanceof XmlSchemaDesignGui) {
                    ((XmlSchemaDesignGui) gui).handleActionUpdate(action);
                    // The GUI sets the action's state in handleActionUpdate; this controller only
                    // reports that it dealt with the command.
                    handled = true;
                }
            }
        } else if (command == CODE_ASSIST_CMD_ID ) {
            // Code assist follows the same GUI lookup but adds a gate: the GUI is asked whether
            // code assist is allowed in this XML context.
            JDevXmlContext xmlCtx = JDevXmlContext.getXmlContext(context);
            if (null != xmlCtx)
            {
                XmlGui gui = xmlCtx.getActiveGui();
                if (null != gui && gui instanceof XmlSchemaDesignGui) {
                    XmlSchemaDesignGui schemaGui =  (XmlSchemaDesignGui)gui;
                    if (schemaGui.isEnableCodeAssist(xmlCtx)) {
                        schemaGui.handleActionUpdate(action);
                    } else {
                        // When code assist is not allowed, the action is disabled here instead of
                        // being left in whatever state it had before.
                        action.setEnabled(false);
                    }
                    // Reached on both paths, so a schema design GUI always claims code assist,
                    // whether it enabled it or not.
                    handled = true;
                }
            }
        }
        return handled;
    }

    // ---------------------------------------------------------------------
    // Privates
    // ---------------------------------------------------------------------
    private void createActions()
    {
        // Toggle reference is the only action given a mnemonic and an icon; every other action
        // passes null for both.
        toggleReferenceAction =
            IdeAction.get(TOGGLE_REFERENCE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.TOGGLE_REFERENCE),
                          null,
                          XmlSchemaArb.getInteger(XmlSchemaArb.TOGGLE_REFERENCE_MNEMONIC),
                          XmlSchemaImageConstants.getIcon("images/reference.png"),
                          null,
                          true);
        // Adding this controller to the action is what routes its update and handleEvent calls to
        // the methods above; an action created without this step would never reach the schema GUI.
        toggleReferenceAction.addController(this);

        setTypeAction =
            IdeAction.get(SET_TYPE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.SET_TYPE),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        setTypeAction.addController(this);

        // Like set type, this and the following actions differ only in command id and label text.
        setBaseTypeAction =
            IdeAction.get(SET_BASE_TYPE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.SET_BASE_TYPE),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        setBaseTypeAction.addController(this);

        setItemTypeAction =
            IdeAction.get(SET_ITEM_TYPE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.SET_ITEM_TYPE),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        setItemTypeAction.addController(this);

        addMemberTypeAction =
            IdeAction.get(ADD_MEMBER_TYPE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.ADD_MEMBER_TYPE),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        addMemberTypeAction.addController(this);

        removeMemberTypeAction =
            IdeAction.get(REMOVE_MEMBER_TYPE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.REMOVE_MEMBER_TYPE),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        removeMemberTypeAction.addController(this);

        editAnnotationAction =
            IdeAction.get(EDIT_ANNOTATION_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.EDIT_ANNOTATION),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        editAnnotationAction.addController(this);


        // The two publish actions are registered like the rest, but update claims them without
        // delegating to the GUI.
        publishDiagramAction =
            IdeAction.get(PUBLISH_DIAGRAM_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.PUBLISH_DIAGRAM),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        publishDiagramAction.addController(this);

        publishSubtreeAction =
            IdeAction.get(PUBLISH_SUBTREE_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.PUBLISH_SUBTREE),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        publishSubtreeAction.addController(this);

        editNamespacesAction =
            IdeAction.get(EDIT_NAMESPACES_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.EDIT_NAMESPACES),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        editNamespacesAction.addController(this);

        makeGlobalAction =
            IdeAction.get(MAKE_GLOBAL_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.MAKE_GLOBAL),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        makeGlobalAction.addController(this);

        makeTypeGlobalAction =
            IdeAction.get(MAKE_TYPE_GLOBAL_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.MAKE_TYPE_GLOBAL),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        makeTypeGlobalAction.addController(this);


        // Code assist is registered under the shared command id; update decides per context
        // whether it is enabled.
        codeAssistAction =
            IdeAction.get(CODE_ASSIST_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_CODE_ASSIST_TEXT),
                          null,
                          null,
                          null,
                          null,
                          null, true);
        codeAssistAction.addController(this);


        // Hide and show attributes are claimed in update's first branch, like the publish actions.
        hideAttributesAction =
            IdeAction.get(HIDE_ATTRIBUTES_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.HIDE_ATTRIBUTES),
                          null,
                          null,
                          null,
                          null,
                          null,
                          true);
        hideAttributesAction.addController(this);

        showAttributesAction =
            IdeAction.get(SHOW_ATTRIBUTES_CMD_ID,
                          null,
                          XmlSchemaArb.getString(XmlSchemaArb.SHOW_ATTRIBUTES),
                          null,
                          null,
                          null,
                          null,
                          null,
                          true);
        showAttributesAction.addController(this);

    }


    /**
     * These public fields keep references to the actions created in createActions; they are
     * assigned only there, at construction.
     */
    public IdeAction toggleReferenceAction;
    public IdeAction setTypeAction;
    public IdeAction setBaseTypeAction;
    public IdeAction setItemTypeAction;
    public IdeAction addMemberTypeAction;
    public IdeAction removeMemberTypeAction;
    public IdeAction editAnnotationAction;
    public IdeAction publishDiagramAction;
    public IdeAction publishSubtreeAction;
    public IdeAction editNamespacesAction;
    public IdeAction makeGlobalAction;
    public IdeAction makeTypeGlobalAction;
    public IdeAction codeAssistAction;
    public IdeAction hideAttributesAction;
    public IdeAction showAttributesAction;


}
