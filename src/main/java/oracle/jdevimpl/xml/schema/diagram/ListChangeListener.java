package oracle.jdevimpl.xml.schema.diagram;

/**
 * Told when the user has chosen or typed a new value in a ListComponent.
 */
public interface ListChangeListener
{
  void valueChanged(ListComponent component);
}
