/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.layout;

/** Sets up the layout an editor prefers. */
public interface PreferredLayoutListener {
    void onInitializeLayout(PreferredLayoutEvent event);

    void onPreferredLayoutActivate(PreferredLayoutEvent event);
}
