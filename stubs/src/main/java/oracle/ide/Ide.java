/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide;

import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;

/** The IDE's global state: the active project and the IDE's home folder. */
public final class Ide {
    private static Project activeProject;
    private static final Map<String, Integer> COMMAND_IDS = new HashMap<String, Integer>();
    private static Frame mainWindow;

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

    /** The id of a command name, the same for each call with that name. */
    public static synchronized int findOrCreateCmdID(String name) {
        return COMMAND_IDS.computeIfAbsent(name, n -> COMMAND_IDS.size() + 1);
    }

    private static String homeDirectory;

    /**
     * The IDE's home folder: the setting ide.home, else a folder of the system's temporary files.
     * Its jlib/schemas.zip holds the built-in schemas xsd/XMLSchema.xsd and xsd/xml.xsd, made from
     * the text files ide-home/xsd/*.xsd on the class path: on first use in each run for the default
     * folder, and only when missing for a folder set by ide.home.
     */
    public static synchronized String getOracleHomeDirectory() {
        if (homeDirectory == null) {
            String setting = System.getProperty("ide.home");
            File home = new File(setting != null ? setting
                                 : System.getProperty("java.io.tmpdir") + File.separator + "xml-schema-editor-ide-home");
            File zip = new File(home, "jlib" + File.separator + "schemas.zip");
            if (setting == null || !zip.isFile())
                writeSchemas(zip);
            homeDirectory = home.getAbsolutePath();
        }
        return homeDirectory;
    }

    private static void writeSchemas(File zip) {
        try {
            zip.getParentFile().mkdirs();
            java.nio.file.Path temp = java.nio.file.Files.createTempFile(zip.getParentFile().toPath(), "schemas", ".zip");
            try (java.util.zip.ZipOutputStream out =
                 new java.util.zip.ZipOutputStream(java.nio.file.Files.newOutputStream(temp))) {
                for (String name : new String[] { "XMLSchema.xsd", "xml.xsd" }) {
                    try (java.io.InputStream in = Ide.class.getResourceAsStream("/ide-home/xsd/" + name)) {
                        if (in == null)
                            throw new java.io.IOException("ide-home/xsd/" + name + " is not on the class path");
                        out.putNextEntry(new java.util.zip.ZipEntry("xsd/" + name));
                        in.transferTo(out);
                        out.closeEntry();
                    }
                }
            }
            java.nio.file.Files.move(temp, zip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                                     java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot write " + zip, e);
        }
    }

    /** The main window, or null while there is none. */
    public static Frame getMainWindow() {
        return mainWindow;
    }

    public static void setMainWindow(Frame window) {
        mainWindow = window;
    }

    public static IdeArgs getIdeArgs() {
        return new IdeArgs();
    }

    /** How the IDE was started. */
    public static class IdeArgs {
        /** The stand-in IDE always has its user interface, also when it is drawn off screen. */
        public boolean getCreateUI() {
            return true;
        }
    }
}
