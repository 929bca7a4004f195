/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

/** A transaction that could not be committed. */
public class XmlCommitException extends Exception {
}
