/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.swing.wizard;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.NodeCustomizer;
import oracle.ide.Ide;

import org.w3c.dom.Node;

/** Edits a node in a dialog of the pages its page provider gives. */
public class DefaultNodeWizard implements NodeCustomizer {
    protected DefaultNodeWizardPageProvider createPageProvider() {
        return new DefaultNodeWizardPageProvider();
    }

    public boolean isNodeCustomizable(XmlContext context, Node node, XmlKey key) {
        return true;
    }

    /** The page provider for a node, its pages made. */
    public DefaultNodeWizardPageProvider createPages(XmlContext context, Node node) {
        DefaultNodeWizardPageProvider provider = createPageProvider();
        provider.init(context, node);
        return provider;
    }

    /**
     * Validates every page and, when none cancels, finishes the wizard: true when it finished.
     */
    public static boolean finish(DefaultNodeWizardPageProvider provider) {
        for (int i = 0; i < provider.getWizardPageCount(); i++) {
            WizardEvent event = new WizardEvent(provider.getWizardPage(i));
            provider.wizardValidatePage(event);
            if (event.isCancelled())
                return false;
        }
        provider.wizardFinished(new WizardEvent(null));
        return true;
    }

    public boolean customizeNode(XmlContext context, Node node, XmlKey key) {
        DefaultNodeWizardPageProvider provider = createPages(context, node);
        if (provider.getWizardPageCount() == 0 || GraphicsEnvironment.isHeadless())
            return false;
        JTabbedPane pages = new JTabbedPane();
        pages.setPreferredSize(new Dimension(520, 360)); // the size of a wizard dialog, as the pages expect
        for (int i = 0; i < provider.getWizardPageCount(); i++) {
            WizardPage page = provider.getWizardPage(i);
            pages.addTab(page.getTitle(), page.getContent());
        }
        while (JOptionPane.showConfirmDialog(Ide.getMainWindow(), pages, provider.getWizardPage(0).getTitle(),
                                             JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) ==
               JOptionPane.OK_OPTION) {
            if (finish(provider))
                return true;
        }
        return false;
    }
}
