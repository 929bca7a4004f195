/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.javatools.annotations;

import java.lang.annotation.Documented;

/** Marks a value that may be null. */
@Documented
public @interface Nullable {
}
