/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import oracle.ide.net.URLPath;

/** A project's resource folders: here the project folder itself. */
public class ResourcePaths {
    private final Project project;

    private ResourcePaths(Project project) {
        this.project = project;
    }

    public static ResourcePaths getInstance(Project project) {
        return new ResourcePaths(project);
    }

    public URLPath getProjectResourcesPath() {
        URLPath path = new URLPath();
        path.add(project.getURL());
        return path;
    }

    public ContentSet getResourcesContentSet() {
        return new ContentSet(project.getURL());
    }
}
