/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.builder;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;

/** A gallery item that builds a new file through a model and a one-page dialog. */
public abstract class AbstractBuilder {
    private BaliWizardPanel panel;

    public abstract Icon getIcon();

    public abstract String getShortLabel();

    public abstract String getLongLabel();

    protected abstract String _getTitleString();

    protected String getHeaderDescription() {
        return null;
    }

    protected abstract AbstractBuilderModel _buildModel(Context context);

    protected abstract BaliWizardPanel buildPanel(Context context, BaliWizardState state);

    /** The dialog around the panel: OK writes the panel to the state and closes only if that passes. */
    protected JEWTDialog buildDialog(Context context, BaliWizardState state) {
        panel = buildPanel(context, state);
        JPanel content = new JPanel(new BorderLayout(0, 10));
        if (getHeaderDescription() != null)
            content.add(new JLabel(getHeaderDescription()), BorderLayout.NORTH);
        content.add((Component) panel);
        return new JEWTDialog(content, _getTitleString(), () -> panel.validateAndWriteToState(state));
    }

    /** Runs the builder: model, dialog, then on OK the new file. Returns its node, or null. */
    public Node invoke(Context context, Component owner) throws ReflectiveOperationException {
        AbstractBuilderModel model = _buildModel(context);
        JEWTDialog dialog = buildDialog(context, model);
        panel.initializeFromState(model);
        return dialog.runDialog(owner) ? model.build() : null;
    }
}
