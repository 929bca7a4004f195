/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

/** Told when an observed node is reloaded or closed. */
public interface Observer {
    void update(Object observed, UpdateMessage change);
}
