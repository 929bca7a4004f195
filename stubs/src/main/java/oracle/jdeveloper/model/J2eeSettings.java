/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

/** The web settings of a project: its HTML root is the folder public_html of the project. */
public class J2eeSettings {
    private final Project project;

    private J2eeSettings(Project project) {
        this.project = project;
    }

    public static J2eeSettings getInstance(Project project) {
        return project == null || project.getURL() == null ? null : new J2eeSettings(project);
    }

    public URL getHtmlRootDirectory() {
        return URLFactory.newURL(project.getURL(), "public_html/");
    }
}
