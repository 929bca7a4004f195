/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.help;

import java.awt.Component;

/** The IDE's help. The stand-in has no help content, so topics are not kept. */
public class HelpSystem {
    private static final HelpSystem INSTANCE = new HelpSystem();

    public static HelpSystem getHelpSystem() {
        return INSTANCE;
    }

    public void registerTopic(Component component, String topicId) {
    }
}
