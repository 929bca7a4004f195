/* Stand-in for the host IDE's interface of this name, with only the members this project calls. */
package oracle.ide.component;

import java.net.URL;

import oracle.ide.panels.TraversalException;

/** A last check of the URL a new-file panel has chosen. */
public interface NewFileURLValidator {
    void validateNewFileURL(URL url) throws TraversalException;
}
