package oracle.jdevimpl.xml.schema.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;

import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;

import org.w3c.dom.Element;

/**
 * A subtree component representing an XML reference to a global declaration
 * in the schema.
 *
 */
public class ReferenceSubtree extends Subtree {

  private ReferenceNode reference;
  private ReferenceComponent name;
  private boolean showBox;

  /**
   * Create a new element subtree based on the element for the
   * specified reference node.
   */
  public ReferenceSubtree(Diagram diagram, ReferenceNode reference) {
    // The referenced declaration is wrapped in a TopLevelComponent that serves as the subtree
    // root; that root is hidden further down.
    super(diagram,
          new TopLevelComponent(diagram, 
                                diagram.getComponentFactory().
                                createSchemaComponent(diagram, reference.getReferee())));
    this.reference = reference;

    // A boxed header is drawn for external references and for every reference type that
    // NamedModelGroup does not edit inline.
    showBox = reference.isExternal() ||
              ModelUtils.getRefType(reference.getReferenceAttr())!=SchemaConstants.REFERENCE_TYPE_REF;
    if (showBox) {
      setShowBorder(true);
      setStroke(new BasicStroke(2.0f));
      // name exists only when showBox is true, which is why every later use of name checks showBox
      // first.
      name = new ReferenceComponent(diagram, (Element)reference.getReferee());
      if (reference.isExternal()) {
        setBackground(GraphicsUtils.EXTERNAL_REFERENCE_COLOR);
        setForeground(GraphicsUtils.EXTERNAL_REFERENCE_COLOR_DARK);
        name.setBackground(GraphicsUtils.EXTERNAL_REFERENCE_COLOR_DARK);
      } else {
        setBackground(GraphicsUtils.REFERENCE_COLOR);
        setForeground(GraphicsUtils.REFERENCE_COLOR_DARK);
        name.setBackground(GraphicsUtils.REFERENCE_COLOR_DARK);
      }
      name.setForeground(Color.GRAY);
      name.setInsets(new Insets(0, 0, 0, 0));
      add(name);
    }

    // don't show the root of the subtree
    root.setVisible(false);

    // expand the set of paths now
    setExpanded(true);
  }


  /**
   * Compute the sizes of the children.  This method should
   * collect the size information in DiagramComponent instances
   * contained by this component.
   */
  protected void computeSizes() {
    if (showBox) {
      // The top inset reserves room for the header: name height + 11. A 15-pixel name gives a
      // 26-pixel top inset. It must be set before super.computeSizes() reads insets.
      insets = new Insets(name.getPreferredHeight() + 11,
                          10, 10, 10);
    }
    super.computeSizes();
  }

  /**
   * Return the preferred width of the component.
   *
   * @return a preferred width
   */
  public int getPreferredWidth() {
    int width = super.getPreferredWidth();
    if (showBox) {
      // The 2 extra pixels keep the header text inside the 2-pixel border stroke.
      width = Math.max(width, name.getPreferredWidth()+2);
    }
    return width;
  }


  /**
   * Return the preferred height of the component.
   *
   * @return a preferred height
   */
  public int getPreferredHeight() {
    return super.getPreferredHeight();
  }


  /**
   * Perform a layout operation on the component.  This method
   * should layout calculate the bounding box for each of its children.
   */
  public void layout() {
    if (showBox) {
      // center the name
      int nameWidth = name.getPreferredWidth();
      // Centers the name horizontally: width 200 and name width 80 put it at x=60, 1 pixel below
      // the top.
      name.setBounds((width - nameWidth) / 2, 1,
                     nameWidth, name.getPreferredHeight());
    }
    super.layout();
  }

  public Shape getDomPositionShape(DiagramComponent component,
                                   int relativePosition) {
    if (component==name) {
      // don't let the user select the reference
      // component since the component selected by the
      // reference is "hidden" in this subtree
      return null;
    }
    return super.getDomPositionShape(component, relativePosition);
  }


  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (showBox) {
      Color oldColor = g.getColor();

      if (reference.isExternal()) {
        g.setColor(GraphicsUtils.EXTERNAL_REFERENCE_COLOR_DARK);
      } else {
        g.setColor(GraphicsUtils.REFERENCE_COLOR_DARK);
      }
      // The header strip is painted after the superclass, covering from the top down to the bottom
      // of the name.
      g.fillRect(0,0,width,name.getY()+name.getHeight());

      g.setColor(oldColor);
    }
  }

  public Color getBackground() {
    // While the box is shown, the color follows isExternal() and ignores any background set on
    // this component.
    if (showBox) {
      if (reference.isExternal()) {
        return GraphicsUtils.EXTERNAL_REFERENCE_COLOR;
      } else {
        return GraphicsUtils.REFERENCE_COLOR;
      }
    }
    return super.getBackground();
  }

  /**
   * Return the color used when painting the borders
   * of this component.
   * @return a border color
   */
  public Color getBorderColor(){
    if(showBox){
        if(reference.isExternal()){
            return(GraphicsUtils.EXTERNAL_REFERENCE_COLOR_DARK);
        }else{
            return(GraphicsUtils.REFERENCE_COLOR_DARK);
        }
    }else{
        return(super.getBorderColor());
    }
  }
}
