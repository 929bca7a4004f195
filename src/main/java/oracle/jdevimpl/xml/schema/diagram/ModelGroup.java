/*
 * Abstract base for model-group diagram nodes that builds their outline shape; everything else
 * comes from HierarchalSchemaComponent.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Polygon;
import java.awt.Shape;

import org.w3c.dom.Element;

/**
 * Base class for model groups.
 */
public abstract class ModelGroup extends HierarchalSchemaComponent {
    public ModelGroup(Diagram diagram, Element element) {
        super(diagram, element);
    }

    public Shape getShape() {
        int width = getWidth();
        int height = getHeight();
        
        // 33 points trace the border clockwise from (0,6) back to (0,6), cutting each corner into
        // a roughly 6-pixel stepped curve to give a rounded rectangle.
        int[] xpoints = new int[] {0, 1, 1, 2,3,4,5,6, width-7, width-6, width-5, width-4, width-3, width-2, width-2, width-1,
                                    width-1,width-2,width-2,width-3,width-4,width-5, width-6, width-7,6,5,4,3,2,1,1,0,0};
        int[] ypoints = new int[] {6,5,4,3,2,1,1, 0,0,1,1,2,3,4,5,6, height-7, height-6,height-5, height-4,height-3,
                                    height-2, height-2, height-1,height-1,height-2,height-2,height-3,height-4,height-5,
                                    height-6, height-7,6};
        // An existing Polygon is reused with new arrays, and invalidate clears its cached bounds
        // so they follow the new size.
        if (shape == null) {
            shape = new Polygon(xpoints, ypoints, xpoints.length);
        }
        else if (shape instanceof Polygon) {
            ((Polygon)shape).xpoints = xpoints;
            ((Polygon)shape).ypoints = ypoints;
            ((Polygon)shape).npoints = xpoints.length;
            ((Polygon)shape).invalidate();
        }
        return shape;
    }
}
