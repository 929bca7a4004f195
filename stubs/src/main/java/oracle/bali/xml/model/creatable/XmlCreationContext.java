/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.creatable;

import oracle.bali.xml.model.XmlView;

/** Where a palette item is being created: the view it is dropped into. */
public class XmlCreationContext {
    private final XmlView view;

    public XmlCreationContext(XmlView view) {
        this.view = view;
    }

    public XmlView getModel() {
        return view;
    }
}
