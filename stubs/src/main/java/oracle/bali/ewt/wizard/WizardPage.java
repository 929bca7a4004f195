/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.wizard;

import java.awt.Component;

/** One page of a wizard: its content and title. */
public class WizardPage {
    private final Component content;
    private final String title;

    public WizardPage(Component content, String title) {
        this.content = content;
        this.title = title;
    }

    public Component getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setInitialFocus(Component component) {
    }
}
