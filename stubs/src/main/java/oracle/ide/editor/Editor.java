/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.editor;

import java.awt.Component;

import oracle.ide.Context;
import oracle.ide.view.View;

/** An editor of a document node, shown in the editor area. */
public abstract class Editor extends View {
    /** Opens the editor on the node of the context. */
    public void open(Context context) {
        setContext(context);
    }

    public abstract Component getGUI();
}
