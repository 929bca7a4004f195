/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.ewt.event;

/** Something, such as an event, that a listener may cancel. */
public interface Cancelable {
    void cancel();
}
