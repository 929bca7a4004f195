/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

/** Chooses which URLs a chooser shows. */
public interface URLFilter {
}
