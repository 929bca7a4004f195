/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;

/** A command of the IDE, known by its id, carried out by its controllers. */
public class IdeAction extends AbstractAction {
    private static final Map<Integer, IdeAction> ACTIONS = new HashMap<Integer, IdeAction>();

    private final int commandId;
    private final List<Controller> controllers = new CopyOnWriteArrayList<Controller>();
    private Context context;

    /** An "&" in the name marks the letter after it as the mnemonic, as in "&Publish". */
    private IdeAction(int commandId, String name, Integer mnemonic, Icon icon, boolean enabled) {
        super(name == null ? null : StringUtils.stripMnemonic(name), icon);
        this.commandId = commandId;
        int marked = name == null ? 0 : StringUtils.getMnemonicKeyCode(name);
        if (marked != 0)
            mnemonic = marked;
        if (mnemonic != null)
            putValue(MNEMONIC_KEY, mnemonic);
        setEnabled(enabled);
    }

    public static synchronized IdeAction get(int commandId, String commandClass, String name, String category,
                                             Integer mnemonic, Icon icon, Object data, boolean enabled) {
        IdeAction action = ACTIONS.get(commandId);
        if (action == null) {
            action = new IdeAction(commandId, name, mnemonic, icon, enabled);
            ACTIONS.put(commandId, action);
        }
        return action;
    }

    public static IdeAction get(int commandId, String commandClass, String name, String category, Integer mnemonic,
                                Icon icon, Object data, Object menuSpec, boolean enabled) {
        return get(commandId, commandClass, name, category, mnemonic, icon, data, enabled);
    }

    public static synchronized IdeAction find(int commandId) {
        return ACTIONS.get(commandId);
    }

    public int getCommandId() {
        return commandId;
    }

    public void addController(Controller controller) {
        if (!controllers.contains(controller))
            controllers.add(controller);
    }

    /** Asks the controllers whether the action is enabled in the context. */
    public void updateAction(Context context) {
        this.context = context;
        for (Controller controller : controllers)
            if (controller.update(this, context))
                return;
    }

    /** Carries the action out in the context; true if a controller handled it. */
    public boolean performAction(Context context) {
        for (Controller controller : controllers)
            if (controller.handleEvent(this, context))
                return true;
        return false;
    }

    public void actionPerformed(ActionEvent e) {
        performAction(context);
    }
}
