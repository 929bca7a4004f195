/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

public class XmlModelAdapter implements XmlModelListener {
    public void modelChanged(XmlModelEvent event) {
    }
}
