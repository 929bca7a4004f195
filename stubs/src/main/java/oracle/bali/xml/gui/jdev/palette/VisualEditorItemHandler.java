/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.palette;

/** Takes palette items dropped into the visual editor. */
public class VisualEditorItemHandler {
    private static final VisualEditorItemHandler INSTANCE = new VisualEditorItemHandler();

    public static VisualEditorItemHandler getInstance() {
        return INSTANCE;
    }
}
