/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.handler.classpath;

import java.net.URL;

import oracle.ide.model.Project;

/** Resolves classpath: URLs ("classpath:/a/b.xsd") to the resource of that path on the class path. */
public class ClasspathSingleton {
    /** The URL of the resource, or the URL unchanged when the class path has no such resource. */
    public URL resolveClasspathURL(Project project, URL url) {
        String path = url.getPath();
        while (path.startsWith("/"))
            path = path.substring(1);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL resource = (loader != null ? loader : ClasspathSingleton.class.getClassLoader()).getResource(path);
        return resource != null ? resource : url;
    }
}
