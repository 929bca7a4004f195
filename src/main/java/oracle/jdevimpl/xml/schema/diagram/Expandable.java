package oracle.jdevimpl.xml.schema.diagram;

/**
 * Something an Expander opens and closes.
 */
public interface Expandable
{
  boolean isExpanded();

  void setExpanded(boolean expanded);
}
