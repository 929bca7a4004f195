/* Stand-in for the host IDE's interface of this name, with only the members this project calls. */
package oracle.jdeveloper.wizard.common;

/** A wizard page: filled from the state when shown, written back to it on OK. */
public interface BaliWizardPanel {
    void initializeFromState(BaliWizardState state);

    /** Checks the page; false keeps the dialog open. */
    boolean validateAndWriteToState(BaliWizardState state);
}
