/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.swing.wizard;

import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/** The pages of the wizard that edits a node; it has none of its own. */
public class DefaultNodeWizardPageProvider {
    private XmlContext context;
    private Node node;

    void init(XmlContext context, Node node) {
        this.context = context;
        this.node = node;
        initializePages();
    }

    public XmlContext getContext() {
        return context;
    }

    public Node getNode() {
        return node;
    }

    protected void initializePages() {
    }

    public int getWizardPageCount() {
        return 0;
    }

    public WizardPage getWizardPage(int index) {
        return null;
    }

    public void wizardValidatePage(WizardEvent event) {
    }

    public void wizardFinished(WizardEvent event) {
    }

    protected String getHelpID(boolean commonPage) {
        return null;
    }
}
