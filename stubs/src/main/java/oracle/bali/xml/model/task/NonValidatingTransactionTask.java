/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.task;

/** A transaction task whose name is given by the subclass. */
public abstract class NonValidatingTransactionTask extends FixedNameTransactionTask {
    public NonValidatingTransactionTask() {
        super(null);
    }

    protected abstract String getTransactionNameWithoutModelAccess();

    @Override
    protected String getTransactionName() {
        return getTransactionNameWithoutModelAccess();
    }
}
