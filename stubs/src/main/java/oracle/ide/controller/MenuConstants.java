/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controller;

public interface MenuConstants {
    float SECTION_DYNAMIC_CTXT_MENU = 1.0f;
}
