/* Stand-in for the host IDE's interface of this name, with only the members this project calls. */
package oracle.jdeveloper.wizard.common;

/** The state a wizard's pages read and write: the builder's model. */
public interface BaliWizardState {
}
