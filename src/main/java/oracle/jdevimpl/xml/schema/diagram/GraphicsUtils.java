/*
 * Holds the shared colors, insets, font render context and shadow offsets used to paint schema
 * diagram components. It also hands out fonts and a dashed stroke, each built on first request and
 * then cached in a static field. drawDropShadow paints a layered translucent shadow under any
 * shape using SHADOW_COLOR and SHADOW_OFFSET.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import oracle.bali.ewt.graphics.GraphicUtils;

/**
 * A collection of commonly used graphics handling utility methods and constants.
 */
public class GraphicsUtils {
    /**
     * Insets is mutable and these instances are shared, so a change to their fields shows up in
     * every component that was given them.
     */
    public static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
    public static final Insets SINGLE_INSETS = new Insets(1, 1, 1, 1);

    public static final Color DIAGRAM_BACKGROUND_COLOR = Color.WHITE;

    public static final Color REFERENCE_COLOR = new Color(250, 250, 215);
    public static final Color REFERENCE_COLOR_DARK = new Color(204, 204, 153);

    public static final Color EXTERNAL_REFERENCE_COLOR = new Color(204, 204, 153);
    public static final Color EXTERNAL_REFERENCE_COLOR_DARK = new Color(179, 179, 102);

    public static final Color SELECTION_FOREGROUND_COLOR = Color.BLACK;
    public static final Color SELECTION_BACKGROUND_COLOR = new Color(0xff99ccff);
    public static final Color SELECTION_BORDER_COLOR = Color.BLACK;

    /**
     * Inactive selection uses the same colors as the active selection, and ERROR_BACKGROUND below
     * reuses REFERENCE_COLOR.
     */
    public static final Color INACTIVE_SELECTION_FOREGROUND_COLOR = SELECTION_FOREGROUND_COLOR;
    public static final Color INACTIVE_SELECTION_BACKGROUND_COLOR = SELECTION_BACKGROUND_COLOR;

    public static final Color COMPONENT_COLOR = Color.WHITE;

    public static final Color ANNOTATION_COLOR = Color.GRAY;

    public static final Color UNRESOLVED_REFERENCE_COLOR = Color.RED;

    public static final Color ERROR_FOREGROUND = Color.BLACK;
    public static final Color ERROR_BACKGROUND = REFERENCE_COLOR;

    public static final Color CARDINALITY_COLOR = Color.BLACK;

    public static final Color XML_ISSUE_ERROR_COLOR = Color.RED;
    public static final Color XML_ISSUE_WARNING_COLOR = new Color(255, 100, 0);

    // Text anti-aliasing follows the setting reported by GraphicUtils.
    public static final FontRenderContext FONT_RENDER_CONTEXT =
      new FontRenderContext(null, GraphicUtils.useTextAntialiasing(), false);

    // Color array used by drawDropShadow(Graphics, Shape).
    //
    private static final Color[] SHADOW_COLOR = {
      new Color(170, 170, 170, 30),
      new Color(170, 170, 170, 60),
      new Color(170, 170, 170, 90),
    };

    public static final int SHADOW_OFFSET = 5;
    public static final int STACK_OFFSET = 3;

    /**
     * These fields start null and are filled by their getters on the first call, and later calls
     * return the same object.
     */
    private static Stroke optionalStroke;

    private static Font diagramFont;
    private static Font cardinalityFont;

    private GraphicsUtils() {
    }

    public static Font getDiagramFont() {
        if (diagramFont == null) {
            // first see if we can get the "Panel.font"
            UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
            // The font is read only once, so a look-and-feel change after the first call does not
            // alter the result.
            diagramFont = uiDefaults.getFont("Panel.font");

            if (diagramFont == null) {
                // otherwise, fall back to Dialog
                diagramFont = new Font("Dialog", Font.PLAIN, 12);
            }
        }
        return diagramFont;
    }

    public static Font getCardinalityFont() {
        if (cardinalityFont == null) {
            cardinalityFont = new Font("Dialog", Font.PLAIN, 10);
        }
        return cardinalityFont;
    }

    public static Stroke getOptionalStroke() {
        if (optionalStroke == null) {
            // One pixel wide and dashed three pixels on and three off from phase zero, with butt
            // caps and bevel joins.
            optionalStroke =  new BasicStroke(1.0f,
                                              BasicStroke.CAP_BUTT,
                                              BasicStroke.JOIN_BEVEL,
                                              1.0f,
                                              new float[] { 3, 3 },
                                              0.0f);
        }
        return optionalStroke;
    }

    // Paints a "drop shadow" for the given shape, offset below and to the
    // right of it, and leaves the graphics' translation and color unchanged.
    //
    public static void drawDropShadow(Graphics g, Shape s) {
      // The cast needs a Graphics2D; any other Graphics makes it throw ClassCastException.
      Graphics2D g2d = (Graphics2D) g;
      Color c = g2d.getColor();
      g2d.translate(SHADOW_OFFSET, SHADOW_OFFSET);
      // Each pass fills the shape one pixel further up and left with a more opaque shade, so the
      // three layers land at offsets 5, 4 and 3, with the darkest nearest the shape.
      for (int i = 0; i < SHADOW_COLOR.length; i++) {
        g2d.setColor(SHADOW_COLOR[i]);
        g2d.fill(s);
        g2d.translate(-1, -1);
      }
      // The loop leaves a net shift of 5 - 3 = 2, and translating by -(3 - 1) = -2 brings the
      // origin back to where it started.
      g2d.translate(-(SHADOW_COLOR.length - 1), -(SHADOW_COLOR.length - 1));
      g2d.setColor(c);
    }
}
