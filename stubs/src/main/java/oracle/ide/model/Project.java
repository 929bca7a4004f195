/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.net.URL;

/** A project: here a folder whose files are the project's resources. */
public class Project extends Node {
    public Project(URL url) {
        super(url);
    }
}
