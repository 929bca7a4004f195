/*
 * Builds a node wizard for a schema element that puts a namespace page ahead of the default node
 * pages. The wizard only supplies its own page provider. That provider builds the namespace page
 * after the default pages in initializePages and shifts page indices by one. It checks the
 * namespace page during page validation and commits the namespace panel when the wizard finishes.
 */
package oracle.jdevimpl.xml.schema;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.xml.gui.swing.wizard.DefaultNodeWizard;
import oracle.bali.xml.gui.swing.wizard.DefaultNodeWizardPageProvider;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Element;

/**
 * Node wizard for schema elements.
 *
 */
public class SchemaWizard extends DefaultNodeWizard {
  protected DefaultNodeWizardPageProvider createPageProvider() {
    return new SchemaPageProvider();
  }

  /**
   * Page provider that puts a namespace page in front of the default pages.
   *
   */
  private class SchemaPageProvider extends DefaultNodeWizardPageProvider {
    private WizardPage namespacePage;
    private NamespacePanel namespacePanel;

    public int getWizardPageCount() {
      return super.getWizardPageCount() + 1; // pages + namespace
    }

    public WizardPage getWizardPage(int index) {
      if (index == 0) {
        return namespacePage;
      }

      // Index 0 is the namespace page, so index 1 maps to default page 0, and so on.
      return super.getWizardPage(index - 1);
    }

    protected void initializePages() {
      // default pages
      super.initializePages();

      // namespace
      JPanel panel = new JPanel(new BorderLayout(5, 5));
      panel.setBorder(new EmptyBorder(5, 5, 5, 5));
      // Casts assume the context model is an XmlSchemaModel and the node an Element; anything else
      // throws ClassCastException.
      namespacePanel = new NamespacePanel((XmlSchemaModel) getContext().getModel(), (Element) getNode());
      panel.add(namespacePanel);

      HelpUtils.setHelpID(panel, getHelpID(false));
      namespacePage = new WizardPage(panel, XmlSchemaArb.getString(XmlSchemaArb.NAMESPACE_PAGE_TITLE));
      namespacePage.setInitialFocus(namespacePanel.getInitialFocus());
    }

    public void wizardFinished(WizardEvent event) {
      namespacePanel.commitData();
    }

    public void wizardValidatePage(WizardEvent event) {
      boolean valid = true;

      // Only the namespace page is checked here; a failed check cancels the event.
      if (event.getPage() == namespacePage) {
        valid = namespacePanel.validateData();
      }

      if (!valid) {
        ((Cancelable) event).cancel();
      }

      // The default validation still runs, even after a cancel.
      super.wizardValidatePage(event);
    }

    /**
     * The namespace page asks with false, so it gets the namespace help ID.
     */
    protected String getHelpID(boolean commonPage) {
      if (commonPage) {
        return "f1_xsdnmspcommon_html";
      } else {
        return "f1_xsdnmspnmsp_html";
      }
    } // getHelpID()

  } // class SchemaPageProvider
} // class SchemaWizard
