package oracle.jdeveloper.xml.schema.dependency;

import java.net.URL;

import oracle.bali.xml.gui.jdev.dependency.url.UrlReference;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.dependency.URLDeclarationProvider;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Node;

/**
 * Reference which uses URLs relative to a given URL
 * <p/>
 */
public class RelativeURLReference
  extends UrlReference
{
  public RelativeURLReference(XmlContext context, Node node, int startIndex,
                              int endIndex, URL url, URL referredURL)
  {
    super(context, node, startIndex, endIndex, url);
    _referredURL = referredURL;
  }

  @Override
  protected String getValueFromId(DependencyContext context,
                                  String id)
  {
    // Returns the declaration's URL relative to _referredURL, or null when the id maps to no URL.
    URL declarationUrl = URLDeclarationProvider.getURL(id);
    if (declarationUrl != null)
    {
      //TODO: better use cached URLs?
      return URLFileSystem.toRelativeSpec(_referredURL,
                                          declarationUrl);
    }

    return null;
  }

  @Override
  protected boolean supportsGotoSelf()
  {
    //TODO: Should isReferenceFor() return "true" if the context file URL and the declaration URL match?
    return false;
  }

  /**
   * URL in which context this reference is evaluated 
   */
  private URL _referredURL = null;
}
