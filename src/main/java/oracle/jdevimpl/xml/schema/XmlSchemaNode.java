/*
 * Registers XML Schema (.xsd) source files with the XML editor framework. It installs the schema
 * view and GUI factories, turns on expert items, and creates an XmlSchemaModel for each document.
 * Every instance shares one metadata provider, loaded from two metadata resources and held through
 * a soft reference under a lock, so it is rebuilt after being cleared. Indexing metadata is the
 * inherited list plus a dependency metadata resource when one is found.
 */
package oracle.jdevimpl.xml.schema;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.standalone.StandaloneMetadataFileException;
import oracle.bali.xml.metadata.standalone.StandaloneMetadataProvider;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlPreferences;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.SwingUtils;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

public class XmlSchemaNode
  extends XMLSourceNode
{
  public final static String EXTENSION = ".xsd";

  /**
   * Loaded on the first getIcon call and cached for all instances.
   */
  private static Icon icon;
  private static final Object _sMetadataProviderLock = new Object();
  /**
   * Starts empty; get() returns null until a provider is loaded. The garbage collector may clear
   * it, which makes the next createMetadataProvider call load the provider again.
   */
  private static SoftReference<MetadataProvider> _sMetadataProvider =
    new SoftReference<MetadataProvider>(null);

  private static final String XDB_SCHEMA = "XDBExt.xsd";
  private static final String XDB_METADATA_FILE = "XDBExtMetadata.xml";
  private static final String XSD_METADATA_FILE = "XmlSchemaMetadata.xml";

  /**
   * Boolean.getBoolean is true only when the property exists and equals "true", ignoring case.
   */
  public static boolean isLoadRemoteSchemas() {
  // Remote schemas are only loaded when the system property
  // jdev.load.remote.schemas is set to true in this JVM, e.g. by a
  // -Djdev.load.remote.schemas=true option. If it is not set, or set
  // to false, no network connections are made to load remote schemas.
    return Boolean.getBoolean("jdev.load.remote.schemas");
  }

  @Override
  public Icon getIcon()
  {
    if (icon == null)
      icon = XmlSchemaImageConstants.getIcon("images/xmlSchema.png");
    return icon;
  }

  @Override
  protected void registerViewFactories(JDevXmlContext context) 
  {
    context.registerViewFactory(XmlSchemaViewFactory.getInstance());
  }

  @Override
  protected void registerGuiFactories(JDevXmlContext context) 
  {
    context.registerGuiFactory(XmlSchemaGuiFactory.getInstance());
  } 

  @Override
  protected void registerServiceProviders(JDevXmlContext context)
  {
    context.setPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS, Boolean.TRUE);    
  }

  @Override
  protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                    boolean isSourceModel)
  {
    MetadataProvider metadataProvider = null;
    // The lock means that concurrent callers see one provider. While the soft reference still
    // holds it, the same instance is returned regardless of context or isSourceModel.
    synchronized(_sMetadataProviderLock)
    {
      metadataProvider = _sMetadataProvider.get();
      if (metadataProvider == null)
      {
        Class addinClass = XmlSchemaEditorAddin.class;
        // Both resources are resolved relative to the XmlSchemaEditorAddin class, not this class.
        URL xsdMetadataURL = addinClass.getResource(XSD_METADATA_FILE);
        URL xdbMetadataURL = addinClass.getResource(XDB_METADATA_FILE);
        try
        {
          metadataProvider = 
              StandaloneMetadataProvider.create(new URL[] {xsdMetadataURL,
                                                           xdbMetadataURL});
          _sMetadataProvider = new SoftReference<MetadataProvider>(metadataProvider);
        }
        catch (StandaloneMetadataFileException smfe)
        {
          // On failure an error dialog is shown, the method returns null, and the cache stays
          // empty, so the next call tries loading again.
          ExceptionDialog.showExceptionDialog(SwingUtils.getToplevelWindow(), smfe);
        }
      }
    }
    return metadataProvider;
  }
  
  @Override
  protected XmlModel createXmlModel(JDevXmlContext context,
                                    MetadataProvider metaDataProvider)
  {
    // The provider is passed through as given, including null after a failed load.
    return new XmlSchemaModel(metaDataProvider);
  }

  /*
   * Appends the dependency metadata of this node type to the
   * inherited indexing metadata.
   */
  @Override
  public List<URL> getIndexingMetadataURLS()
  {
    List<URL> superList = super.getIndexingMetadataURLS();
    Class thisClass = getClass();
    // Resolved relative to the runtime class, so a subclass looks in its own package.
    URL url = thisClass.getResource("dependency/dependency-metadata.xml");
    if (url != null)
    {
      // With an empty inherited list, an immutable one-element list is returned.
      if (superList.isEmpty())
        return Collections.singletonList(url);
      // Otherwise the inherited list is copied rather than changed. Two inherited URLs give three,
      // with the dependency URL last.
      List<URL> result = new ArrayList(superList.size() + 1);
      result.addAll(superList);
      result.add(url);
      return result;
    }
    return superList;
  }
}
