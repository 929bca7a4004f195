/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/** Creates the GUIs of a document for the uses it serves. */
public interface XmlGuiFactory {
    /** A new GUI over the view for that use, or null if this factory serves another. */
    XmlGui createGui(XmlUsage usage, XmlView view);
}
