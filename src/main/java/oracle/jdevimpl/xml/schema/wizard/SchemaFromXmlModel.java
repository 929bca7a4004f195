/*
 * Holds the choices for building a schema from XML: the source XML URL, enumeration flag, target
 * namespace, prefix and hosting dialog. It also turns these choices into a generated schema. The
 * constructor seeds the source location from the selected node or the project, and the dialog
 * panel reads and writes the fields. In buildFile, after the base builder creates the node,
 * SchemaFromXmlBuilder runs; the new node is then saved on success or reverted on failure, and XML
 * parse errors are reported to the user.
 */
package oracle.jdevimpl.xml.schema.wizard;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.ResourcePaths;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.StringUtil;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.SourceModel;
import oracle.jdeveloper.xml.schema.generate.SchemaFromXmlBuilder;
import oracle.jdevimpl.xml.schema.SchemaFromXMLOptions;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.xml.parser.v2.XMLParseException;

/**
 * This class defines the model of Schema from Xml builder 
 */

public class SchemaFromXmlModel extends AbstractBuilderModel 
{ 
  
  /**
   * _ctx must be assigned before initializeFromContext, which reaches getInitPathURL and reads it.
   * The namespace default and empty prefix are set afterwards; buildFile trims both.
   */
  public SchemaFromXmlModel(Context ctx)
  {
    _ctx = ctx;
    initializeFromContext(ctx);
    _targetNS = "http://www.example.org";
    _prefix = "";
  }

  protected void initializeFromContext(Context ctx)
  {
    super.initializeFromContext(ctx);
    _sourceXmlURL = getInitPathURL();
  }

  /**
   * Source model for the destination file. It uses the ".xsd" extension, and its search path is
   * the project resources path plus every root directory of the resources content set.
   */
  protected SourceModel createSourceModel()
  {
    return new SourceModel()
      {
        public String getExtension()
        {
          return ".xsd";
        }

        protected URLPath getSourcePath()
        { 
          ResourcePaths rPaths = ResourcePaths.getInstance(getProject());
          URLPath path = rPaths.getProjectResourcesPath();
          path.add(rPaths.getResourcesContentSet().getAllRootDirs());
          return path;
        }
      };
  }

  public void setEnumEnabled(boolean _enumEnabled)
  {
    this._enumEnabled = _enumEnabled;
  }

  public boolean isEnumEnabled()
  {
    return _enumEnabled;
  }

  public void setSourceXmlURL(URL _sourceXmlURL)
  {
    this._sourceXmlURL = _sourceXmlURL;
  }

  public URL getSourceXmlURL()
  {
    return _sourceXmlURL;
  }
  public String getBuilderType()
  {

    return "XML Schema";
  }

  protected String getBaseName()
  {
    return "untitled";
  }

  public void setBuilderDialog(JEWTDialog dlg)
  {
    _dlg = dlg;
  }

  public JEWTDialog getBuilderDialog()
  {
    return _dlg;
  }

  /**
   * Delegates to the source model; the panel calls this right after setURL.
   */
  public boolean checkForExistingFile()
  {
    return getSourceModel().checkForExistingFile();
  }

  /**
   * Generates the schema only if the base build succeeds, writing into node from getURL() and the
   * source XML. A parse error is shown with the file name, line, column and message. On any
   * failure the node is reverted, and if revert throws, the node is kept dirty in memory. A
   * successful new node is saved here, and a failed save makes the result false. A successful node
   * that is not new is not saved here.
   */
  protected boolean buildFile(Node node)
  {
    boolean buildOk = super.buildFile(node);
    if (buildOk)
    {
      SchemaFromXMLOptions options = new SchemaFromXMLOptions();
      options.setEnumEnabled(isEnumEnabled());
      // Trimmed, so stray spaces from the panel fields do not reach the schema options.
      options.setTargetNS(_targetNS.trim());
      options.setPrefix(_prefix.trim());
      
      SchemaFromXmlBuilder schemaBuilder = new SchemaFromXmlBuilder(getURL(),
                                                                    getSourceXmlURL(), 
                                                                    options);

      try
      {
        buildOk = schemaBuilder.build(node);
      }
      catch (XMLParseException exception)
      {
        buildOk = false;
        // We show the parse error here so that
        // the user will have some idea of why it failed..
        String fileName = URLFileSystem.getPlatformPathName(getSourceXmlURL());
    
        if (fileName.length() > 80)
        {
          fileName = StringUtil.truncateFileNameForMessage(fileName);
        }
        MessageDialog.error(getBuilderDialog(), 
          fileName + "\n" + XmlSchemaArb.getString(XmlSchemaArb.LINE) +
          exception.getLineNumber() + " " + 
          XmlSchemaArb.getString(XmlSchemaArb.COLUMN) + 
          exception.getColumnNumber() + "\n" + exception.getMessage(),
          XmlSchemaArb.getString(XmlSchemaArb.ERROR_PARSING_XML), null);
      }

      if (!buildOk)
      { 
        // Logged at INFO under the base wizard's logger name. The user sees a detailed message
        // only in the parse-error case.
        Logger log = Logger.getLogger("oracle.jdevimpl.xml.schema.wizard.SchemaFromXmlBaseWizard");
        log.logp(Level.INFO, "oracle.jdevimpl.xml.schema.wizard.SchemaFromXmlBaseWizard", "",
                             XmlSchemaArb.getString(XmlSchemaArb.ERROR_GENERATING_SCHEMA));
        try
        {
          node.revert();
          buildOk = false;
        }
        catch (IOException ioe)
        {
          // Unusual... park a dirty node in memory...
          node.markDirty(true);
          buildOk = false;
        }

      }
      else if (node.isNew())
      {
        try
        {
          node.save();
        }
        catch (IOException ioe)
        {
          // Save failed; keep the node dirty in memory
          node.markDirty(true);
          buildOk = false;
        }
      }
    }
    return buildOk;
  }

  /**
   * Picks the starting location. A selected node's URL such as ".../src/data.xml" is kept.
   * ".../src/App.java" becomes ".../src". With no node URL, the project URL is used, and a project
   * file resolves to its folder. The ".xml" test is case-sensitive, so "DATA.XML" also falls back
   * to its parent.
   */
  private URL getInitPathURL()
  {
    // Try to get the most sensible location.
    URL initURL = null;
    Node selectedNode = _ctx.getNode();
    if (selectedNode != null)
    {
      initURL = selectedNode.getURL();
    }

    // If we don't have a node, or the node's URL is null...
    if (initURL == null)
    {
      initURL = _ctx.getProject().getURL();
    }

    // If the URL represents a directory, or the path is an xml file...
    // then we're okay. Otherwise, we just want to get the parent
    // directory. So if we are on a jws file... we would go to the parent directory...
    if (URLFileSystem.isDirectory(initURL))
    {
      return initURL;
    }
    else if (initURL.getFile().endsWith(".xml"))
    {
      return initURL;

    }
    else
    {
      initURL = URLFileSystem.getParent(initURL);
      return initURL;
    }
  }

    public String getTargetNS() {
        return _targetNS;
    }

    public void setTargetNS(String namespace) {
        this._targetNS = namespace;
    }

    public void setPrefix(String prefix) {
        this._prefix = prefix;
    }

    public String getPrefix() {
        return _prefix;
    }


  private boolean _enumEnabled;
  private URL _sourceXmlURL;
  private Context _ctx;
  private JEWTDialog _dlg;
  private String _targetNS;
  private String _prefix;

  private static final String EXTENSION = ".xsd";
  private static final String XML_EXTENSION = ".xml";

}
