/*
 * Provides the default (fallback) labels, tips, descriptions and messages for the XML Schema audit
 * rules as key/value pairs, together with static helpers for reading them. getBundle loads the
 * bundle once through ResourceBundle.getBundle with this class's own base name and caches it, so
 * in a Japanese default locale the same call can return the _ja subclass. get and res look up raw
 * strings, and format passes the looked-up pattern to MessageFormat. The String constants at the
 * end repeat the keys, so callers can use named constants instead of literal strings.
 */
package oracle.jdevimpl.xml.schema.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Audit (processor) resource bundle for XmlSchema.
 */
public class XmlSchemaAuditBundle extends ListResourceBundle {
    /**
     * Cached result of the first getBundle call; it stays null until then and is never reset
     * afterwards.
     */
    private static ResourceBundle instance;

    /**
     * Uses the default locale at the time of the first call; because the result is cached, a later
     * change of default locale does not change the bundle returned.
     */
    public static final ResourceBundle getBundle() {
        if (instance == null) {
            instance = ResourceBundle.getBundle("oracle.jdevimpl.xml.schema.resource.XmlSchemaAuditBundle");
        }
        return instance;
    }
    /**
     * ResourceBundle.getString throws MissingResourceException when a key is found neither in the
     * bundle for the locale nor in its parents.
     */
    public static String get(String key) { return getBundle().getString(key); }
    /**
     * Identical to get: it simply delegates to it.
     */
    public static String res(String key) { return get(key); }
    /**
     * For example, format(NAME_ALREADY_EXISTS, "Element", "foo") fills the pattern "{0} {1} is
     * already declared." and returns "Element foo is already declared.".
     */
    public static String format(String key, Object... arguments) {
        return MessageFormat.format(get(key), arguments);
    }
    /**
     * ListResourceBundle builds its key lookup from these two-element rows: the first element of
     * each row is the key, the second the value.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Key groups follow a naming pattern of <rule>.label, .message, .tip and .description for the
     * two audit rules, plus the upper-case keys for the parameterised message texts.
     */
    static final Object[][] contents = {
        { "duplicatename-error.label", "Duplicate name error" },
        { "duplicatename-error.message", "{message}" },
        { "duplicatename-error.tip", "" },
        { "duplicatename-error.description", "Reports any duplicate schema node definition." },
        { "duplicate-type-assign-error.label" , "Duplicate Type Assignment"}, 
        { "duplicate-type-assign-error.tip", "\"type\" attribute and either <simpleType> or <complexType> are mutually exclusive." }, 
        { "duplicate-type-assign-error.message", "{message}" }, 
        { "duplicate-type-assign-error.description", "Reports if an attribute or element has \"type\" attribute as well as inline simpleType/complexType definitions." },        
        {"schema.label", "Xml Schema Validation" },
        {"schema.tip", "Applies additional rules for validating schema" },
        {"schema.description", "Applies additional rules for validating schema" },

        {"NAME_ALREADY_EXISTS", "{0} {1} is already declared."},
        {"ELEMENT_DUPLICATE_TYPE_DEF", "<element> cannot have both \"type\" attribute and either <simpleType> or <complexType> as children."},
        {"ATTRIBUTE_DUPLICATE_TYPE_DEF", "<attribute> cannot have both \"type\" attribute and <simpleType> as children."}
    };
    
    /**
     * Each constant must spell its key exactly as it appears in contents, because lookups compare
     * the whole string.
     */
    public static final String DUPLICATENAME_ERROR_LABEL = "duplicatename-error.label";
    public static final String DUPLICATENAME_ERROR_MESSAGE = "duplicatename-error.message";
    public static final String DUPLICATENAME_ERROR_TIP = "duplicatename-error.tip";
    public static final String DUPLICATENAME_ERROR_DESCRIPTION = "duplicatename-error.description";
    public static final String DUPLICATE_TYPE_ASSIGN_ERROR_LABEL="duplicate-type-assign-error.label";
    public static final String DUPLICATE_TYPE_ASSIGN_ERROR_TIP="duplicate-type-assign-error.tip";
    public static final String DUPLICATE_TYPE_ASSIGN_ERROR_MESSAGE="duplicate-type-assign-error.message";
    public static final String DUPLICATE_TYPE_ASSIGN_ERROR_DESCRIPTION="duplicate-type-assign-error.description";
    public static final String SCHEMA_LABEL = "schema.label";
    public static final String SCHEMA_TIP = "schema.tip";
    public static final String SCHEMA_DESCRIPTION = "schema.description";    
    /**
     * The value of these three constants is identical to their own names, unlike the dotted keys
     * above.
     */
    public static final String NAME_ALREADY_EXISTS="NAME_ALREADY_EXISTS";
    public static final String ELEMENT_DUPLICATE_TYPE_DEF="ELEMENT_DUPLICATE_TYPE_DEF";
    public static final String ATTRIBUTE_DUPLICATE_TYPE_DEF= "ATTRIBUTE_DUPLICATE_TYPE_DEF";
}
