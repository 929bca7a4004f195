/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

/** A document of the IDE, known by its URL. */
public class Node {
    private URL url;
    private boolean dirty;
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public Node() {
    }

    public Node(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public Icon getIcon() {
        return null;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** True while the document has no file of its own yet. */
    public boolean isNew() {
        File file = toFile(url);
        return file == null || !file.exists();
    }

    public void save() throws IOException {
        markDirty(false);
    }

    public void revert() throws IOException {
        markDirty(false);
    }

    public void attach(Observer observer) {
        observers.add(observer);
    }

    public void detach(Observer observer) {
        observers.remove(observer);
    }

    /** Tells the observers what happened to this node. */
    public void notifyObservers(int messageID) {
        UpdateMessage message = new UpdateMessage(messageID);
        for (Observer observer : observers)
            observer.update(this, message);
    }

    /** The local file of a file: URL, else null. */
    public static File toFile(URL url) {
        if (url == null || !"file".equals(url.getProtocol()))
            return null;
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }
}
