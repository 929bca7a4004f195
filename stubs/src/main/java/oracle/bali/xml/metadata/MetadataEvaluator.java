/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.metadata;

/** Answers metadata questions about the nodes of one document. */
public interface MetadataEvaluator {
    /** The value of the named property of the key, or null. */
    String getProperty(XmlKey key, String name);

    /** Where the metadata comes from, or null when the document has none. */
    MetadataProvider getMetadataProvider();
}
