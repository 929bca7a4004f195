/*
 * Wizard page that extends the new-file panel with a target namespace field and a prefix field.
 * initializeFromState copies the file settings and both field values from an XmlSchemaWizardModel.
 * validateAndWriteToState writes the chosen file URL and the two texts back to that same model.
 * Key listeners drop certain characters as they are typed. A document listener on the namespace
 * field switches whether the prefix may be edited.
 */
package oracle.jdevimpl.xml.schema.wizard;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.component.NewFilePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

public class SchemaBuilderPanel extends NewFilePanel implements BaliWizardPanel
{
  JLabel lblTargetNS = new JLabel();
  JTextField fldTargetNS = new JTextField();
  JLabel lblPrefix = new JLabel();
  JTextField fldPrefix = new JTextField();

  public SchemaBuilderPanel()
  {
    super();
    setSupportsAutoFill(false);
    fldTargetNS.addKeyListener(new TargetNSListener());
    fldPrefix.addKeyListener(new PrefixListener());
    // Changes to the namespace text drive the prefix field's editable flag; see
    // TargetNSDocumentListener.
    fldTargetNS.getDocument().addDocumentListener(new TargetNSDocumentListener());
    ResourceUtils.resLabel(lblTargetNS, fldTargetNS, XmlSchemaArb.getString(XmlSchemaArb.TARGETNAMESPACE_LABEL));
    ResourceUtils.resLabel(lblPrefix, fldPrefix, XmlSchemaArb.getString(XmlSchemaArb.PREFIX_LABEL));    
    layoutComponents();
  }
  
  public void initializeFromState(BaliWizardState state)
  {
    XmlSchemaWizardModel pageModel = (XmlSchemaWizardModel)state;
    setFileExtension(pageModel.getFileExtension());
    setFileType(pageModel.getFileType());
    setEnforceFileExtension(pageModel.getEnforceFileExtension());
    setDirectoryURL(pageModel.getDirectory());
    setFileName(pageModel.getFileName());
    setCanOverwriteOpenNodes(true);
    // The wizard model itself serves as the validator for the new file URL.
    setNewFileURLValidator(pageModel);    
    // Setting the namespace text fires the document listener, so the prefix field's editable state
    // follows the stored namespace before the prefix itself is filled in.
    setTargetNS(pageModel.getTargetNS());
    setPrefix(pageModel.getPrefix());
  }

  public boolean validateAndWriteToState(BaliWizardState state)
   {
     // ask the parent to do its validation and get the final directory and filename
     XmlSchemaWizardModel pageModel = (XmlSchemaWizardModel)state;

     try {
       // getFileURL runs the parent panel's checks and either returns null or throws
       // TraversalException. In both cases this method returns false without writing anything to
       // the model.
       URL f = getFileURL();
       if (f == null) {
         return false;
       }
        pageModel.setURL(f);
        // Both texts are stored exactly as entered, untrimmed, and an empty prefix is stored as
        // well.
        pageModel.setTargetNS(fldTargetNS.getText());
        pageModel.setPrefix(fldPrefix.getText());
       return true;
     }
     catch (TraversalException e) {
       e.showMessageDialog(this /*owner*/);

       return false;
     }
   }
  
  private void layoutComponents()
  {
    // When the orientation is 1, each label sits on its own row above its field in rows 4 to 7,
    // with both spanning two columns. Otherwise each label is in column 0 with its field spanning
    // columns 1 and 2, on rows 2 and 3.
    if (getLayoutOrientation() == 1) {
      add(lblTargetNS, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, new Insets(10, 0, 2, 0), 0, 0));
      add(fldTargetNS, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      add(lblPrefix, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, new Insets(10, 0, 2, 0), 0, 0));
      add(fldPrefix, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    } else {
      add(lblTargetNS, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      add(fldTargetNS, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 10, 0));
      add(lblPrefix, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      add(fldPrefix, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 10, 0));
    }
  }
  
  private void setTargetNS(String targetNamespace)
  {
    fldTargetNS.setText(targetNamespace);
  }
  
  private void setPrefix(String prefix)
  {
    fldPrefix.setText(prefix);
  }
 
  private class TargetNSDocumentListener implements DocumentListener
  {

    public void insertUpdate(DocumentEvent e)
    {
      // Any non-blank namespace makes the prefix editable again; insertions never disable it.
      if(!("".equals(fldTargetNS.getText().trim())))
      {
        fldPrefix.setEditable(true);
      }
    }
   
    public void removeUpdate(DocumentEvent e)
    {
      // The prefix is locked only when a removal leaves the namespace blank, with whitespace alone
      // counting as blank. Removals that leave text behind do not change the flag.
      if(("".equals(fldTargetNS.getText().trim())))
      {
        fldPrefix.setEditable(false);
      }
    }
    
    public void changedUpdate(DocumentEvent e)
    {
        //Plain text components do not fire these events
    }
  }
  
  private class TargetNSListener implements KeyListener
  {

    public void keyTyped ( KeyEvent e)
    {
      // check for illegal character 
      String keyChar = String.valueOf(e.getKeyChar());
      // Consuming the event drops the typed character, so none of these nine characters can be
      // typed into the namespace field.
      String specialChars = "\"<>#^{}\\|"; //$NON-NLS-1$
      if (specialChars.contains(keyChar))
        e.consume();
    }   

    public void keyPressed ( KeyEvent e) {}   
    public void keyReleased (KeyEvent e ) {}
  }
   
  private class PrefixListener implements KeyListener
  {

    public void keyTyped ( KeyEvent e)
    {
      char keychar = e.getKeyChar();
      // Once the prefix has non-blank text, '-', '.' and the digits 0-9 (codes 48-57) are
      // accepted. In an empty prefix they fall into the ranges below and are dropped.
      if(fldPrefix.getText().trim().length() > 0)
      {
        if(keychar == '-' || keychar == '.' || (keychar >= 48 && keychar <= 57))
          return;
      }
      // The range 32-64 covers space, punctuation, digits and '@'. The range 91-96 covers '[',
      // '\', ']', '^' and '`', while '_' (95) is let through. The range 123-127 covers '{', '|',
      // '}', '~' and DEL. Letters and characters above 127 pass, so typing "9" into an empty
      // prefix is dropped while "a9" can be typed.
      if((keychar >= 32 && keychar <= 64)  ||   // special characters and numbers
         (keychar >= 91 && keychar <= 96 && keychar != 95) || // special chars excluding '_'
         (keychar >= 123 && keychar <= 127))   // special characters
        e.consume();
    }   

    public void keyPressed ( KeyEvent e) {}   
    public void keyReleased (KeyEvent e ) {}
  }
}
