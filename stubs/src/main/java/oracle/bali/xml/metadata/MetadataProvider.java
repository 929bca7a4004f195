/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.metadata;

import java.util.Collection;

/** Metadata bound to kinds of nodes: named properties of each key. */
public interface MetadataProvider {
    /** The value of the named property of the key, or null. */
    String getProperty(XmlKey key, String name);

    /** Every key that has some property. */
    Collection<XmlKey> getKeys();
}
