/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

/** A change in a URL chooser: here, of its filter. */
public class URLChooserEvent {
    private final URLFilter currentFilter;

    public URLChooserEvent(URLFilter currentFilter) {
        this.currentFilter = currentFilter;
    }

    public URLFilter getCurrentFilter() {
        return currentFilter;
    }
}
