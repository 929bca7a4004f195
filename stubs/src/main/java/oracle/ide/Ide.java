/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide;

import java.io.File;
import java.net.MalformedURLException;

import oracle.ide.model.Project;

/** The IDE's global state: the active project and the IDE's home folder. */
public final class Ide {
    private static Project activeProject;

    private Ide() {
    }

    /** The project of the folder named by the setting ide.project, else of the working folder. */
    public static synchronized Project getActiveProject() {
        if (activeProject == null) {
            File folder = new File(System.getProperty("ide.project", System.getProperty("user.dir")));
            try {
                activeProject = new Project(folder.getAbsoluteFile().toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return activeProject;
    }

    public static synchronized void setActiveProject(Project project) {
        activeProject = project;
    }
}
