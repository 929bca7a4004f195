/*
 * Paints an image loaded by key from a class resource and sizes itself to the image plus its
 * insets. Loading waits until a preferred size is first asked for, and setImage clears the image
 * so that the next size query reloads it.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * A convenience component for displaying an image.
 */
public class ImageComponent extends DiagramComponent {

    protected Image image;
    protected Class resClass;
    protected String key;

    public ImageComponent(Diagram diagram) {
        super(diagram);
    }

    public ImageComponent(Diagram diagram, Class resClass, String key) {
        super(diagram);
        this.resClass = resClass;
        this.key = key;
    }

    public void setImage(String key, Class resClass) {
        this.resClass = resClass;
        this.key = key;
        // force the new image to be loaded on next use
        image = null;
        invalidate();
        repaint();
    }

    public int getPreferredWidth() {
        int width = insets.left + insets.right;
        if (image == null) {
            loadImage();
        }
        if(image != null) {
            width += image.getWidth(null);
        }
        return width;
    }

    public int getPreferredHeight() {
        int height = insets.top + insets.bottom;
        if (image == null) {
            loadImage();
        }
        if(image != null) {
            height += image.getHeight(null);
        }
        return height;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(image != null) {
            // center the image in the space
            int offset = 0;
            // Centers the image vertically: a 30-pixel height with insets of 1 and a 16-pixel
            // image gives (30 - 2 - 16) / 2 = 6.
            offset = (height - insets.top - insets.bottom - image.getHeight(null)) / 2;
            // When the image is taller than the space the offset would be negative, so it is
            // clamped and the image starts at the top inset.
            offset = Math.max(offset, 0);
            paintImage(g, insets.left, insets.top + offset);
        }
    }

    protected void paintImage(Graphics g, int x, int y) {
        g.drawImage(image, x, y, null);
    }

    protected void loadImage() {
        // The diagram serves as the tracker's component, and waitForAll blocks the calling thread
        // until the image finishes loading or an interrupt ends the wait.
        MediaTracker tracker = new MediaTracker(diagram);
        image = oracle.javatools.ui.GraphicsUtils.loadFromResource(key, resClass);
        tracker.addImage(image, 0);
        try {
            tracker.waitForAll();
        }catch (InterruptedException ie) {
        }
    }
}
