/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.net.URL;

/** The application that holds the projects. */
public class Workspace extends Node {
    public Workspace(URL url) {
        super(url);
    }
}
