package oracle.jdevimpl.xml.schema.diagram;

import oracle.jdevimpl.xml.schema.ProxyNode;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Editable list of the global declarations an attribute such as type, ref, base or itemType may
 * name. It shows the attribute's value; the owner writes a new value to the DOM when told through
 * its ListChangeListener.
 */
public class TypeEditor extends ListComponent
{
  private Element owner;
  private int globalsType;
  private Attr attr;

  /**
   * @param owner the element holding the attribute
   * @param globalsType the kind of globals offered, as ModelManager.getGlobals takes it
   */
  public TypeEditor(Diagram diagram, Element owner, int globalsType)
  {
    super(diagram);
    this.owner = owner;
    this.globalsType = globalsType;
  }

  /**
   * Shows the reference's attribute, in the unresolved colour when it names nothing. Null shows
   * nothing.
   */
  public void setReference(ReferenceNode reference)
  {
    setForeground(null);
    setLastError(null);
    if (reference != null)
    {
      setAttr((Attr)reference.getReferenceAttr());
      if (reference.getReferee() == null)
      {
        setForeground(GraphicsUtils.UNRESOLVED_REFERENCE_COLOR);
        setLastError(XmlSchemaArb.getString(XmlSchemaArb.UNRESOLVED_REF_TYPE));
      }
    }
    else
    {
      setAttr(null);
    }
  }

  /**
   * Binds the attribute shown; it may be a new one that is not in the document yet.
   */
  public void setAttr(Attr attr)
  {
    this.attr = attr;
    setText(attr != null ? attr.getValue() : null);
  }

  public Attr getAttr()
  {
    return attr;
  }

  /**
   * Offers the current globals. Refused for an element of another schema.
   */
  protected void startEditing()
  {
    if (owner instanceof ProxyNode && ((ProxyNode)owner).isExternal())
    {
      return;
    }
    java.util.List list = diagram.getView().getGlobals(owner, globalsType);
    setItems((String[])list.toArray(new String[0]));
    if (getText() == null)
    {
      setText("");
    }
    super.startEditing();
  }
}
