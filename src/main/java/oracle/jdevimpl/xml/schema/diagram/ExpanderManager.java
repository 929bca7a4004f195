/*
 * Keeps a registry of Expander instances so all of them can be opened or closed at once; every
 * method synchronizes on the manager.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ExpanderManager
{
  private Collection<Expander> _expanders = new ArrayList<Expander>();

  public synchronized void hideAllAttributes(boolean hide)
  {
    // The loop works on a copy, so changes to the registry during the loop cannot disturb the
    // iteration.
    ArrayList<Expander> expanders = new ArrayList<Expander>(_expanders);
    for (Iterator iter = expanders.iterator(); iter.hasNext(); )
    {
      Expander exp = (Expander)iter.next();
      exp.setExpanded(!hide);
    }
  }
  
  public synchronized void addExpander(Expander exp)
  {
    _expanders.add(exp);
  }
  
  public synchronized void removeExpander(Expander exp)
  {
    _expanders.remove(exp);
  }
}
