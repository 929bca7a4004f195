/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.indexing;

/** An indexing factory that is told which document is being indexed. */
public interface ContextualIndexingFactory extends IndexingFactory {
    void setIndexingContext(XmlIndexingContext context);
}
