/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

/** One named transaction on a model: started, performed, committed, or rolled back on failure. */
public abstract class FixedNameTransactionTask {
    private final String name;
    private boolean cancelled;

    public FixedNameTransactionTask(String name) {
        this.name = name;
    }

    protected String getTransactionName() {
        return name;
    }

    protected abstract void performTask(AbstractModel model) throws XmlCommitException;

    /** Called from performTask: the transaction is rolled back instead of committed. */
    protected void cancelTask() {
        cancelled = true;
    }

    /** Called when the commit failed, after the rollback; true when the failure was dealt with. */
    protected boolean handleThrownXmlCommitException(AbstractModel model, XmlCommitException exception,
                                                     String transactionName) {
        return false;
    }

    /** Returns true if the transaction was committed. */
    public boolean run(AbstractModel model) {
        cancelled = false;
        String transactionName = getTransactionName();
        model.startTransaction(transactionName);
        try {
            performTask(model);
            if (cancelled) {
                model.rollbackTransaction();
                return false;
            }
            model.commitTransaction();
            return true;
        } catch (XmlCommitException e) {
            model.rollbackTransaction();
            handleThrownXmlCommitException(model, e, transactionName);
            return false;
        } catch (RuntimeException e) {
            model.rollbackTransaction();
            return false;
        }
    }
}
