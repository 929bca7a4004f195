package oracle.jdevimpl.xml.schema;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.creatable.XmlCreatable;
import oracle.bali.xml.model.creatable.XmlCreationContext;
import oracle.bali.xml.model.creatable.XmlCreationResult;
import oracle.bali.xml.model.creatable.XmlKeyCreatable;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Node;

/*
 * Palette XMLCreatables are instantiated with a XMLKey which
 * corresponds to the global element/attribute name/namespace
 * The XmlKey for the global element/attribute may describe
 * and identical element/attribute in an imported XML Schema.
 * If this is the case the methods below will return the 
 * XmlCreatable for the local element/attriubte.
 */
public class XmlSchemaPaletteCreatable extends XmlKeyCreatable
{
  /**
   * Creates a new instance of <code>XmlSchemaPaletteCreatable</code>.
   *
   * @param key The <code>XmlKey</code> instance that this
   * <code>XmlCreatable</code> represents.
   */
  public XmlSchemaPaletteCreatable(XmlKey key)
  {
    super(key);
  }


  public boolean isValidPosition(XmlCreationContext context,
                                 DomPosition domPosition)
  {
    XmlCreatable delegate = _getXmlCreatableForPosition(context, domPosition);
    return delegate.isValidPosition(context, domPosition);    
  }


  public DomPosition findValidPosition(XmlCreationContext context,
                                       DomPosition domPosition)
  {
    XmlCreatable delegate = _getXmlCreatableForPosition(context, domPosition);
    return delegate.findValidPosition(context, domPosition);
  }


  public XmlCreationResult createAtPosition(XmlCreationContext context,
                                            DomPosition domPosition,
                                            TransactionToken transactionToken)
    throws XmlCommitException
  {
    XmlCreatable delegate = _getXmlCreatableForPosition(context, domPosition);
    return delegate.createAtPosition(context, domPosition, transactionToken);
  }
  
  /**
   * Each call resolves the delegate on its own, so the same position always yields the same key.
   * Only element keys under an XmlSchemaMetadataResolver with a known container are remapped;
   * everything else uses this creatable's own key.
   */
  private XmlCreatable _getXmlCreatableForPosition(XmlCreationContext context,
                                                   DomPosition position)
  {
    XmlKey thisKey = getXmlKey();
    if (thisKey.getNodeType() == Node.ELEMENT_NODE)
    {
      XmlMetadataResolver resolver = context.getModel().getBaseModel().getXmlMetadataResolver();
      if (resolver instanceof XmlSchemaMetadataResolver)
      {
        XmlSchemaMetadataResolver schemaResolver =
            (XmlSchemaMetadataResolver)resolver;
        
        Node parent = position.getContainerNode();
        
        if (parent != null)
        {
          XmlKey parentKey = schemaResolver.getNodeXmlKey(parent);
          XmlKey bestKey =
              schemaResolver.getXmlKeyForInsertion(parentKey,
                                                   thisKey.getElementQName());
          return new XmlKeyCreatable(bestKey);
        }
      }
    }
    return new XmlKeyCreatable(thisKey);
  }

}
