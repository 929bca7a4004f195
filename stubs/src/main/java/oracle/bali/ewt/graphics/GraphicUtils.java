/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.graphics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public final class GraphicUtils {
    private GraphicUtils() {
    }

    public static boolean useTextAntialiasing() {
        return true;
    }

    public static void drawString(Graphics g, String text, int x, int y) {
        if (g instanceof Graphics2D && useTextAntialiasing())
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                              RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.drawString(text, x, y);
    }
}
