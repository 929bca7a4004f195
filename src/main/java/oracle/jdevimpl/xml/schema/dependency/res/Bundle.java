/*
 * Base message table for the schema dependency checks, plus static helpers that look up and format
 * its strings; the key constants below name the rows of contents.
 */
package oracle.jdevimpl.xml.schema.dependency.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Bundle
  extends ListResourceBundle
{
  private static ResourceBundle instance;

  public static final ResourceBundle getBundle()
  {
    // Loads and caches the bundle on first use, so the locale chosen then, the JVM default, is
    // kept for all later calls.
    return instance != null ? instance : 
      (instance = ResourceBundle.getBundle("oracle.jdevimpl.xml.schema.dependency.res.Bundle"));
  }

  public static String get(String s)
  {
      // Throws MissingResourceException for a key absent from the table.
      return getBundle().getString(s);
  }


  public static String res(String s)
  {
    return get(s);
  }

  public static String format(String key, Object... arguments)
  {
    // Fills {0}-style placeholders: format(REFERENCE_NOT_FOUND, "b:Item") yields "Reference b:Item
    // not found".
    return MessageFormat.format(get(key), arguments);
  }

    public Object[][] getContents()
    {
      return contents;
    }


    static final Object[][] contents = {
        {"EXTENSION_NAME", "dependency-xsd"},
        {"EXTENSION_OWNER", "Oracle"},
        {"EXTERNAL_URL_WARNING", "Remote schema {0} not loaded"},
        {"REFERENCE_NOT_FOUND", "Reference {0} not found"},
        {"NAMESPACES_INCORRECT", "Incorrect namespace definition for {0}"},
        {"OUT_OF_PROJECT_CONTEXT", "Referred schema is outside the current project context."},
    };

    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
    public static final String EXTERNAL_URL_WARNING = "EXTERNAL_URL_WARNING";
    public static final String REFERENCE_NOT_FOUND = "REFERENCE_NOT_FOUND";
    public static final String NAMESPACES_INCORRECT = "NAMESPACES_INCORRECT";
    public static final String OUT_OF_PROJECT_CONTEXT = "OUT_OF_PROJECT_CONTEXT";
}
