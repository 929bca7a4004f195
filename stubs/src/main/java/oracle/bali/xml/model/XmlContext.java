/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.GrammarResolver;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.net.URLKey;

/** The model of one XML document and the document's URL. */
public class XmlContext {
    private URL url;
    private XmlModel model;

    public XmlContext(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    public XmlModel getModel() {
        return model;
    }

    public void setModel(XmlModel model) {
        this.model = model;
        register(this);
        model.setContext(this);
    }

    // The documents open by URL, and what related documents are read with.

    private static final Map<URLKey, XmlContext> OPEN = new HashMap<URLKey, XmlContext>();
    private static final GrammarResolver GRAMMAR_RESOLVER = new GrammarResolver();
    private static final GrammarProvider GRAMMAR_PROVIDER = new GrammarProvider();

    private static synchronized void register(XmlContext context) {
        if (context.getURL() != null)
            OPEN.put(URLKey.getInstance(context.getURL()), context);
    }

    /** Files the document under the URL its file moved to. */
    public void moveTo(URL newUrl) {
        synchronized (XmlContext.class) {
            OPEN.remove(URLKey.getInstance(url));
        }
        url = newUrl;
        register(this);
    }

    /**
     * The open document at the URL; else, when load is true, the document read from the URL by a
     * new node of the same kind as like's node (or as an open document of the same file extension),
     * null when nothing can be read there.
     */
    public static XmlContext getXmlContext(URL url, XmlContext like, boolean load) {
        if (url == null)
            return null;
        Class<? extends XMLSourceNode> kind = XMLSourceNode.class;
        synchronized (XmlContext.class) {
            XmlContext open = OPEN.get(URLKey.getInstance(url));
            if (open != null || !load || !exists(url))
                return open;
            if (!(like instanceof JDevXmlContext))
                for (XmlContext other : OPEN.values())
                    if (other instanceof JDevXmlContext && extension(other.getURL()).equals(extension(url)))
                        like = other;
            if (like instanceof JDevXmlContext)
                kind = ((JDevXmlContext) like).getIdeDocument().getClass();
            Class registered = XMLEditorAddin.getNodeClass("." + extension(url));
            if (registered != null)
                kind = registered;
            // Read under the lock: a document is registered before its text is loaded
            XMLSourceNode node;
            try {
                node = kind.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                node = new XMLSourceNode();
            }
            node.setURL(url);
            return node.getXmlContext();
        }
    }

    private static String extension(URL url) {
        String path = url == null ? "" : url.getPath();
        return path.substring(path.lastIndexOf('.') + 1);
    }

    private static boolean exists(URL url) {
        File file = oracle.ide.model.Node.toFile(url);
        if (file != null)
            return file.isFile();
        try (InputStream in = url.openStream()) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A document this one refers to (an included schema...), read when it is not open; null when absent. */
    public XmlModel getRelatedXmlModel(URL url) {
        XmlContext related = getXmlContext(url, this, true);
        return related == null ? null : related.getModel();
    }

    /** A path relative to this document as a URL, or null. */
    public URL getURLForRelativePath(String path) {
        if (url == null || path == null)
            return null;
        try {
            return new URL(url, path);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public GrammarResolver getGrammarResolver() {
        return GRAMMAR_RESOLVER;
    }

    public GrammarProvider getGrammarProvider() {
        return GRAMMAR_PROVIDER;
    }

    /** The stand-in's changes join no transaction by token, so the token is not kept. */
    public void setTransactionToken(TransactionToken token) {
    }

    public java.util.logging.Logger getLogger() {
        return java.util.logging.Logger.getLogger("oracle.bali.xml");
    }
}
