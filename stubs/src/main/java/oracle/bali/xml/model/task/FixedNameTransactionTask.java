/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

/** One named transaction on a model: started, performed, committed, or rolled back on failure. */
public abstract class FixedNameTransactionTask {
    private final String name;

    public FixedNameTransactionTask(String name) {
        this.name = name;
    }

    protected String getTransactionName() {
        return name;
    }

    protected abstract void performTask(AbstractModel model) throws XmlCommitException;

    /** Returns true if the transaction was committed. */
    public boolean run(AbstractModel model) {
        model.startTransaction(getTransactionName());
        try {
            performTask(model);
            model.commitTransaction();
            return true;
        } catch (Exception e) {
            model.rollbackTransaction();
            return false;
        }
    }
}
