/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.net.URL;

/** A set of a project's folders of one kind. */
public class ContentSet {
    private final URL[] rootDirs;

    public ContentSet(URL... rootDirs) {
        this.rootDirs = rootDirs;
    }

    public URL[] getAllRootDirs() {
        return rootDirs.clone();
    }
}
