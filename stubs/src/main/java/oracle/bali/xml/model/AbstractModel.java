/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** What the XML model and its views share: a context and transactions. */
public abstract class AbstractModel {
    public abstract XmlContext getContext();

    public abstract void startTransaction(String name);

    public abstract void commitTransaction() throws XmlCommitException;

    public abstract void rollbackTransaction();

    public void acquireReadLock() {
    }

    public void releaseReadLock() {
    }
}
