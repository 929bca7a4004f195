/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;

/** A user interface over a view of a document, told of the changes of its model. */
public class XmlGui {
    private final XmlView view;
    private final XmlModelListener listener = new XmlModelListener() {
        public void modelChanged(XmlModelEvent event) {
            handleModelChangeEvent(event);
        }
    };
    private boolean shown;

    public XmlGui(XmlView view) {
        this.view = view;
        view.addModelListener(listener);
    }

    public XmlView getView() {
        return view;
    }

    /** Called by the host when the GUI is shown or hidden. */
    public void setShown(boolean shown) {
        if (this.shown == shown)
            return;
        this.shown = shown;
        if (shown)
            handleShown();
        else
            handleHidden();
    }

    protected void handleShown() {
    }

    protected void handleHidden() {
    }

    protected void handleModelChangeEvent(XmlModelEvent event) {
    }

    public void dispose() {
        view.removeModelListener(listener);
    }
}
