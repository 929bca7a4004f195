/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.status;

/** How serious an issue is, from the worst to none. */
public enum Severity {
    ERROR, WARNING, ADVISORY, OK
}
