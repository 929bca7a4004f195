/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

/** A value offered for an attribute (in the inspector's list). */
public interface AttributeValueItem {
    String getValue();
}
