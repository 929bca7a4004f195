/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.jdeveloper.builder.file;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.component.NewFileURLValidator;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;
import oracle.jdeveloper.builder.AbstractBuilderModel;

/** The model of a builder of one new file with a fixed extension. */
public abstract class FileBuilderModel extends AbstractBuilderModel implements NewFileURLValidator {
    private final String extension;

    public FileBuilderModel(Context context, String extension) {
        this.extension = extension;
        initializeFromContext(context);
    }

    public String getFileExtension() {
        return extension;
    }

    public boolean getEnforceFileExtension() {
        return true;
    }

    /** The file must be writable if it exists, else creatable. */
    public void validateNewFileURL(URL url) throws TraversalException {
        if (URLFileSystem.exists(url) ? !URLFileSystem.canWrite(url) : !URLFileSystem.canCreate(url))
            throw new TraversalException("Cannot write the file " + URLFileSystem.getPlatformPathName(url) + ".",
                                         "Cannot Create File");
    }
}
