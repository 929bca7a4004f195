/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controller;

import oracle.ide.Context;

/** Handles the IDE actions it is added to, and tells whether they are enabled. */
public interface Controller {
    boolean handleEvent(IdeAction action, Context context);

    boolean update(IdeAction action, Context context);
}
