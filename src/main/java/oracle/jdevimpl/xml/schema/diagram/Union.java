package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.controller.IdeAction;
import oracle.jdevimpl.xml.schema.ProxyElement;
import oracle.jdevimpl.xml.schema.XmlSchemaEditorController;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Element;

/**
 * A union has these parts: the primary label, a member type declarations
 * list, a separator, and a facet declarations list.
 * Eg: <union>
 *     SSN
 *     SINumber
 *     --------------
 *     pattern: [\d]{3}-[\d]{3}-[d]{3}
 */
public class Union extends HierarchalSchemaComponent
{
  private TextComponent label;
  private MemberTypesContainer memberTypes;
  private FacetContainer facets;
  /**
   * Background colour of every union box.
   */
  private static final Color COLOR = new Color(255, 255, 128);
  public Union(Diagram diagram, Element element)
  {
    super(diagram, element);
    
    setBackground(COLOR);
    setForeground(Color.BLACK);
    
    label = new TextComponent(diagram);
    label.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.BOLD));
    label.setText("<union>");
    label.setInsets(new Insets(3, 5, 0, 5));
    add(label);
    
    memberTypes = new MemberTypesContainer(diagram, element);
    memberTypes.setInsets(new Insets(4, 2, 0, 0));
    add(memberTypes);
    
    facets = new FacetContainer(diagram, element);
    add(facets);
    
    update();
  }
  
  /**
   * Returns the preferred width of the union component.
   * 
   * @return the preferred width of the union component.
   */
  public int getPreferredWidth()
  {
    // The extra 10 covers the 5 pixels layout() leaves on each side of the label.
    int w = label.getPreferredWidth() + 10;
    if(memberTypes != null)
    {
      w = Math.max(w, memberTypes.getPreferredWidth());
    }
    
    w = Math.max(w, facets.getPreferredWidth());
    
    return insets.left + w + insets.right;
  }
  
  /**
   * Returns the preferred height of the union component.
   * 
   * @return the preferred height of the union component.
   */
  public int getPreferredHeight()
  {
    int typeHeight = 0;
    if(memberTypes != null)
    {
      typeHeight += memberTypes.getPreferredHeight();
    }
    // The separator pixel is counted even when there are no member types.
    typeHeight += 1;    // For the separator line
    
    int facetHeight = facets.getPreferredHeight();
    return insets.top + label.getPreferredHeight() + 
           typeHeight + 
           facetHeight + ((facetHeight > 0) ? 1 : 0) + // For the separator
           insets.bottom;
  }
  
  /**
   * Positions the three types of components in the right place
   * according to their preferred size as well as the width and height
   * of the union component.
   */
  public void layout()
  {
    int w = width - insets.left - insets.right;
    int y = insets.top;
    
    // Indented 5 pixels each side, matching the 10 added in getPreferredWidth().
    label.setBounds(insets.left + 5, y, w - 10, label.getPreferredHeight());
    y += label.getHeight();
    
    memberTypes.setBounds(insets.left, y, w, memberTypes.getPreferredHeight());
    y += memberTypes.getHeight();
    
    // Leave 2 pixels of space before the facets when there are no member
    // types, otherwise only when there are facets to separate.
    if (memberTypes.getHeight() > 0)
    {
      if (facets.getPreferredHeight() > 0)
      {
        y += 2;
      }
    }
    else
    {
      y += 2;
    }
    
    facets.setBounds(insets.left, y,
                     w, facets.getPreferredHeight());
  }
  
  /**
   * Returns a polygon that defines the outer bounds of the union component:
   * a rectangle whose two top corners are bevelled.
   */
  public Shape getShape()
  {
    final int width = getWidth();
    final int height = getHeight();
    // Nineteen points tracing a rectangle whose top corners step in 6 pixels. For width 100 the
    // top edge runs from x 6 to 93, and the outline closes back at (0, 6).
    int[] xpoints = {0, 1,
                     1, 2,
                     3, 4,
                     5, 6,
                     width - 7, width - 6,
                     width - 5, width - 4,
                     width - 3, width - 2,
                     width - 2, width - 1,
                     width - 1, 0,
                     0
                    };
    
    // Must have the same length as xpoints, because npoints is taken from xpoints.length.
    int[] ypoints = {6, 5,
                     4, 3,
                     2, 1,
                     1, 0,
                     0, 1,
                     1, 2,
                     3, 4,
                     5, 6,
                     height - 1, height - 1,
                     6
                    };
    
    // We use a polygon because it lets us reuse the shape object.
    if (shape == null)
    {
      // The Polygon is reused on later calls. Changing its arrays directly requires invalidate()
      // so its cached bounds are recomputed. A shape that is not a Polygon is returned unchanged.
      shape = new Polygon(xpoints, ypoints, xpoints.length);
    }
    else
    {
      if (shape instanceof Polygon)
      {
        ((Polygon)shape).xpoints = xpoints;
        ((Polygon)shape).ypoints = ypoints;
        ((Polygon)shape).npoints = xpoints.length;
        ((Polygon)shape).invalidate();
      }
    }
    return shape;
  }
  

  /**
   * Updates the union to reflect the current state of the document.
   */
  public void update()
  {
    memberTypes.addMemberTypes();
  }

  /**
   * Paints the union and the line that visually separates the
   * facets from the rest.
   *
   * @param g the graphics context to paint the component
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (facets.getHeight() > 0)
    {
      // The separator sits one pixel below the member types, or one pixel below the label when
      // there are none, inside the gap layout() leaves above the facets.
      int y = insets.top + label.getHeight();
      if (memberTypes != null && memberTypes.getHeight() > 0)
      {
        y += memberTypes.getHeight() + 1;
      }
      else
      {
        y ++;
      }
      g.drawLine(insets.left, y, width - 1, y);
    }
  }
  
  /**
   * If the component is clicked on when it is visible, then
   * it should be given focus in most cases so that the user
   * can create a new item or edit an existing item.
   * @return a favorites row.
   */
  protected EditableTextComponent getFavoriteEditor()
  {
    // The first editable member type row is preferred, then the first facet row. Returns null when
    // neither has one.
    EditableTextComponent textEditor = null;
    
    if (memberTypes != null)
    {
      textEditor = memberTypes.getFirstEditableRow();
    }
    
    if (textEditor == null && facets != null)
    {
      textEditor = facets.getFirstEditableRow();
    }
    
    return textEditor;
  }
  
  /**
   * Returns a list of actions that can be performed on this element
   * @return a list of actions that can be performed on this element
   */
  public List<Integer> getActions()
  {
    List<Integer> list = new ArrayList<Integer>(3);
    list.addAll(super.getActions());
    
    // Member type actions are offered unless the element is an external proxy. Remove is offered
    // only while an unqualified memberTypes attribute exists.
    if (!(element instanceof ProxyElement) || !((ProxyElement)element).isExternal())
    {
      list.add(new Integer(XmlSchemaEditorController.ADD_MEMBER_TYPE_CMD_ID));
      if (element.getAttributeNodeNS(null, "memberTypes") != null)
      {
        list.add(new Integer(XmlSchemaEditorController.REMOVE_MEMBER_TYPE_CMD_ID));
      }
    }
    
    return list;
  }
  
  /**
   * Handles various actions associated with the component.
   *
   * @return true if the action was handled by the component, otherwise false
   * @param action The action that has been selected.
   */
  public boolean handleAction(IdeAction action)
  {
    int id = action.getCommandId();
    if (id == XmlSchemaEditorController.ADD_MEMBER_TYPE_CMD_ID)
    {
      memberTypes.addMemberType();
      return true;
    }
    else if (id == XmlSchemaEditorController.REMOVE_MEMBER_TYPE_CMD_ID)
    {
      // The removal runs as a named transaction task on the diagram's view rather than as a direct
      // edit of the element.
      new FixedNameTransactionTask(XmlSchemaArb.getString(XmlSchemaArb.REMOVE_MEMBER_TYPE))
      {
        protected void performTask(AbstractModel model)
        {
          // Qualified with Union.this to reach the union's element from inside the anonymous task.
          Union.this.element.removeAttributeNS(null, "memberTypes");
        }
      }.run(diagram.getView());
      return true;
    }
    // Any other command id is left to the superclass.
    return super.handleAction(action);
  }
}
