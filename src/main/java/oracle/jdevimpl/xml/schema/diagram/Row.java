package oracle.jdevimpl.xml.schema.diagram;

/**
 * One row of a Grid: a number of columns laid out side by side.
 */
public interface Row
{
  int getRowHeight();

  int getColumnCount();

  DiagramComponent getColumn(int column);
}
