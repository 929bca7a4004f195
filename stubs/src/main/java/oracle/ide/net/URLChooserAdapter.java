/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

/** Told of the changes in a URL chooser. */
public class URLChooserAdapter {
    public void listSelectionChanged(URLChooserEvent event) {
    }

    public void urlFilterChanged(URLChooserEvent event) {
    }
}
