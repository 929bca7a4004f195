package oracle.jdevimpl.xml.schema.diagram;

import org.w3c.dom.Element;

/**
 * The header of a boxed ReferenceSubtree: the name of the declaration referred to.
 */
public class ReferenceComponent extends TextComponent
{
  public ReferenceComponent(Diagram diagram, Element referee)
  {
    super(diagram);
    setText(referee.getAttributeNS(null, "name"));
  }
}
