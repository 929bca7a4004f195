package oracle.jdevimpl.xml.schema.diagram;

import java.awt.event.MouseEvent;

/**
 * A diagram component that handles the mouse itself. The Diagram offers the events to the first
 * MouseAware at or above the component under the mouse; true means the event was used.
 */
public interface MouseAware
{
  boolean mousePressed(MouseEvent e);

  boolean mouseClicked(MouseEvent e);
}
