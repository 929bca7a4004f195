/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import oracle.bali.xml.dom.position.DomPosition;

/** The cursor of a model: where the user is in the document. */
public class XmlSelection {
    private final XmlModel model;
    private DomPosition cursorLocation;

    XmlSelection(XmlModel model) {
        this.model = model;
    }

    public DomPosition getCursorLocation() {
        return cursorLocation;
    }

    /** Moves the cursor and tells the model's listeners. */
    public void setCursorLocation(DomPosition location) {
        Object old = cursorLocation;
        cursorLocation = location;
        model.firePropertyChange("cursorLocation", old, location);
    }
}
