/*
 * Draws one string in a chosen font, bold or plain as set by the caller. Preferred size is
 * measured from a TextLayout of the text plus insets and cached. The clipped text and its drawing
 * origin are worked out on first paint from the component's actual bounds. Both caches are cleared
 * by invalidate, which setText calls, so changing the text without invalidating would leave stale
 * sizes and stale clipped text.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.TextLayout;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.graphics.GraphicUtils;

/**
 * Implements a simple text component.
 */
public class TextComponent extends DiagramComponent
{
  protected String text;
  /**
   * A prefWidth of -1 marks both preferred width and height as stale; prefHeight only holds a real
   * value after cachePreferredSize has run.
   */
  private int prefWidth = -1, prefHeight;
  /**
   * An x of -1 means the paint offsets have not been computed yet; once computed, y is the text
   * baseline rather than its top.
   */
  private Rectangle textRectangle = new Rectangle(-1, 0, 0, 0);
  private String clippedText;
  protected Font font = GraphicsUtils.getDiagramFont();
  /**
   * Shared by every instance and passed to layoutCompoundLabel as an empty icon area, so it is
   * reset before each use.
   */
  private static Rectangle iconRect = new Rectangle(0,0,0,0); // Empty icon rectangle
  
  ////////////////////////////////////////////////////////////////////////////
  //
  // Constructors
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Creates a new TextComponent
   */
  public TextComponent(Diagram diagram)
  {
    super(diagram);
  }
  
  ////////////////////////////////////////////////////////////////////////////
  //
  // Properties
  //
  ////////////////////////////////////////////////////////////////////////////
 
 
  /**
   * Sets the font this text component is to display in.
   */
  public void setFont(Font font)
  {
    this.font = font;
  }
  
  /**
   * Gets the font this text component is displayed in.
   */
  public Font getFont()
  {
    return font;
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Methods
  //
  ////////////////////////////////////////////////////////////////////////////
  
  /**
   * Gets the text this component displays.
   */
  public String getText()
  {
    return text;
  }
  
  /**
   * Sets the text this component displays.
   */
  public void setText(String text)
  {
    this.text = text;
    
    invalidate();
    repaint();
  }
  
  public void invalidate()
  {
    super.invalidate();
    prefWidth = -1;
    // Clearing x forces cachePaintOffsets on the next paint, since new bounds or text can change
    // how the label is clipped.
    textRectangle.x = -1;
  }
  
  ////////////////////////////////////////////////////////////////////////////
  //
  // Overridden DiagramComponent Methods
  //
  ////////////////////////////////////////////////////////////////////////////

  public int getPreferredWidth()
  {
    if(prefWidth == -1){
      cachePreferredSize();
    }
    return prefWidth;
  }
  
  public int getPreferredHeight()
  {
    // Tests prefWidth rather than prefHeight because cachePreferredSize always fills both
    // together.
    if(prefWidth == -1){
      cachePreferredSize();
    }
    return prefHeight;
  }
  
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    if(text != null){
      // Offsets need the final width and height, so they are computed at paint time, after layout
      // has set the bounds.
      if(textRectangle.x == -1){
        cachePaintOffsets(g);
      }
      
      // Save the current font and color, and set graphics to the diagram font.
      Font oldFont = g.getFont();
      Color oldColor = g.getColor();
      
      g.setFont(font);
      g.setColor(getForeground());
      
      // Draws clippedText, which layoutCompoundLabel may have shortened with an ellipsis to fit
      // the view rectangle.
      GraphicUtils.drawString(g, clippedText, textRectangle.x, textRectangle.y);
      g.setColor(oldColor);
      g.setFont(oldFont);
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////
  //
  // Private Methods
  //
  ////////////////////////////////////////////////////////////////////////////


  private void cachePreferredSize()
  {
    // Null or empty text yields a 0 by 0 size, with the insets ignored.
    if(text == null || text.length() == 0){
      prefWidth = 0;
      prefHeight = 0;
    }
    else{
      TextLayout textLayout = new TextLayout(text, font, GraphicsUtils.FONT_RENDER_CONTEXT);
      // Adding 0.5 before truncating rounds to the nearest pixel; an advance of 42.6 with side
      // insets of 10 gives 10 + 43 + 10 = 63.
      prefWidth = insets.left + (int)(textLayout.getAdvance() + 0.5) + insets.right;
      int textHeight = (int)(textLayout.getAscent() + textLayout.getDescent() + 0.5);
      prefHeight = insets.top + textHeight + insets.bottom + 1;
    }
  }
  
  private void cachePaintOffsets(Graphics g)
  {
    FontMetrics metrics = g.getFontMetrics(font);
    textRectangle.setBounds(0, 0, 0, 0);
    // Both rectangles are outputs of layoutCompoundLabel, so they are zeroed first; the text is
    // left-aligned at the top of the area inside the insets.
    iconRect.setBounds(0, 0, 0, 0);

    // Create viewRectangle
    Rectangle viewRectangle = new Rectangle(insets.left,
                                            insets.top,
                                            getWidth() - insets.left - insets.right,
                                            getHeight() - insets.top - insets.bottom);
    
    // Get sizes and positions from layoutCompoundLabel
    clippedText = SwingUtilities.layoutCompoundLabel(metrics, text, null, SwingConstants.CENTER, SwingConstants.LEFT,
                                                     SwingConstants.TOP, SwingConstants.LEFT,
                                                     viewRectangle, iconRect, textRectangle, 0);

    // Adjust y corner to allow for font ascent
    textRectangle.y += metrics.getAscent();
  }
}
