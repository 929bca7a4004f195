/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.grammar.remote;

import java.net.URL;

/**
 * Whether a grammar may be loaded from its location. Local files always are; remote ones
 * (http, https, ftp) only with the setting jdev.load.remote.schemas=true, else they are ignored.
 */
public class GrammarLoadingPolicy {
    public enum Policy {
        IGNORE, ERROR_UNREACHABLE, LOAD
    }

    public enum Type {
        XML_SCHEMA
    }

    public Policy getPolicy(URL url, Type type) {
        if (!isRemote(url) || Boolean.getBoolean("jdev.load.remote.schemas"))
            return Policy.LOAD;
        return Policy.IGNORE;
    }

    public boolean isRemote(URL url) {
        if (url == null)
            return false;
        String protocol = url.getProtocol();
        return "http".equals(protocol) || "https".equals(protocol) || "ftp".equals(protocol);
    }
}
