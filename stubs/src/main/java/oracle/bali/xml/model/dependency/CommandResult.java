/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.dependency;

/** How an update of a reference ended. */
public enum CommandResult {
    OK, FAILED
}
