/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.layout;

public class PreferredLayoutEvent {
    private final Layout layout;

    public PreferredLayoutEvent(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }
}
