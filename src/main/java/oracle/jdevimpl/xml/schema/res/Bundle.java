/*
 * Supplies the default-locale strings for the schema extension as a ListResourceBundle, with
 * static helpers that look up a key and can also fill MessageFormat placeholders. getBundle loads
 * the bundle for the default locale once and caches it. The get, res and format helpers all read
 * through that cached bundle, so a Japanese locale yields text from Bundle_ja, and keys it lacks
 * fall back to this class. The String constants at the end hold the key names callers pass to
 * these helpers.
 */
package oracle.jdevimpl.xml.schema.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Bundle extends ListResourceBundle
{
  /**
   * Holds the result of the first getBundle call, and later calls reuse it, so changing the
   * default locale after that call does not change the strings returned.
   */
  private static ResourceBundle instance = null;

  public static final ResourceBundle getBundle()
  {
    if (instance == null)
    {
      instance = ResourceBundle.getBundle( "oracle.jdevimpl.xml.schema.res.Bundle");
    }
    return instance;
  }

  public static String get(String key)
  {
    // Throws MissingResourceException, as ResourceBundle.getString does, when the key is in
    // neither the localized bundle nor its parents.
    return getBundle().getString(key);
  }

  public static String res(String key)
  {
    return get(key);
  }

  public static String format(String key, Object ... arguments)
  {
    // MessageFormat treats single quotes as quoting, so a value with quotes in its text, such as
    // XML_SCHEMA_DESC with 'valid', comes back without them when read through format instead of
    // get.
    return MessageFormat.format(get(key), arguments);
  }

  /* (non-Javadoc)
   * @see java.util.ListResourceBundle#getContents()
   */
  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key and value pair from which ListResourceBundle builds its lookup table.
   * SCHEMA_GENERATE_L marks D with an ampersand, and SCHEMA_GENERATE_MNEMONIC holds the same
   * letter D as a separate entry.
   */
  final static Object[][] contents =
  {
    /*
     *  Extension manifest info:
     */
    { "EXTENSION_NAME", "xml-schema-dt" },
    { "EXTENSION_OWNER", "Oracle" },

    /*
     *  Schema generation menu item text:
     */
    { "XML_SCHEMA_ITEM_NAME", "XML Schema" },
    {
      "XML_SCHEMA_ITEM_DESC",
      "Opens the Create XML Schema dialog, in which you define a directory and filename for a new XML schema (.xsd ) file.\n"
        + "\n"
        + "To enable this option, you must select a project or a file within a project in the Application Navigator." },

    { "SCHEMA_FROM_XML_ITEM_NAME", "XML Schema from XML Document" },
    {
      "SCHEMA_FROM_XML_ITEM_DESC",
      "Opens the Create XML Schema from XML Document wizard, in which you choose an XML Document to use to generate an XML Schema.\n"
        + "\n"
        + "To enable this option, you must select a project or a file within a project in the application navigator. " },

    /*
     *  Menu item for converting from DTD to Schema
     */
    { "SCHEMA_GENERATE_MNEMONIC", "D" },
    { "SCHEMA_GENERATE_L", "Convert &DTD to XSD" },

    /*
    *  Action Category Localization
    */
    { "ACTION_CATEGORY_TOOLS", "Tools" },

    /*
     *  New File Gallery localization
     */
    { "XML_SCHEMA", "XML Schema" },
    {
      "XML_SCHEMA_DESC",
      "An XML Schema defines the structure of an XML document. An XSD can be used to express a set of rules to which an "
        + "XML document must conform in order to be considered 'valid'." }
  };

  /**
   * Each constant's value equals its own name and a key in contents, so get(Bundle.XML_SCHEMA)
   * reads the "XML Schema" row.
   */
  public static final String EXTENSION_NAME = "EXTENSION_NAME";
  public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
  public static final String XML_SCHEMA_ITEM_NAME = "XML_SCHEMA_ITEM_NAME";
  public static final String XML_SCHEMA_ITEM_DESC = "XML_SCHEMA_ITEM_DESC";
  public static final String SCHEMA_FROM_XML_ITEM_NAME = "SCHEMA_FROM_XML_ITEM_NAME";
  public static final String SCHEMA_FROM_XML_ITEM_DESC = "SCHEMA_FROM_XML_ITEM_DESC";
  public static final String SCHEMA_GENERATE_MNEMONIC = "SCHEMA_GENERATE_MNEMONIC";
  public static final String SCHEMA_GENERATE_L = "SCHEMA_GENERATE_L";
  public static final String ACTION_CATEGORY_TOOLS = "ACTION_CATEGORY_TOOLS";
  public static final String XML_SCHEMA = "XML_SCHEMA";
  public static final String XML_SCHEMA_DESC = "XML_SCHEMA_DESC";
}
