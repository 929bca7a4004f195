package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Shape;
import java.net.URL;

import oracle.jdeveloper.xml.schema.dependency.SchemaReference;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * A rectangular component with a title, overriding the
 * HierarchalSchemaComponent's getShape() and paintComponent(Graphics g) methods.
 */
public abstract class TitledGridComponent extends HierarchalSchemaComponent
{
  private TextComponent text;
  private Grid          grid;
  // URL of the referenced schema whose model is listened to
  private URL           url;

  ///////////////////////////////////////////////////////////////////////////
  //
  // Constructor
  //
  ///////////////////////////////////////////////////////////////////////////
  
  public TitledGridComponent(Diagram diagram, Element element, String title)
  {
    super(diagram, element);
        
    text = new TextComponent(diagram);
    text.setText(title);
    text.setInsets(new Insets(3, 10, 3, 10));
    text.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
    add(text);
    
    grid = new Grid(diagram);
    add(grid);
    
    update();
  }
  
  public Shape getShape()
  {
    // The outline stays inside the bounds (width - 1, height - 1), with the top-right corner cut
    // from (width - 6, 0) to (width - 1, 5).
    int[] xpoints = new int[]{0, width - 6, width - 1, width - 1, 0, 0};
    int[] ypoints = new int[]{0, 0, 5, height - 1, height - 1, 0};
    
    // The polygon is reused. invalidate() must follow the array swap so its cached bounds are
    // recomputed.
    if(shape == null){
      shape = new Polygon(xpoints, ypoints, xpoints.length);
    }
    else if(shape instanceof Polygon){
      ((Polygon)shape).xpoints = xpoints;
      ((Polygon)shape).ypoints = ypoints;
      ((Polygon)shape).npoints = xpoints.length;
      ((Polygon)shape).invalidate();
    }
    
    return shape;
  }
  
  ///////////////////////////////////////////////////////////////////////////
  //
  // Overridden DiagramComponent Methods
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Gets the preferred width of the class representation.
   */
  public int getPreferredWidth()
  {
    // The extra 5 px leaves room for the folded corner; layout() takes the same 5 px off the
    // title's width.
    int width = text.getPreferredWidth() + 5;
    
    if(grid.getRowCount() > 0){
      width = Math.max(width, grid.getPreferredWidth());
    }
    
    width += insets.left + insets.right;
    
    return width;
  }
  
  /**
   * Gets the preferred height of the class representation.
   */
  public int getPreferredHeight()
  {
    int height = text.getPreferredHeight() + insets.top + insets.bottom;
    
    if(grid.getRowCount() > 0){
      // The extra pixel holds the divider drawn under the title; layout() places the grid one
      // pixel below it.
      height += grid.getPreferredHeight() + 1;
    }
    
    return height;
  }
  
  /**
   * Lays out the component and each of its child components.
   */
  public void layout()
  {
    int textHeight = text.getPreferredHeight();

    text.setBounds(insets.left,
                   insets.top,
                   width - insets.left - insets.right - 5,
                   textHeight);
    grid.setBounds(insets.left,
                   insets.top + textHeight + 1,
                   width - insets.left - insets.right,
                   grid.getPreferredHeight());
  }
  
  /**
   * Overridden to paint a dog-eared rectangle that accomodates boundary lines 
   * and the bottom 1 pixel. 
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    // Title-only components get no divider.
    if(grid.getRowCount() > 0){
      // Draw the boundaries
      int y = insets.top + text.getHeight();
      g.drawLine(0, y, width - 1, y);
    }
    // Draws the fold of the corner that getShape() cuts off.
    g.drawLine(width - 6, 0, width - 6, 5);
    g.drawLine(width - 6, 5, width - 1, 5);
  }
  
  public void update()
  {
    super.update();
    
    // text is still null if update() runs from the superclass constructor. Rows are then built by
    // the update() call at the end of this constructor.
    if(text != null){
      // Rows are rebuilt from scratch, and only attributes present on the element get one.
      grid.removeAllRows();
      String[] atts = getDisplayAttributes();
      
      // By default no display attributes are returned, so there are no rows and no schemaLocation
      // handling.
      if(atts != null){
        for(int i = 0; i < atts.length; i++){
          Attr attr = element.getAttributeNodeNS(null, atts[i]);
          if(attr != null){
            grid.addRow(new AttrRow(diagram, attr, true));
          }
        }
        
        Attr attr = element.getAttributeNode("schemaLocation");
        if(attr != null)
        {
          SchemaReference ref = (SchemaReference) diagram.getView().getReferenceFromAttr(attr);
          // A model listener is added only for local references. When the referenced URL changes,
          // the listener for the old URL is removed first.
          URL oldUrl = url;
          if (ref != null)
          {
            url = ref.getReferenceURL();
            if (oldUrl != null && !oldUrl.equals(url))
            {
              // This is a new URL. We have to remove the old model listener.
              diagram.getModel().getModelManager().removeModelListener(oldUrl);
              if (ref.isLocal())
              {
                diagram.getModel().getModelManager().addModelListener(url);
              }
            }
            else if (oldUrl == null && url != null && ref.isLocal())
            {
              // Add the model listener for a local reference.
              diagram.getModel().getModelManager().addModelListener(url);
            }
          }
          else if (oldUrl != null)
          {
            // Remove the model listener if the resource doesn't exist any more.
            diagram.getModel().getModelManager().removeModelListener(oldUrl);
            url = null;
          }
        }
      }
    }
  }

  protected Attr getTitleAttr()
  {
    return null;
  }

  protected String[] getDisplayAttributes()
  {
    return null;
  }
  
  public void destroy()
  {
    super.destroy();
    diagram.getModel().getModelManager().removeModelListener(url);
  }

  /**
   * Gets the first editable grid row.
   */
  protected EditableTextComponent getFavoriteEditor()
  {
    if (grid != null)
    {
      return grid.getFirstEditableRow();
    }
    return null;
  }
}
