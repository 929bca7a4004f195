/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ordered list of URLs without repeats. */
public class URLPath {
    private final List<URL> entries = new ArrayList<URL>();

    public void add(URL... urls) {
        for (URL url : urls)
            if (url != null && !entries.contains(url))
                entries.add(url);
    }

    public List<URL> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
