/*
 * Registers the schema-from-XML builder with the IDE, taking its labels, icon and header text from
 * resources. _buildModel creates a SchemaFromXmlModel, and buildPanel creates the single dialog
 * panel with its help topic. buildDialog hands the created dialog back to the model, so the panel
 * can toggle OK and parent its prompts to it.
 */
package oracle.jdevimpl.xml.schema.wizard;

import javax.swing.Icon;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.jdeveloper.builder.AbstractBuilder;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

/**
 * This class creates an Schema from XML wizard using a SchemaFromXmlDialogPanel as the content pane
 */
public class SchemaFromXmlWizard extends AbstractBuilder
{ 

  protected String _getTitleString()
  {
    return getShortLabel();
  }

  public String getShortLabel()
  {
    return XmlSchemaArb.getString(XmlSchemaArb.WIZARD_TITLE2);
  }

  public String getLongLabel()
  {
    return XmlSchemaArb.getString(XmlSchemaArb.GALLERY_ITEM_DESCRIPTION);
  }

  public Icon getIcon()
  {
  
    return XmlSchemaImageConstants.getIcon(
                        "images/xmlSchema.png");
  }

  protected String getHeaderDescription()
  {

    return XmlSchemaArb.getString(XmlSchemaArb.HEADER_DESCRIPTION);
  } 
  
  /**
   * instanceof is false for null, so a context without a Project also gets IllegalStateException.
   */
  protected AbstractBuilderModel _buildModel(Context context)
  {
    if(context == null || !(context.getProject() instanceof Project))
    {
      throw new IllegalStateException();
    } 
    else
    {
      return new SchemaFromXmlModel(context);
    }
  }

 
  protected BaliWizardPanel buildPanel(Context context, BaliWizardState state)
  {
    SchemaFromXmlDialogPanel panel = new SchemaFromXmlDialogPanel(context);
    HelpSystem.getHelpSystem().registerTopic(panel, "f1_xsdgenerate_html");

    return panel;
  }
  
   /**
    * The cast relies on state being the SchemaFromXmlModel made by _buildModel. The dialog must be
    * stored before the panel calls getBuilderDialog.
    */
   protected JEWTDialog buildDialog(Context context, BaliWizardState state)
  {
    JEWTDialog dlg = super.buildDialog(context, state);
    ((SchemaFromXmlModel)state).setBuilderDialog(dlg);
   
    return dlg;
  }
}
