package oracle.jdevimpl.xml.schema;

/**
 * Told when the selection or the cursor of the schema model has changed. Registered through
 * XmlSchemaLayoutView.addSelectionListener and called later on the event thread.
 */
public interface SelectionListener
{
  void selectionChanged();
}
