/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.metadata.standalone;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Metadata read from plain files of this form:
 * <pre>
 * &lt;metadata namespace="http://www.w3.org/2001/XMLSchema" bundle="some.ResourceBundle"&gt;
 *   &lt;import href="other-metadata.xml"/&gt;
 *   &lt;element name="schema" customizer="some.Class"/&gt;
 *   &lt;attribute element="element attribute" name="type" referenceFactory="some.Factory"/&gt;
 *   &lt;attribute element="element" namespace="urn:ext" name="ext" description="%KEY%"/&gt;
 * &lt;/metadata&gt;
 * </pre>
 * An {@code element} entry binds properties (all its attributes but {@code name}) to each element
 * named in {@code name} (a list), in the namespace of the file. An {@code attribute} entry binds
 * properties to the attribute {@code name} (in {@code namespace}, none by default) of each element
 * named in {@code element}. A value {@code %KEY%} is the text of KEY in the file's bundle. An
 * {@code import} reads another file, relative to this one, at that point. Later entries add to
 * the properties of earlier ones, or replace them.
 */
public final class StandaloneMetadataProvider implements MetadataProvider {
    private final Map<XmlKey, Map<String, String>> properties = new LinkedHashMap<XmlKey, Map<String, String>>();

    private StandaloneMetadataProvider() {
    }

    public static MetadataProvider create(URL[] files) throws StandaloneMetadataFileException {
        StandaloneMetadataProvider provider = new StandaloneMetadataProvider();
        for (URL file : files) {
            if (file == null)
                throw new StandaloneMetadataFileException("A metadata file is missing", null);
            provider.read(file);
        }
        return provider;
    }

    private void read(URL file) throws StandaloneMetadataFileException {
        Element root;
        try (InputStream in = file.openStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in, file.toExternalForm()).getDocumentElement();
        } catch (Exception e) {
            throw new StandaloneMetadataFileException("Cannot read the metadata file " + file, e);
        }
        String namespace = root.getAttribute("namespace");
        ResourceBundle bundle = null;
        try {
            if (root.hasAttribute("bundle"))
                bundle = ResourceBundle.getBundle(root.getAttribute("bundle"));
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element entry = (Element) child;
                String kind = entry.getLocalName();
                if ("import".equals(kind)) {
                    read(new URL(file, entry.getAttribute("href")));
                } else if ("element".equals(kind)) {
                    for (String name : names(entry.getAttribute("name")))
                        bind(XmlKey.createElementKey(namespace, name), entry, bundle);
                } else if ("attribute".equals(kind)) {
                    for (String owner : names(entry.getAttribute("element")))
                        bind(XmlKey.createAttributeKey(new QName(namespace, owner), entry.getAttribute("namespace"),
                                                       entry.getAttribute("name")), entry, bundle);
                } else {
                    throw new IllegalArgumentException("Unknown entry <" + kind + ">");
                }
            }
        } catch (StandaloneMetadataFileException e) {
            throw e;
        } catch (Exception e) {
            throw new StandaloneMetadataFileException("Wrong metadata in " + file + ": " + e.getMessage(), e);
        }
    }

    private static String[] names(String list) {
        return list.trim().split("\\s+");
    }

    private void bind(XmlKey key, Element entry, ResourceBundle bundle) {
        Map<String, String> values = properties.get(key);
        if (values == null)
            properties.put(key, values = new LinkedHashMap<String, String>());
        NamedNodeMap attributes = entry.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getName();
            if (name.equals("name") || name.equals("element") || name.equals("namespace"))
                continue;
            String value = attribute.getValue();
            if (bundle != null && value.length() > 2 && value.startsWith("%") && value.endsWith("%"))
                value = bundle.getString(value.substring(1, value.length() - 1));
            values.put(name, value);
        }
    }

    @Override
    public String getProperty(XmlKey key, String name) {
        Map<String, String> values = key == null ? null : properties.get(key);
        return values == null ? null : values.get(name);
    }

    @Override
    public Collection<XmlKey> getKeys() {
        return Collections.unmodifiableSet(properties.keySet());
    }
}
