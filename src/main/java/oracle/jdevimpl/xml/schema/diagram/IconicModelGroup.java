/*
 * Shows a sequence, choice or all model group as a single icon picked from the element's local
 * name, padded 5 pixels left and right and 2 pixels top and bottom. The group is never expandable.
 */
package oracle.jdevimpl.xml.schema.diagram;

import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

import org.w3c.dom.Element;

/**
 * A special ModelGroup which is non-expandable which simply displays an
 * image to indicate sequence, choice, or all.
 */
public class IconicModelGroup extends ModelGroup {

    private ImageComponent image;

    public IconicModelGroup(Diagram diagram, Element element) {
        super(diagram, element);
        setExpandable(false);
        String name = element.getLocalName();
        String key = null;
        if ("sequence".equals(name)) {
            key = "images/sequence.gif";
        } else if ("choice".equals(name)) {
            key = "images/choice.gif";
        } else if ("all".equals(name)) {
            key = "images/all.gif";
        }
        // Any other local name adds no image, and both preferred sizes are then 0.
        if (key != null) {
            image = new ImageComponent(diagram, XmlSchemaImageConstants.class, key);
            add(image);
        }
        update();
    }

    public int getPreferredWidth() {
        int width = 0;
        if (image != null) {
            width = image.getPreferredWidth() + 10;
        }
        return width;
    }

    public int getPreferredHeight() {
        int height = 0;
        if (image != null) {
            height = image.getPreferredHeight() + 4;
        }
        return height;
    }

    public void layout() {
        super.layout();
        if (image != null) {
            // The image takes the component's full height less the 2-pixel top and bottom padding,
            // so a 20-pixel-high component gives it 16.
            image.setBounds(5, 2, image.getPreferredWidth(), height - 4);
        }
    }

}
