/*
 * Diagram component for a schema element; it passes "<redefine>" to its superclass and names
 * schemaLocation as its one display attribute.
 */
package oracle.jdevimpl.xml.schema.diagram;

import org.w3c.dom.Element;

public class Redefine extends TitledGridComponent {


  public Redefine(Diagram diagram, Element element) {
    super(diagram, element, "<redefine>");
  }

  protected String[] getDisplayAttributes() {
    return new String[] { "schemaLocation" };
  }

}
