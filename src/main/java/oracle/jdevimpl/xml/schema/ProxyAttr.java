package oracle.jdevimpl.xml.schema;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

/**
 * A proxy of an attribute; its value cannot be set when the referee belongs to another document.
 */
public class ProxyAttr extends ProxyNode implements Attr
{
    protected ProxyAttr(ModelManager manager, Document owner,
                        Node parent, Attr referee)
    {
        super(manager, owner, parent, referee);
    }

    private Attr getAttr()
    {
        return (Attr) referee;
    }

    public String getName() {
        return getAttr().getName();
    }

    public boolean getSpecified() {
        return getAttr().getSpecified();
    }

    public String getValue() {
        return getAttr().getValue();
    }

    public void setValue(String value) {
        if (isExternal())
            throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, null);
        getAttr().setValue(value);
    }

    /** The proxy element it was reached from, else the referee's own element. */
    public Element getOwnerElement() {
        return parent instanceof Element ? (Element) parent : getAttr().getOwnerElement();
    }

    public TypeInfo getSchemaTypeInfo() {
        return getAttr().getSchemaTypeInfo();
    }

    public boolean isId() {
        return getAttr().isId();
    }
}
