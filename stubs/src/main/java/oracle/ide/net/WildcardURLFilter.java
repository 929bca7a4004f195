/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.net;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/** Shows folders and the files whose name matches a pattern with '*' and '?'. */
public class WildcardURLFilter extends FileFilter implements URLFilter {
    private final Pattern pattern;
    private final String description;

    public WildcardURLFilter(String wildcard, boolean ignoreCase, String description) {
        String regex = Pattern.quote(wildcard).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
        this.pattern = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || pattern.matcher(file.getName()).matches();
    }

    @Override
    public String getDescription() {
        return description;
    }
}
