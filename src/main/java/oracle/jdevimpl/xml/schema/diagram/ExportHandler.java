package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import oracle.bali.xml.gui.XmlGui;
import oracle.ide.Context;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserAdapter;
import oracle.ide.net.URLChooserEvent;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdevimpl.xml.schema.XmlSchemaDesignGui;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * This Class processes the publish event to create image file
 */
public final class ExportHandler
{
  /*
   * STATIC CLASS ATTRIBUTES
   */

  private static URL s_lastUsedContainerURL = null;
  /**
   * The filters are created once by ensureFilters and shared by every instance.
   * getExtensionForFilter identifies the chooser's current filter by equality with these same
   * objects.
   */
  private static WildcardURLFilter s_svgFilter = null;
  private static WildcardURLFilter s_svgzFilter = null;
  private static WildcardURLFilter s_pngFilter = null;
  private static WildcardURLFilter s_jpgFilter = null;

  /*
   * CONSTANT ATTRIBUTES
   */

  // image size in bytes (140 MB) above which the user is warned before exporting
  static final long MAX_IMAGE_SIZE = 146800640L;

  /*
   * CLASS ATTRIBUTES
   */
  private Diagram diagram = null;
  private String dialogTitle = null;
  private Logger logger = null;

  /*
   * CONSTRUCTOR
   */

  public ExportHandler(Diagram diagram)
  {
    this.diagram = diagram;
    if (diagram != null)
    {
      // A handler built without a diagram has no logger, so IO failures during export go unlogged.
      logger = diagram.getView().getContext().getLogger();
    }
  }

  /*
   * PUBLIC METHODS
   */

  /**
   * Export the diagram contents to image file
   * @param selectedComponent - diagram selected component
   * @return true for Ok; false for cancel
   */
  /*
   * This method gives the client the ability to export the schema diagram to an image.
   */
  public final boolean publishDiagram(DiagramComponent selectedComponent)
  {
    dialogTitle = XmlSchemaArb.getString(XmlSchemaArb.PUBLISH_SUBTREE_DIALOG_TITLE);
    Dimension dim = diagram.getPreferredSize();
    Rectangle aRect = new Rectangle(dim);
    int startX = 0;
    int startY = 0;
    
    // A selected root keeps the full preferred size but still uses the selected-component title.
    // Only a null selection switches to the whole-diagram title.
    if (selectedComponent != null && !selectedComponent.equals(diagram.getRootComponent()))
    {
      // a non top most component was selected, so we need to figure out the relative coordinates and bounds.
      Subtree tree = Subtree.getParentSubtree(selectedComponent);
      if (tree != null)
      {
        // The image is sized to the subtree alone. The negated offsets gathered below shift its
        // painting back to the origin.
        aRect.setBounds(0, 0, tree.getPreferredWidth(), tree.getPreferredHeight());
        tree.getRoot().getComponent();
        DiagramComponent comp = tree;
        // accumulate the offsets of the subtree and all of its ancestors
        while (comp != null)
        {
          // Summing the positions of the subtree and each ancestor gives its place in diagram
          // coordinates, negated. A subtree at (10,5) in a parent at (100,40) gives startX -110
          // and startY -45.
          startX-=comp.getX();
          startY-=comp.getY();
          comp = comp.getParent();
        }
      }
    }
    else if (selectedComponent == null)
    {
      // root is being exported, not a specifically selected component.
      dialogTitle = XmlSchemaArb.getString(XmlSchemaArb.PUBLISH_DIAGRAM_DIALOG_TITLE);
    }

    // This warning only informs; the export goes on whatever the user does with it.
    displaySizeTooBigWarning(aRect);
    
    URL defaultOutputFileURL = getOutputFileURL(selectedComponent);
    URL selectedURL = displaySaveAsDialog(defaultOutputFileURL);

    // ensure the saveAs didn't return null (indicating user cancelled selection)
    if (selectedURL == null)
    {
      return false;
    }

    // ensure that the file can be created
    if (!checkFileOverwriting(selectedURL))
    {
      return false;
    }

    // Remembered across instances so that the next export defaults to the same folder.
    s_lastUsedContainerURL = URLFileSystem.getParent(selectedURL);
    String fileExt = URLFileSystem.getSuffix(selectedURL);
    if (fileExt != null)
    {
      // Turns a suffix such as ".png" into "png", the form that the checks below and ImageIO's
      // format name expect.
      fileExt = fileExt.replace('.', ' ');
      fileExt = fileExt.trim();
    }

    OutputStream out = null;
    try
    {
      out = URLFileSystem.openOutputStream(selectedURL);
      if (fileExt.equals("jpg") || fileExt.equals("png"))
      {
        // create the bufferedImage and get its graphics
        BufferedImage aBufferedImage = new BufferedImage((int) aRect.getWidth(), (int) aRect.getHeight(), BufferedImage.TYPE_INT_BGR);
        
        Graphics2D g2d = aBufferedImage.createGraphics();
        g2d.setClip(0, 0, (int)aRect.getWidth(), (int)aRect.getHeight());
        if (startX != 0 || startY != 0)
          g2d.translate(startX, startY);
        
        // handle zooming
        float zoomFactor = diagram.getZoomFactor();
        // The translate above is applied before this scale, so the offsets are in image pixels,
        // not scaled units. At zoom 2 everything is drawn at half size.
        g2d.scale(1.0f / zoomFactor, 1.0f / zoomFactor);

        diagram.paint(g2d);
        g2d.dispose();

        // The extension doubles as the ImageIO format name, so only "jpg" and "png" reach this
        // call.
        ImageIO.write(aBufferedImage, fileExt, out);
        aBufferedImage.flush();
      }
      else if (fileExt.equals("svgz") || fileExt.equals("svg"))
      {
        if (fileExt.equals("svgz"))
        {
          // From here on out is the gzip wrapper, so flush and the close in finally go through it
          // and end the compressed data as well as the file.
          out = new GZIPOutputStream(out);
        }
        // create the svg document graphics object
        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        // SVGGraphics2D records every drawing call into this DOM document, whose root element is
        // "svg".
        Document document = domImpl.createDocument(null, "svg", null);
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
        svgGenerator.setSVGCanvasSize(new Dimension((int) aRect.getWidth(), (int) aRect.getHeight()));

        // Set the comment in generator context
        String comment = MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.SVGComment_text), URLFileSystem.getFileName(selectedURL));
        svgGenerator.getGeneratorContext().setComment(comment);

        // Optimum rendering speed and quality
        Map map = svgGenerator.getRenderingHints();
        map.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        map.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        map.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        map.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        map.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The hints are read, changed and set back as one map.
        svgGenerator.setRenderingHints(new RenderingHints(map));

        // Clear SVG canvas - this will create a white background
        svgGenerator.setColor(Color.white);
        // Filled before the clip, translate and scale are applied, so the white covers the canvas
        // from its origin.
        svgGenerator.fill(aRect);

        // Set the clip and ever do a translate back to struck offset for
        // whatever position the component is in the diagram
        svgGenerator.setClip(aRect);
        if (startX != 0 || startY != 0)
          svgGenerator.translate(startX, startY);

        // handle zooming
        float zoomFactor = diagram.getZoomFactor();
        svgGenerator.scale(1.0f / zoomFactor, 1.0f / zoomFactor);

        diagram.paint(svgGenerator);
        Writer outsw = new OutputStreamWriter(out, "UTF-8");
        // The true argument asks Batik to write styling as CSS style attributes.
        svgGenerator.stream(outsw, true);
        svgGenerator.dispose();
      }
      out.flush();
    }
    catch (IOException e)
    {
      if (logger != null)
      {
        logger.log(Level.SEVERE, "An IO exception occurred during creation of the image.", e);
      }
      // An IO failure returns false, the same as a cancel, so callers cannot tell the two apart.
      return false;
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          return false;
        }
      }
    }

    return true;
  }

  /*
   * PRIVATE METHODS
   */
  private void displaySizeTooBigWarning(Rectangle aRect)
  {
    // alert the user that the selected component cannot be exported due to size reasons  
    if (aRect != null)
    {
      // The long casts keep the product from overflowing int. An 8000 x 5000 image is 160,000,000
      // bytes, above the 146,800,640 limit, and is reported as 153 MB.
      long sizeInBytes = (long) aRect.getWidth() * (long) aRect.getHeight() * 4; // 4 bytes per pixel
      if (sizeInBytes > MAX_IMAGE_SIZE)
      {
        long sizeInMegs = (long) Math.ceil(sizeInBytes / (1024f * 1024f));
        String message = MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.PUBLISH_DIAGRAM_TOO_BIG), new Integer((int) sizeInMegs));
        MessageDialog.optionalInformation("schemaPublishDiagramTooBig",
                                          diagram,
                                          message,
                                          dialogTitle, 
                                          null);
      }
    }
  }

  private final URL getOutputFileURL(DiagramComponent selectedComponent)
  {
    URL xmlFileURL = diagram.getModel().getContext().getURL();
    String xmlFileString = URLFileSystem.getFileName(xmlFileURL);
    final String PNG_IMAGE_EXTENSION = ".png";
    // The default name takes the schema file name with a png extension, so "po.xsd" becomes
    // "po.png".
    String outputFileName = changeFileExtension(xmlFileString, PNG_IMAGE_EXTENSION);

    if (selectedComponent != null && selectedComponent instanceof DiagramSchemaComponent)
    {
      Element element = ((DiagramSchemaComponent) selectedComponent).getDomElement();
      if (element != null)
      {
        String nodeName = ModelUtils.getName(element);
        if (nodeName != null)
        {
          nodeName = "_" + nodeName + ".";
          // Only the last dot, the one before the extension, is substituted. With a component named
          // "item", "po.png" becomes "po_item.png" and "a.b.png" becomes "a.b_item.png".
          outputFileName = outputFileName.replaceFirst("\\.(?=[^.]*$)", Matcher.quoteReplacement(nodeName));
        }
      }
    }

    // The last folder used for an export takes precedence over the schema's own folder.
    URL containerURL = s_lastUsedContainerURL;
    if (containerURL == null)
    {
      containerURL = URLFileSystem.getParent(xmlFileURL);
    }

    return URLFactory.newURL(containerURL, outputFileName);
  }

  /**
   * Replaces everything from the last dot onward, so "po.xsd" with ".png" gives "po.png". A null
   * name or a name without a dot is returned unchanged.
   */
  private String changeFileExtension(String inputString, String newExt)
  {
    String updatedString = inputString;
    if (inputString != null)
    {
      int index = inputString.lastIndexOf(".");
      if (index != -1)
      {
        updatedString = inputString.substring(0, index) + newExt;
      }
    }
    return updatedString;
  }

  private final URL displaySaveAsDialog(URL outputFileURL)
  {
    URL selectedURL = null;
    XmlGui gui = diagram.getGui();
    Context context = null;

    if (gui instanceof XmlSchemaDesignGui)
    {
      View view = ((XmlSchemaDesignGui) gui).getOwningJDevView();
      if (view != null)
      {
        context = view.getContext();
      }
    }

    // The context is null when the gui is not an XmlSchemaDesignGui or has no owning view.
    final URLChooser chooser = DialogUtil.newURLChooser(context, outputFileURL);

    chooser.clearChooseableURLFilters();
    chooser.setHelpID("f1_mcomdexportdiagram_html");

    // add the custom filters of interest to this export operation
    ensureFilters();
    chooser.addChooseableURLFilter(s_svgFilter); // 0
    chooser.addChooseableURLFilter(s_svgzFilter); // 1
    chooser.addChooseableURLFilter(s_jpgFilter); // 2
    chooser.addChooseableURLFilter(s_pngFilter); // 3

    // set the PNG filter to initially active
    chooser.setURLFilter(s_pngFilter);

    chooser.setSelectionMode(0);

    URLChooserAdapter adapter = new URLChooserAdapter()
    {
      public void listSelectionChanged(URLChooserEvent event)
      {
      }

      // Choosing another filter rewrites the typed name's extension, for example "po.png" to
      // "po.svg".
      public void urlFilterChanged(URLChooserEvent event)
      {
        String currentURL = chooser.getFileNameURL();
        URLFilter current = event.getCurrentFilter();
        String newEnding = getExtensionForFilter(current);
        chooser.setFileNameURL(changeFileExtension(currentURL, newEnding));
      }
    };
    chooser.addURLChooserListener(adapter);

    HelpSystem.getHelpSystem().registerTopic(chooser, XmlSchemaArb.getString(XmlSchemaArb.ExportDiagramDialog_help));

    int answer = chooser.showSaveDialog(diagram, dialogTitle);
    // Any answer other than 0 leaves selectedURL null, which publishDiagram treats as a cancel.
    if (answer == 0)
    {
      selectedURL = chooser.getSelectedURL();
      String extension = URLFileSystem.getSuffix(selectedURL);

      // REVIEW: Potential issue here if people enter svg as svgz.
      if (extension != null)
      {
        // A typed extension that matches one of the four filters selects that filter, so
        // convertSuffix below keeps it. With the PNG filter active, "d.jpg" stays "d.jpg" while
        // "d.txt" becomes "d.png".
        if (extension.equals(getExtensionForFilter(s_svgFilter)))
        {
          chooser.setURLFilter(s_svgFilter);
        }
        else if (extension.equals(getExtensionForFilter(s_svgzFilter)))
        {
          chooser.setURLFilter(s_svgzFilter);
        }
        else if (extension.equals(getExtensionForFilter(s_pngFilter)))
        {
          chooser.setURLFilter(s_pngFilter);
        }
        else if (extension.equals(getExtensionForFilter(s_jpgFilter)))
        {
          chooser.setURLFilter(s_jpgFilter);
        }
      }

      String hintedExtension = getExtensionForFilter(chooser.getSelectedFilter());

      // perform a smart update on the extension
      // NOTE: this needs to be done at this stage just in case a specifically
      // typed file name does not have the same extension as the selected filter.
      // We want the extension in the file name to take precedence to the filter
      // selection.
      selectedURL = URLFileSystem.convertSuffix(selectedURL,
                                                URLFileSystem.getSuffix(selectedURL),
                                                hintedExtension);
    }

    return selectedURL;
  }

  /**
   * Created lazily and then reused, so that the equality checks in getExtensionForFilter hold
   * across dialogs.
   */
  private void ensureFilters()
  {
    if (s_svgFilter == null)
    {
      s_svgFilter = new WildcardURLFilter("*.svg", true, XmlSchemaArb.getString(XmlSchemaArb.SVGFilter_text));
    }
    if (s_svgzFilter == null)
    {
      s_svgzFilter = new WildcardURLFilter("*.svgz", true, XmlSchemaArb.getString(XmlSchemaArb.SVGZFilter_text));
    }
    if (s_jpgFilter == null)
    {
      s_jpgFilter = new WildcardURLFilter("*.jpg", true, XmlSchemaArb.getString(XmlSchemaArb.JPGFilter_text));
    }
    if (s_pngFilter == null)
    {
      s_pngFilter = new WildcardURLFilter("*.png", true, XmlSchemaArb.getString(XmlSchemaArb.PNGFilter_text));
    }
  }

  /**
   * Any filter other than the first three, including an unknown one, maps to ".png".
   */
  private String getExtensionForFilter(URLFilter current)
  {
    String newEnding = null;
    if (current.equals(s_svgFilter))
    {
      newEnding = ".svg";
    }
    else if (current.equals(s_svgzFilter))
    {
      newEnding = ".svgz";
    }
    else if (current.equals(s_jpgFilter))
    {
      newEnding = ".jpg";
    }
    else
    // assume s_pngFilter
    {
      newEnding = ".png";
    }
    return newEnding;
  }

  /**
   * Returns true only for an existing file the user agrees to overwrite and can write, or for a
   * new file that can be created. Every refusal except a declined overwrite shows an error.
   */
  private boolean checkFileOverwriting(URL file)
  {
    String fileName = URLFileSystem.getPlatformPathName(file);
    if (URLFileSystem.exists(file))
    {
      if (!MessageDialog.confirm(diagram,
                                 MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.ExportDiagramFileExists_text), fileName),
                                 dialogTitle,
                                 null,
                                 true))
      {
        return false;
      }
      if (!URLFileSystem.canWrite(file))
      {
        String message = MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.CAN_NOT_OVERWRITE_FILE), fileName);
        MessageDialog.error(diagram, message, dialogTitle, null);
        return false;
      }
    }
    else if (!URLFileSystem.canCreate(file))
    {
      String message = MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.CAN_NOT_CREATE_FILE), fileName);
      MessageDialog.error(diagram, message, dialogTitle, null);
      return false;
    }
    return true;
  }
  
};
