/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controller;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ide.Context;

/** The context menu of an editor: its listeners fill it each time it shows. */
public class ContextMenu {
    private static final List<ContextMenuListener> LISTENERS = new CopyOnWriteArrayList<ContextMenuListener>();

    private final Context context;
    private final JPopupMenu popup = new JPopupMenu();

    public ContextMenu(Context context) {
        this.context = context;
    }

    public static void addContextMenuListener(ContextMenuListener listener) {
        LISTENERS.add(listener);
    }

    public Context getContext() {
        return context;
    }

    /** A menu item for the action, enabled as its controllers say in this menu's context. */
    public JMenuItem createMenuItem(IdeAction action) {
        action.updateAction(context);
        return new JMenuItem(action);
    }

    public void add(JMenuItem item, float section) {
        popup.add(item);
    }

    public JPopupMenu getPopup() {
        return popup;
    }

    /** Lets the listeners fill the menu. */
    public void fill() {
        popup.removeAll();
        for (ContextMenuListener listener : LISTENERS)
            listener.menuWillShow(this);
    }

    public void show(MouseEvent event) {
        fill();
        Component source = event.getComponent();
        if (popup.getComponentCount() > 0 && source != null && source.isShowing())
            popup.show(source, event.getX(), event.getY());
    }
}
