/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class GraphicsUtils {
    private GraphicsUtils() {
    }

    /** The image at a resource path relative to the anchor class, or null if there is none. */
    public static Image loadFromResource(String path, Class anchor) {
        URL url = anchor.getResource(path);
        return url == null ? null : Toolkit.getDefaultToolkit().createImage(url);
    }

    public static Icon createImageIcon(Image image) {
        return image == null ? null : new ImageIcon(image);
    }
}
