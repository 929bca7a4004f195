/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public final class DomPositionFactory {
    private DomPositionFactory() {
    }

    public static DomPosition createDomPosition(Node target, int relativePosition) {
        return new DomPosition(target, relativePosition);
    }
}
