/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.view;

import oracle.ide.Context;

/** A part of the IDE's window that shows something in a context. */
public class View {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
