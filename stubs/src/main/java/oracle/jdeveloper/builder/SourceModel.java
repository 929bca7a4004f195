/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.builder;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

/** Where a builder's new file goes: its project, its search path and its URL. */
public abstract class SourceModel {
    private Project project;
    private URL url;

    public abstract String getExtension();

    /** The folders new files of this kind go to, the first one by default. */
    protected abstract URLPath getSourcePath();

    public Project getProject() {
        return project;
    }

    void setProject(Project project) {
        this.project = project;
    }

    URL getURL() {
        return url;
    }

    void setURL(URL url) {
        this.url = url;
    }

    /** True if the file of the URL already exists. */
    public boolean checkForExistingFile() {
        return url != null && URLFileSystem.exists(url);
    }
}
