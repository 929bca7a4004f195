/*
 * Drives the wizard that creates a new XML schema file. The icon and labels come from the image
 * and gallery resources, and the title comes from the schema resource bundle. An
 * XmlSchemaWizardModel built for the given context is the model. The wizard shows one
 * SchemaBuilderPanel.
 */
package oracle.jdevimpl.xml.schema.wizard;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.help.HelpSystem;
import oracle.ide.resource.GalleryArb;
import oracle.jdeveloper.builder.AbstractBuilder;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaImageConstants;

public class XmlSchemaWizard extends AbstractBuilder
{
  public Icon getIcon()
  {
    return XmlSchemaImageConstants.getIcon("images/xmlSchema.png");
  }
  
  public String getShortLabel()
  {
    return GalleryArb.getString(106);
  }

  public String getLongLabel()
  {
    return GalleryArb.getString(107);
  }

  protected String _getTitleString()
  {
    return XmlSchemaArb.getString(XmlSchemaArb.WIZARD_TITLE);
  }

  protected AbstractBuilderModel _buildModel(Context context)
  {
    return new XmlSchemaWizardModel(context);
  }

  protected BaliWizardPanel buildPanel(Context context, BaliWizardState state)
  {
    SchemaBuilderPanel panel = new SchemaBuilderPanel();
    // Registering the panel with the help system links its help topic to this panel, so help
    // requests from the page open the schema-creation page.
    HelpSystem.getHelpSystem().registerTopic(panel, "f1_createxmlschema_html");
    
    return panel;
  }

}
