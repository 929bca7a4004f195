/*
 * Gives hierarchical schema components a bordered white box with one-pixel insets. It places the
 * parent connection at mid-height of the left edge and the child connection at mid-height of the
 * right edge.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * An abstract class implementation of both Hierarchal and Diagram Component.
 */
public abstract class HierarchalSchemaComponent extends DiagramSchemaComponent
    implements Hierarchal {

    /**
     * Starts true; IconicModelGroup turns it off in its constructor.
     */
    private boolean expandable = true;

    public HierarchalSchemaComponent(Diagram diagram, Element element) {
        super(diagram, element);
        showBorder = true;
        insets = GraphicsUtils.SINGLE_INSETS;
        setBackground(GraphicsUtils.COMPONENT_COLOR);
    }

    public int getParentConnectionXOffset() {
        return 0;
    }

    /**
     * Offsets come from the preferred size, not the current bounds, so a preferred height of 21
     * gives 10.
     */
    public int getParentConnectionYOffset() {
        return getPreferredHeight()/2;
    }

    public int getChildConnectionXOffset() {
        return getPreferredWidth();
    }

    public int getChildConnectionYOffset() {
        return getPreferredHeight()/2;
    }

    /**
     * When the component has a parent, the whole parent is repainted instead of only this
     * component.
     */
    public void repaint() {
        if (parent != null) {
            parent.repaint();
        }
        else {
            super.repaint();
        }
    }
    
    
    /****************************************************************
     * Hierarchal implementation
     **/
    
    
    public void setExpandable(boolean expandable) {
         this.expandable = expandable;
    }

    public boolean isExpandable() {
        return expandable;
    }
    
    public void saveExpansionState(String key, Map context) {
    }
    
    void restoreExpansionState(String key, Map context) {
    }
}
