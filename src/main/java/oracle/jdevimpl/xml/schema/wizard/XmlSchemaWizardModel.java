/*
 * Creates a new .xsd file whose base name is "untitled" and fills it with starter schema markup.
 * The target namespace and prefix chosen in the wizard live in the inner SchemaSourceModel. The
 * public accessors reach it by casting getSourceModel(), which only works because
 * createSourceModel returns that type. After the inherited buildFile succeeds, writeSchema builds
 * the DOM inside one model transaction, commits it and then flushes the node.
 */
package oracle.jdevimpl.xml.schema.wizard;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ResourcePaths;
import oracle.ide.net.URLPath;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.builder.SourceModel;
import oracle.jdeveloper.builder.file.FileBuilderModel;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XmlSchemaWizardModel extends FileBuilderModel
{
  public XmlSchemaWizardModel(
    Context context)
  {
    // Passing EXTENSION to the superclass makes the generated file end in ".xsd", the same value
    // SchemaSourceModel reports.
    super(context, EXTENSION);

    // The project is kept because writeSchema needs it to get the node's XmlModel.
    _project = context.getProject();
  }

  public String getFileType()
  {
    return XmlSchemaArb.getString(XmlSchemaArb.WIZARD_FILE_TYPE);
  }

  public String getBuilderType()
  {
    return "XML Schema";
  }

  protected SourceModel createSourceModel()
  {
    return new SchemaSourceModel();
  }

  protected String getBaseName()
  {
    return "untitled";
  }

  /**
   * The inner setter calls trim() on the value, so a null argument throws a NullPointerException.
   */
  public final void setTargetNS(String newName)
  {
    ((SchemaSourceModel) getSourceModel()).setTargetNS(newName);
  }

  public final void setPrefix(String newPrefix)
  {
    ((SchemaSourceModel) getSourceModel()).setPrefix(newPrefix);
  }

  public final String getTargetNS()
  {
    return ((SchemaSourceModel) getSourceModel()).getTargetNS();
  }

  public final String getPrefix()
  {
    return ((SchemaSourceModel) getSourceModel()).getPrefix();
  }

  /**
   * writeSchema runs only when the base build reports success, and the result is passed back
   * unchanged.
   */
  protected boolean buildFile(Node node)
  {
    boolean result = super.buildFile(node);

    if (result)
    {
      writeSchema(node);
    }
    return result;
  }

  private void writeSchema(Node node)
  {
    // write template markup to the buffer

    assert (node instanceof XMLSourceNode);

    // The XML declaration, version 1.0 with the IDE's IANA encoding, is set on the DOM model
    // before the transaction starts.
    XmlModel model = ((XMLSourceNode) node).getModel(_project);
    model.getDomModel().setXmlDeclarationInfo
      (new XmlDeclarationInfo(
                            XmlDeclarationInfo.VERSION_1_0,
                            IdeUtil.getIdeIanaEncoding(),
                            null));

    try
    {
      // The finally block commits whatever was built. It rolls back only if the commit itself
      // throws XmlCommitException.
      model.startTransaction("New XML Schema");

      Document doc = model.getDocument();

      // create the <xsd:schema> root element

      Element schemaEl =
        doc.createElementNS("http://www.w3.org/2001/XMLSchema", SCHEMA_PREFIX + ":schema");

      // paranoia - let's declare the xsd namespace as well
      schemaEl.setAttributeNS( "http://www.w3.org/2000/xmlns/", 
                               "xmlns:" + SCHEMA_PREFIX ,
                               "http://www.w3.org/2001/XMLSchema");

      String pref = getPrefix();
      String targetNS = getTargetNS();

      if (targetNS != null && !"".equals(targetNS))
      {
        if (pref != null && !"".equals(pref))
        {
          schemaEl.setAttributeNS( "http://www.w3.org/2000/xmlns/", 
                                   "xmlns:" + pref,
                                   targetNS);
        }
        else
        {
          schemaEl.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", targetNS);
        }
        schemaEl.setAttributeNS(null, "targetNamespace", targetNS);
      }
      // elementFormDefault is set to qualified whether or not a target namespace is given.
      schemaEl.setAttributeNS(null, "elementFormDefault", "qualified");

      // create the <xsd:element name="..."> element that goes into the root

      Element elementEl =
        doc.createElementNS("http://www.w3.org/2001/XMLSchema", SCHEMA_PREFIX + ":element");

      elementEl.setAttributeNS(null, "name",
        XmlSchemaArb.getString(XmlSchemaArb.WIZARD_EXAMPLE_ELEMENT_NAME));

      // create an XSD annotation (similar to XML comment but more semantic)

      Element annoEl =
        doc.createElementNS("http://www.w3.org/2001/XMLSchema", SCHEMA_PREFIX + ":annotation");

      Element docuEl =
        doc.createElementNS("http://www.w3.org/2001/XMLSchema", SCHEMA_PREFIX + ":documentation");

      // The resulting nesting is schema > element > annotation > documentation > text, and the
      // root is attached to the document last.
      Text text = doc.createTextNode(
        XmlSchemaArb.getString(XmlSchemaArb.WIZARD_EXAMPLE_ELEMENT_ANNOTATION));
      docuEl.appendChild(text);
      annoEl.appendChild(docuEl);
      elementEl.appendChild(annoEl);
      schemaEl.appendChild(elementEl);
      doc.appendChild(schemaEl);
    }
    finally
    {
      try
      {
        // this is what really does the writing into the source buffer
        model.commitTransaction();
      }
      catch (XmlCommitException xce)
      {
        model.rollbackTransaction();
      }

      // The flush runs after either a commit or a rollback, so the node is flushed whichever path
      // the transaction takes.
      CommandProcessor.getInstance().flush(node);
    }
  }

  /**
   * Holds the wizard's namespace state and decides where the new file may be placed.
   */
  protected class SchemaSourceModel extends SourceModel
  {
    public SchemaSourceModel()
    {
    }

    public String getExtension()
    {
      return EXTENSION;
    }

    private void setTargetNS(String newName)
    {
      _targetNS = newName.trim();
    }

    private void setPrefix(String newPrefix)
    {
      _prefix = newPrefix.trim();
    }

    private String getTargetNS()
    {
      return _targetNS;
    }

    private String getPrefix()
    {
      return _prefix;
    }

    /**
     * The path is the project's resources path with every root directory of the resources content
     * set added to it.
     */
    protected URLPath getSourcePath()
    {
      ResourcePaths rPaths = ResourcePaths.getInstance(getProject());

      URLPath path = rPaths.getProjectResourcesPath();
      path.add(rPaths.getResourcesContentSet().getAllRootDirs());
      return path;
    }

    /**
     * The target namespace starts at the example hint, so a wizard run that leaves it unchanged
     * writes that namespace. The prefix starts as null, which yields a default xmlns declaration.
     */
    private String _targetNS = TARGET_NAMESPACE_HINT;
    private String _prefix;
  }
  private final static String TARGET_NAMESPACE_HINT = "http://www.example.org";
  private static final String EXTENSION = ".xsd";
  private static final String SCHEMA_PREFIX = "xsd";
  private Project _project;
}
