/*
 * Builds the single page of a dialog that collects a schema file name, output directory, target
 * namespace, prefix, source XML file and an enumeration preference, and moves these values to and
 * from a SchemaFromXmlModel. initializeFromState loads the fields from the model and disables OK.
 * After that, document listeners on the name, directory and XML path fields re-run
 * _updateCanAdvance on every edit, and OK is enabled only when the input looks usable.
 * validateAndWriteToState then runs stricter checks with error dialogs before it writes the values
 * back. Key listeners drop disallowed characters from the file name, namespace and prefix fields
 * as they are typed. The model's builder dialog must already be set, because both the OK toggling
 * and the overwrite prompt go through it.
 */
package oracle.jdevimpl.xml.schema.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.ide.Context;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.StringUtil;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;
import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

/**
 * Supplies the gui for the Create an XML Schema From an XML dialog
 */
public class SchemaFromXmlDialogPanel
  extends JPanel
  implements BaliWizardPanel, DocumentListener 
{
 
  /**
   * Builds the whole page once and anchors it at the top of a GridBagLayout, where it stretches
   * only horizontally. The fields stay empty until initializeFromState fills them from the model.
   */
  SchemaFromXmlDialogPanel(Context context)
  {
    super();
    _ctx = context;
    setLayout(new GridBagLayout());
    add(getPageComponent(), new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0,
                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                  new Insets(0,0,0,0), 0, 0));
  }

  private Context getContext()
  {
    return _ctx;
  }

  /**
   * Shows a modal error parented to this panel. validateAndWriteToState calls it just before each
   * of its error returns of false.
   */
  private void _showUserError(String title, String msg)
  {
    MessageDialog.error(this, msg, title, null);
  }

  public String getPageTitle()
  {
    return XmlSchemaArb.getString(XmlSchemaArb.WELCOME_WIZARD_TITLE);
  }

  /**
   * Stacks three sections in a vertical Box. The first is a label/field container for the schema
   * name, directory, namespace and prefix. The second is the source XML path with its own Browse
   * button. The third is a titled preferences grid holding the enumeration check box. It also
   * wires the document and key listeners that drive the OK-button state and filter input.
   */
  protected Component getPageComponent()
  {

    Box sourceDestFilePane = new Box(BoxLayout.PAGE_AXIS);
   

    MultiLineLabel lab = new MultiLineLabel();
    lab.setText(XmlSchemaArb.getString(XmlSchemaArb.CHOOSE_SCHEMA_FILE));
    sourceDestFilePane.add(Box.createVerticalStrut(5));
    // make a file label and a text field
    Container masterPane = UIUtils.createLabelFieldContainer();
    // Places the multi-line instruction label above the field container with a 12-pixel gap
    // between them. The variable is reused for the second section.
    JPanel fileMasterPane = new JPanel(new GridBagLayout());

    fileMasterPane.add(lab, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,12,0),0,0));
    fileMasterPane.add(masterPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,0),0,0));

    sourceDestFilePane.add(fileMasterPane);

    String text =  XmlSchemaArb.getString(XmlSchemaArb.XML_SCHEMA_LABEL);
    JLabel label = new JLabel(StringUtils.stripMnemonic(text));

    // Column width is based on the width of 'M'
    _filename = new JTextField() {
        protected int getColumnWidth()
        {
          FontMetrics metrics = getFontMetrics(getFont());
          return metrics.charWidth('M');
        }
    };

    // The mnemonic key comes from the raw resource text, while the label shows that text with the
    // mnemonic marker stripped. setLabelFor sends the mnemonic's focus to the file name field.
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    label.setLabelFor(_filename);
    masterPane.add(label);
    masterPane.add(_filename);


    text = XmlSchemaArb.getString(XmlSchemaArb.DIRECTORY);

    JLabel dirLabel = new JLabel(StringUtils.stripMnemonic(text));
    dirLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _directoryUrl = new URLTextField();
    dirLabel.setLabelFor(_directoryUrl);
  
    text = XmlSchemaArb.getString(XmlSchemaArb.BROWSE);
    JButton dirBrowseButton = new JButton(StringUtils.stripMnemonic(text));
    dirBrowseButton.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    // The URL field itself is registered as the button's action listener, so the field handles the
    // Browse click. Any change it makes to its text reaches the document listener attached below.
    dirBrowseButton.addActionListener(_directoryUrl);

    masterPane.add(dirLabel);

    JPanel dirPanel = new JPanel(new GridBagLayout());
    // The directory field takes all spare width (weightx 1.0) plus 10 pixels of internal padding,
    // with 12 pixels between it and its Browse button.
    dirPanel.add(_directoryUrl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,12),10,0));
    dirPanel.add(dirBrowseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                   new Insets(0,0,0,0),0,0));
    masterPane.add(dirPanel);
    
    // Target namespace..
    _lblTargetNS = new JLabel();
    _fldTargetNS = new JTextField();
    _fldTargetNS.addKeyListener(new TargetNSKeyListener());
    
    // Target Prefix
    _lblPrefix = new JLabel();
    _fldPrefix = new JTextField();
    _fldPrefix.addKeyListener(new PrefixKeyListener());

    // resLabel receives both the label and its field, so each label's text and mnemonic come from
    // the resource string and point at the matching field.
    ResourceUtils.resLabel(_lblTargetNS, _fldTargetNS, XmlSchemaArb.getString(XmlSchemaArb.TARGETNAMESPACE_LABEL));
    ResourceUtils.resLabel(_lblPrefix, _fldPrefix, XmlSchemaArb.getString(XmlSchemaArb.PREFIX_LABEL));
    
    masterPane.add(_lblTargetNS);
    masterPane.add(_fldTargetNS);
    masterPane.add(_lblPrefix);
    masterPane.add(_fldPrefix);
    
    // Source XML File....
    sourceDestFilePane.add(Box.createVerticalStrut(15));
   
    lab  = new MultiLineLabel();
    lab.setText(XmlSchemaArb.getString(XmlSchemaArb.CHOOSE_XML_FILE));
    sourceDestFilePane.add(Box.createVerticalStrut(5));

    text = XmlSchemaArb.getString(XmlSchemaArb.XML_LOCATION);
    JLabel xmlLabel = new JLabel(StringUtils.stripMnemonic(text));
    xmlLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _xmlLoc = new JTextField();
    xmlLabel.setLabelFor(_xmlLoc);
 
    text = XmlSchemaArb.getString(XmlSchemaArb.BROWSE2);
    _browseButton = new JButton(StringUtils.stripMnemonic(text));
    _browseButton.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    // The chooser is parented to the page box, and only an approved selection writes back. The
    // selection is written as a platform path, so the field shows a plain file path rather than a
    // file: URL.
    _browseButton.addActionListener(new ActionListener() 
      {
        public void actionPerformed(ActionEvent e)
        { 
         
          URLChooser chooser = getFileChooser();
          int ret = chooser.showOpenDialog(sourceDestFilePane);
          if (ret == JFileChooser.APPROVE_OPTION)
          {
            URL xmlFileURL = chooser.getSelectedURL();
            _xmlLoc.setText(URLFileSystem.getPlatformPathName(xmlFileURL));
          }
        }
    });

    // These three listeners keep the OK-button state current. The namespace and prefix fields have
    // no document listener, so editing them never changes whether OK is enabled.
    _filename.getDocument().addDocumentListener(this);
    _filename.addKeyListener(new FileKeyListener());
    _directoryUrl.getDocument().addDocumentListener(this);

    _xmlLoc.getDocument().addDocumentListener(this);

    sourceDestFilePane.add(Box.createVerticalStrut(5));

    JPanel xmlPanel = new JPanel(new GridBagLayout());
    xmlPanel.add(xmlLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,12),0,0));
    xmlPanel.add(_xmlLoc, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,12),10,0));
    xmlPanel.add(_browseButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,0),0,0));



    fileMasterPane = new JPanel(new GridBagLayout());
    fileMasterPane.add(lab, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,12,0),0,0));
    fileMasterPane.add(xmlPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,0),0,0));


    sourceDestFilePane.add(fileMasterPane);
    
    sourceDestFilePane.add(Box.createVerticalStrut(5));

    // Schema Generation Preference Panel
    JPanel preferencePanel = new JPanel(new GridLayout(0, 2, 0, 0));
    Border border = BorderFactory.createTitledBorder(XmlSchemaArb.getString(XmlSchemaArb.PREFERENCES));
    // The inner empty border adds 5 pixels of space on the top, left and bottom inside the titled
    // border, and none on the right.
    Border compoundBorder = BorderFactory.createCompoundBorder(border, new EmptyBorder(new Insets(5, 5, 5, 0)));

    preferencePanel.setBorder(compoundBorder);
   
    _enumEnabled = new JCheckBox();
    text = XmlSchemaArb.getString(XmlSchemaArb.GENERATE_ENUMERATIONS);
    _enumEnabled.setText(StringUtils.stripMnemonic(text));
    _enumEnabled.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    preferencePanel.add(_enumEnabled);


    sourceDestFilePane.add(preferencePanel);
    

    return sourceDestFilePane;

  }

  
  /**
   * Returns one shared chooser and sets its starting location. The location is the XML field's
   * text, read as a URL when it contains "://" and as a file path otherwise. If the field is blank
   * or only whitespace, the model's saved source URL is used instead.
   */
  private URLChooser getFileChooser()
  {
    // Use the path in the field if there is one; otherwise use the one the
    // model has saved.
    String initPath = _xmlLoc.getText();
    URL initURL = null;
    if (initPath == null || "".equals(initPath.trim()))
    {
      initURL = _savedState.getSourceXmlURL();
    }
    else
    {
      initURL = initPath.indexOf("://") == -1 ? URLFactory.newFileURL(initPath) : URLFactory.newURL(initPath);
    }
    
    if (_fileChooser == null)
    {
      // create and set up the chooser the first time
      _fileChooser = DialogUtil.newURLChooser(getContext(), initURL);
      // Filters are cleared and added only when the chooser is created, so later browses do not
      // stack duplicate filters.
      _fileChooser.clearChooseableURLFilters();
      _fileChooser.addChooseableURLFilter(new WildcardURLFilter("*.xml", true, 
                    XmlSchemaArb.getString(XmlSchemaArb.XML_FILTER_DESC)));
      _fileChooser.addChooseableURLFilter(new WildcardURLFilter("*.*", true, 
                    XmlSchemaArb.getString(XmlSchemaArb.ALL_FILES_FILTER_DESC)));
    }
    else 
    {
      // On reuse, the chooser keeps its filters, and only its selection is moved to the current
      // starting location.
      _fileChooser.setSelectedURL(initURL);
    }
   
    return _fileChooser;
    
  }

  /**
   * All three document events lead to the same recheck, so typing, deleting and a programmatic
   * setText all re-evaluate the OK button.
   */
  public void changedUpdate(DocumentEvent e) 
  {
    _updateCanAdvance();
  }

  public void removeUpdate(DocumentEvent e) 
  {
    _updateCanAdvance();
  }
  public void insertUpdate(DocumentEvent e) 
  {
    _updateCanAdvance();
  }
  
  /**
   * A quick check run on every edit. It enables OK only when the file name and XML path are
   * non-empty, the directory field yields a URL, and the XML path resolves to an existing,
   * readable file: URL that is not a directory. The empty checks compare the raw text, so a name
   * made only of spaces passes here and is rejected later by validateAndWriteToState. _savedState
   * must already be set, because the result goes straight to the model's dialog.
   */
  private void _updateCanAdvance()
  {
    String name =  _filename.getText();
    String xmlLoc = _xmlLoc.getText();

    boolean canAdvance = !"".equals(name) && !"".equals(xmlLoc) &&
                          _directoryUrl.getURL() != null;
    if (canAdvance)
    {
      // Test that the URL is good..
      URL u = null;
        try
        {
          if (xmlLoc.indexOf("://") == -1)
          {
            u = URLFactory.newFileURL(xmlLoc);
          }
          else
          {
            u = new URL(xmlLoc);
          }

          if (!"file".equals(u.getProtocol()) || 
              !URLFileSystem.exists(u)        ||
              !URLFileSystem.canRead(u)       ||
              URLFileSystem.isDirectory(u))
          {
            canAdvance = false; 
          }
        }
        catch (MalformedURLException e)
        {
          canAdvance = false;
        }
    }

    _savedState.getBuilderDialog().setOKButtonEnabled(canAdvance);

  }

  /**
   * Takes the state as the shared model and fills the fields from it. OK is disabled first, so the
   * page starts blocked until the listeners fired by the setText calls re-evaluate it.
   */
  public void initializeFromState(BaliWizardState state)
  {
    _savedState =  (SchemaFromXmlModel)state;
  
    _savedState.getBuilderDialog().setOKButtonEnabled(false); 
    // The model's file name gets ".xsd" appended for display; validateAndWriteToState strips one
    // such suffix again before building the destination URL.
    _filename.setText(_savedState.getFileName() + SCHEMA_EXTENSION);
    _directoryUrl.setURL(_savedState.getDirectory());
    URL xmlLoc = _savedState.getSourceXmlURL();
    // The model's starting URL can be a directory (see getInitPathURL). In that case the XML field
    // stays blank instead of showing a folder path.
    if (!URLFileSystem.isDirectory(xmlLoc))
    {
      _xmlLoc.setText(URLFileSystem.getPlatformPathName(xmlLoc));
    }
    _enumEnabled.setSelected(_savedState.isEnumEnabled());
    
    _fldTargetNS.setText(_savedState.getTargetNS());
  }
  
  /**
   * Checks, in order, the destination directory, the schema file name, the destination file's
   * existence and permissions, and then the source XML. It returns false at the first failure or
   * when the user declines to overwrite. Only after every check passes are the source URL,
   * enumeration flag, namespace and prefix written to the model.
   */
  public boolean validateAndWriteToState(BaliWizardState state)
  {
    _savedState = (SchemaFromXmlModel)state;
    URL destURL = _directoryUrl.getURL();
    String filename = _filename.getText();


    // A null URL means the directory text did not parse; canCreate also rejects a location where
    // files cannot be made.
    if ((destURL == null) || ! URLFileSystem.canCreate(destURL))
    {
      _showUserError(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_DIR_INVALID_TITLE),
                     XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_DIR_INVALID_MSG));
      return false;
    }
   
    // The trimmed name must be non-empty and must contain no path separator. '/' is checked
    // besides the platform separator, so "a/b" is refused on every platform.
    if ("".equals(filename.trim())                  ||
         filename.indexOf(File.separatorChar)  > -1 ||
         filename.indexOf('/')                 > -1   ) 
    {
      _showUserError(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILENAME_INVALID_TITLE),
                     XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILENAME_INVALID_MSG));
   
      return false;
    }
    
    
    // Strips one exact ".xsd" suffix so it is not doubled. "order.xsd" gives index 5, becomes
    // "order", and ends as "order.xsd" again. "order.XSD" does not match, since the test is
    // case-sensitive, and ends as "order.XSD.xsd". ".xsd" alone has index 0, is left unchanged,
    // and ends as ".xsd.xsd".
    int index = filename.lastIndexOf('.');

    if (index > 0)
    {
      String ext = filename.substring(index);
      if (SCHEMA_EXTENSION.equals(ext))
      {
        filename = filename.substring(0, index);
      }
    }
    
    // The destination URL is stored in the model before the model's existing-file check is called.
    // This change stays in the model even when a later step returns false.
    URL destFileURL = URLFactory.newURL(destURL, filename + SCHEMA_EXTENSION);
    _savedState.setURL(destFileURL);
    boolean exists = _savedState.checkForExistingFile();

    String fileName = URLFileSystem.getPlatformPathName(destFileURL);
    
    // If the file name is terribly long, then we'll abbreviate
    // the message...
    if (fileName.length() > 80)
    {
      fileName = StringUtil.truncateFileNameForMessage(fileName); 
    }
    // For an existing file: refuse if it is not writable, otherwise ask whether to overwrite, and
    // declining returns false without an error. For a new file: refuse if it cannot be created.
    if (exists)
    {
      if (!URLFileSystem.canWrite(destFileURL))
      {
         _showUserError(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILE_CANNOT_OVERWRITE_TITLE), 
                        MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILE_CANNOT_OVERWRITE), 
                                             fileName));
          return false; 
      }
      boolean overwrite = MessageDialog.confirm(_savedState.getBuilderDialog(),
                                                MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILE_EXISTS_MSG),
                                                                 fileName), XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILE_EXISTS_TITLE),  
                                                              null, true);
      if (!overwrite)
      {
        return false;
      }
    }
   else if (!URLFileSystem.canCreate(destFileURL))
   {
     _showUserError(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILE_CANNOT_CREATE_TITLE),
       MessageFormat.format(XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_FILE_ERROR),
                            fileName));
     return false;
   }
  
    // Test that the URL is good..
    URL u = null;
    String potentialFileName = _xmlLoc.getText();
    try
    {
      if (potentialFileName.indexOf("://") == -1)
      {
        u = URLFactory.newFileURL(potentialFileName);
      }
      else
      {
        u = new URL(potentialFileName);
      }

      // Requires only that the location exists and is readable. The file-protocol and directory
      // tests are applied in _updateCanAdvance, which keeps OK disabled when they fail.
      if (!URLFileSystem.exists(u) || !URLFileSystem.canRead(u))
      {
       _showUserError(XmlSchemaArb.getString(XmlSchemaArb.XML_FILE_NOT_VALID_TITLE),
                      XmlSchemaArb.getString(XmlSchemaArb.XML_FILE_NOT_VALID_MSG));
       return  false; 
      }
    }
    catch (MalformedURLException e)
    {
       _showUserError(XmlSchemaArb.getString(XmlSchemaArb.XML_FILE_NOT_VALID_TITLE),
                      XmlSchemaArb.getString(XmlSchemaArb.XML_FILE_NOT_VALID_MSG));
        return false;
    }
   
    // u is the URL parsed and checked just above, so the model stores exactly the location that
    // passed.
    _savedState.setSourceXmlURL(u);    
    _savedState.setEnumEnabled(_enumEnabled.isSelected());
    
    _savedState.setTargetNS(_fldTargetNS.getText());
    _savedState.setPrefix(_fldPrefix.getText());
    
    return true;
  }
  
  /**
   * Consumes any typed character from the fixed set in the string below, so it never reaches the
   * namespace field. All other characters, including spaces, pass.
   */
  private class TargetNSKeyListener implements KeyListener
  {
    @Override
    public void keyTyped(KeyEvent e)
    {
      String typed = String.valueOf(e.getKeyChar());
      String invalidChars = "\"<>#^{}\\|"; // some hardwired invalid chars...
      if (invalidChars.contains(typed))
      {
        e.consume();
      }
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }
  }

  /**
   * Disallow invalid characters in a file name
   */
  private class FileKeyListener implements KeyListener
  {
    /**
     * Consumes a typed character found in SchemaConstants.FILENAME_INVALID_CHARS before it reaches
     * the field.
     */
    public void keyTyped(KeyEvent e)
    {
      String typed = String.valueOf(e.getKeyChar());
      if (SchemaConstants.FILENAME_INVALID_CHARS.contains(typed))
      {
        e.consume();
      }
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }
  }
  
  /**
   * Disallow invalid characters in a prefix
   */
  private class PrefixKeyListener implements KeyListener
  {

    @Override
    public void keyTyped(KeyEvent e)
    {
      char typed = e.getKeyChar();
      /*
       * 'prefix' refers to a valid NCName. An NCName must not contain a colon (:).
       * In the first if-statement below, we allow numbers, '-' and '.' since an NCName must start
       * with a letter or underscore, but those characters cannot be the first char typed.
       */
      if (_fldPrefix.getText().trim().length() > 0  && (typed == '-' || typed == '.' || (typed >= '0' && typed <= '9')))
        return;
      
      // Consumed ranges: ASCII space through '@' (digits, ':' and most punctuation), '[' through
      // '`' except '_', and '{' through DEL. Letters, '_' and non-ASCII characters pass. Example:
      // '1' typed into an empty field is dropped, but after "ns" the early return above keeps it,
      // giving "ns1".
      if ((typed >= '\u0020' && typed <= '\u0040') || (typed >= '\u005B' && typed <= '\u0060' && typed != '\u005F') || (typed >= '\u007B' && typed <= '\u007F'))
        e.consume();
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }
    
  }
  
  
  /**
   * IDE context, used only to create the file chooser.
   */
  private Context _ctx;

  private JTextField _filename;
  private URLTextField _directoryUrl;
  private JCheckBox _enumEnabled;
  private JTextField _xmlLoc;
  private JButton _browseButton;
  /**
   * Created on the first browse by getFileChooser and reused afterwards.
   */
  private URLChooser _fileChooser;
  /**
   * Shared model, assigned by initializeFromState and again by validateAndWriteToState. Every
   * OK-button update reads it, so it must be set before any field edit fires a listener.
   */
  private SchemaFromXmlModel _savedState;
  private JLabel _lblTargetNS; 
  private JTextField _fldTargetNS;
  private JLabel _lblPrefix;
  private JTextField _fldPrefix;
  private static final String XML_EXTENSION = ".xml";
  /**
   * Appended to the name for display and stripped again before the destination URL is built.
   */
  private static final String SCHEMA_EXTENSION = ".xsd";

}
