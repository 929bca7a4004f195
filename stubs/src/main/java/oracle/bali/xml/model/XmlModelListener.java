/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** Told of each change of a model. */
public interface XmlModelListener {
    void modelChanged(XmlModelEvent event);
}
