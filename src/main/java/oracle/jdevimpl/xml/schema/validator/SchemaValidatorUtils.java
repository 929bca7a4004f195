package oracle.jdevimpl.xml.schema.validator;

import java.net.URL;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Utility class 
 */

public class SchemaValidatorUtils
{
  private SchemaValidatorUtils ()
  {
  }
    
  /**
   * Check the validity of import element.
   * 
   * @param importElement  The <code>Element</code> for checking
   * @param referredSModel The model of the schema referred to
   * by <code>importElement</code>.
   * @return true if importElement is valid otherwise false; false
   * if either importElement or referredSModel is null.
   */
  public static final boolean validateImportElement(Element importElement, XmlModel referredSModel)
  {
    // A null element or model skips the lock entirely and falls through to false.
    if (referredSModel != null && importElement != null) {
      referredSModel.acquireReadLock();
      try {
        Element schemaElementInReferredS = getSchemaElement(referredSModel);
        if (schemaElementInReferredS != null) {
          String referredSTargetNS = ModelUtils.getTargetNamespace(schemaElementInReferredS);
          String enclosingNS = ModelUtils.getAttribute(importElement, "namespace");
          Element node = importElement;
          // Climbs from the import element to the nearest ancestor whose local name is schema.
          // This ancestor gives the importing schema's own target namespace.
          while (node != null && !"schema".equals(node.getLocalName()))
            node = (Element)node.getParentNode();
          String referringSTargetNS = ModelUtils.getTargetNamespace(node);
          // An import without a namespace attribute is accepted only when the referred schema has
          // no target namespace and the importing schema has one.
          if (referredSTargetNS == null && enclosingNS == null && referringSTargetNS != null)
            return true;
          else
            if (referredSTargetNS != null && enclosingNS != null) {
              if (enclosingNS.equals(referredSTargetNS)) {
                // Otherwise the namespace attribute must equal the referred schema's target
                // namespace. It must also differ from the importing schema's own target namespace,
                // or that namespace must be absent.
                if (referringSTargetNS == null || ((referringSTargetNS != null) && !enclosingNS.equals(referringSTargetNS)))
                  return true;
              }
            }
          
        }
      }
      finally {
        // Runs on every path, including the early returns inside the try, so the read lock taken
        // above is always released.
        referredSModel.releaseReadLock();
      }
    }
    return false;
  }
  
  
  /**
   * Check the validity of include element.
   * 
   * @param includeElement  The <code>Element</code> for checking
   * @param referredSModel The model of the schema referred to
   * by <code>includeElement</code>.
   * @return true if includeElement is valid otherwise false; false
   * if either includeElement or referredSModel is null.
   */

  public static final boolean validateIncludeElement(Element includeElement, XmlModel referredSModel)
  {
    if (referredSModel != null && includeElement != null) {
      referredSModel.acquireReadLock();
      try {
        Element schemaElementInReferredS = getSchemaElement(referredSModel);
        if (schemaElementInReferredS != null) {
          String referredSTargetNS = ModelUtils.getTargetNamespace(schemaElementInReferredS);
          // A referred schema with no target namespace is accepted whatever the including schema
          // declares.
          if (referredSTargetNS == null) {
            return true;
          }
          Element node = includeElement;
          while (node != null && !"schema".equals(node.getLocalName()))
            node = (Element)node.getParentNode();
          String referringSTargetNS = ModelUtils.getTargetNamespace(node);
          // Otherwise both schemas must declare a target namespace, and the two must be equal.
          if (referringSTargetNS != null && referredSTargetNS.equals(referringSTargetNS))
            return true;
        }
      }
      finally {
        referredSModel.releaseReadLock();
      }
    }
    return false;
  }
  
  
  
  /**
   * Returns the schema element of the schema model
   * @param model The <code>XmlModel</code> for which schema
   * element is retrieved.
   * @return The schema element. <code>null</code> if schema element
   * does not exist.
   */
  private static Element getSchemaElement(XmlModel model)
  {
    Document document = model.getDocument();
    if (document != null) {
      // Returns the first element, in the model's traversal order, that is in the XML Schema
      // namespace with local name schema.
      TreeTraversal traversal = model.getTreeTraversal();      
      Node node = traversal.getNextNode(document);
      while (node != null) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
          Element element = (Element)node;
          if ("http://www.w3.org/2001/XMLSchema".equals(element.getNamespaceURI()) &&
              "schema".equals(element.getLocalName()))
            return element;
        }
        node = traversal.getNextNode(node);
      }
    }
    return null;
  }
  
  
  
  /**
   * Checks that a target referenced from a file below the project's
   * HTML root directory is also below that directory.
   * 
   * @param xmlContext The context used to find the project
   * @param targetURL The URL whose location we are checking
   * @param parentURL The URL of the referring file
   * @return false if parentURL is below the HTML root and targetURL
   * is not, true otherwise
   */  
  public static final boolean validateRelativePath(XmlContext xmlContext, URL targetURL, URL parentURL)
  {
    Project project = null;
    if (xmlContext instanceof JDevXmlContext) {
      project = ((JDevXmlContext)xmlContext).getProject();
    }
    if (project != null) {
      J2eeSettings config  = J2eeSettings.getInstance(project);
      if (config != null) {
        URL htmlURL = config.getHtmlRootDirectory();
        // Only a referring file under the HTML root restricts its target, which must then also be
        // under that root. A context other than JDevXmlContext, a missing project or missing
        // settings always pass.
        if (URLFileSystem.isBaseURLFor(htmlURL, parentURL) && !URLFileSystem.isBaseURLFor(htmlURL, targetURL)) {
            return false;
        }
      } 
     
    }
    return true;
  }
  
  
}
