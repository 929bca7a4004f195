/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.audit;

import java.util.HashMap;
import java.util.Map;

/** Texts of the host's checks of XML documents. */
public final class XmlefAuditBundle {
    private static final Map<String, String> TEXTS = new HashMap<String, String>();
    static {
        TEXTS.put("REMOTE_LOCATION_NOT_FOUND", "Remote location not found");
        TEXTS.put("LOCAL_LOCATION_NOT_FOUND", "Location not found");
        TEXTS.put("REMOTE_LOCATION_NOT_LOADED", "Remote location not loaded");
    }

    private XmlefAuditBundle() {
    }

    public static String get(String key) {
        String text = TEXTS.get(key);
        return text != null ? text : key;
    }
}
