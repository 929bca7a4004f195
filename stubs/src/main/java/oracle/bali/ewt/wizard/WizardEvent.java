/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.wizard;

import oracle.bali.ewt.event.Cancelable;

/** A page of a wizard being validated or finished; validation may cancel it. */
public class WizardEvent implements Cancelable {
    private final WizardPage page;
    private boolean cancelled;

    public WizardEvent(WizardPage page) {
        this.page = page;
    }

    public WizardPage getPage() {
        return page;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
