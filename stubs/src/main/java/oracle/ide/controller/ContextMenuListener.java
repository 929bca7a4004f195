/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controller;

import oracle.ide.Context;

/** Adds items to a context menu before it shows. */
public interface ContextMenuListener {
    void menuWillShow(ContextMenu menu);

    void menuWillHide(ContextMenu menu);

    boolean handleDefaultAction(Context context);
}
