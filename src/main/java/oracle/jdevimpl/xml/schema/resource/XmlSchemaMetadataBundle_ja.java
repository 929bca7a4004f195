/*
 * Supplies Japanese-locale display strings for the schema metadata pages and the XDB annotation
 * properties through the standard ListResourceBundle mechanism. ResourceBundle.getBundle picks
 * this class by its _ja suffix and creates an instance. The base class then turns the key/value
 * rows returned by getContents into its lookup table. The public String constants give callers
 * compile-time names for the same keys, so code can ask for a resource by constant instead of by
 * literal. A key the table lacks falls back to a chained parent bundle if there is one; otherwise
 * getString throws MissingResourceException.
 */
package oracle.jdevimpl.xml.schema.resource;

import java.util.ListResourceBundle;

public class XmlSchemaMetadataBundle_ja extends ListResourceBundle {
  /**
   * Each row is a {key, value} pair. The base class reads the rows into a map on first lookup, so
   * row order does not matter, and a null key or value makes that load throw NullPointerException.
   * The values are written as Unicode escapes, which Java resolves before parsing, so the source
   * file needs no non-ASCII encoding. A row added without a matching constant below still works,
   * but callers must then use the key as a literal.
   */
  static final Object[][] contents = 
  {
    { "COMPONENT_PAGE", "\u30b9\u30ad\u30fc\u30de\u30fb\u30b3\u30f3\u30dd\u30fc\u30cd\u30f3\u30c8" }, 
    { "FACET_PAGE", "\u30d5\u30a1\u30bb\u30c3\u30c8" }, 
    { "IDENTITY_CONSTRAINT_PAGE", "\u30a2\u30a4\u30c7\u30f3\u30c6\u30a3\u30c6\u30a3\u5236\u7d04" }, 
    {"XML_SCHEMA", "XML\u30b9\u30ad\u30fc\u30de"},
    {"XDB_ANNOTATIONS", "Oracle XDB\u6ce8\u91c8"},
    {"XDB_GROUP_NAME", "Oracle XDB"},
    {"MAP_UNBOUNDED_STRING_TO_LOB_DESCRIPTION", "\"true\"\u306e\u5834\u5408\u3001\u30d0\u30a4\u30f3\u30c9\u306a\u3057\u6587\u5b57\u5217\u306e\u30c7\u30d5\u30a9\u30eb\u30c8\u30fb\u30de\u30c3\u30d4\u30f3\u30b0\u306fLOB\u3067\u3059\u3002"},
    {"STORE_VARRAY_AS_TABLE_DESCRIPTION", "\"true\"\u306e\u5834\u5408\u3001VARRAY\u306e\u30c7\u30d5\u30a9\u30eb\u30c8\u30fb\u30de\u30c3\u30d4\u30f3\u30b0(1\u3088\u308a\u5927\u304d\u3044maxOccurs\u3067\u8981\u7d20\u3092\u3042\u3089\u308f\u3059)\u306f\u3001LOB\u306e\u304b\u308f\u308a\u306b\u8868(OCT)\u306b\u683c\u7d0d\u3055\u308c\u307e\u3059\u3002"},
    {"MAINTAIN_DOM_DESCRIPTION", "\"true\"\u306e\u5834\u5408\u3001DOM\u5fe0\u5b9f\u5ea6\u306f\u3053\u306e\u8981\u7d20\u306e\u683c\u7d0d\u3055\u308c\u305f\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u306b\u7dad\u6301\u3055\u308c\u307e\u3059\u3002\u305d\u308c\u4ee5\u5916\u306e\u5834\u5408\u3001DOM\u5fe0\u5b9f\u5ea6\u306f\u7dad\u6301\u3055\u308c\u307e\u305b\u3093\u3002"},
    {"SQL_TYPE_DESCRIPTION", "SQL\u30c7\u30fc\u30bf\u578b\u306e\u540d\u524d - \u30d7\u30ea\u30df\u30c6\u30a3\u30d6\u307e\u305f\u306f\u30e6\u30fc\u30b6\u30fc\u5b9a\u7fa9\u3002\u9069\u5207\u306aSQL\u30bf\u30a4\u30d7\u306e\u30bb\u30c3\u30c8\u306fXML\u30c7\u30fc\u30bf\u578b\u306b\u4f9d\u5b58\u3057\u307e\u3059\u3002"},
    {"SQL_SCHEMA_DESCRIPTION", "\u30e6\u30fc\u30b6\u30fc\u5b9a\u7fa9SQL\u30bf\u30a4\u30d7\u3092\u6240\u6709\u3059\u308b\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b9\u30ad\u30fc\u30de\u306e\u540d\u524d\u3002SQL\u30bf\u30a4\u30d7\u304c\u30d7\u30ea\u30df\u30c6\u30a3\u30d6\u30fb\u30c7\u30fc\u30bf\u578b\u306e\u5834\u5408\u306f\u3001\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002"},
    {"SQL_NAME_DESCRIPTION", "SQL\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30bf\u30a4\u30d7\u5185\u306e\u5bfe\u5fdc\u3059\u308b\u5c5e\u6027\u306e\u540d\u524d\u3002"},
    {"DEFAULT_TABLE_DESCRIPTION", "\u3053\u306e\u8981\u7d20\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3092\u683c\u7d0d\u3059\u308b\u30c7\u30d5\u30a9\u30eb\u30c8\u8868\u306e\u540d\u524d\u3002"},
    {"DEFAULT_TABLE_SCHEMA_DESCRIPTION", "\u30c7\u30d5\u30a9\u30eb\u30c8\u8868\u3092\u6240\u6709\u3059\u308b\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b9\u30ad\u30fc\u30de\u306e\u540d\u524d\u3002"},
    {"COLUNN_PROPS_DESCRIPTION", "\u30c7\u30d5\u30a9\u30eb\u30c8\u8868\u306e\u4f5c\u6210\u4e2d\u306b\u4f7f\u7528\u3055\u308c\u308b\u5217\u30d7\u30ed\u30d1\u30c6\u30a3\u3002"},
    {"TABLE_PROPS_DESCRIPTION", "\u30c7\u30d5\u30a9\u30eb\u30c8\u8868\u306e\u4f5c\u6210\u4e2d\u306b\u4f7f\u7528\u3055\u308c\u308b\u8868\u30d7\u30ed\u30d1\u30c6\u30a3\u3002"},
    {"SQL_INLINE_DESCRIPTION", "\"true\"\u306e\u5834\u5408\u3001\u5bfe\u5fdc\u3059\u308b\u5c5e\u6027\u304c\u89aa\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u30fb\u30bf\u30a4\u30d7\u306b\u57cb\u3081\u8fbc\u307e\u308c\u307e\u3059\u3002\u305d\u306e\u4ed6\u306e\u5834\u5408\u3001\u5bfe\u5fdc\u3059\u308b\u5c5e\u6027\u306fREF XML\u30bf\u30a4\u30d7\u3067\u3059\u3002\u30b0\u30ed\u30fc\u30d0\u30eb\u8981\u7d20\u306b\u306f\u9069\u7528\u3057\u307e\u305b\u3093\u3002"},
    {"SQL_COLL_TYPE_DESCRIPTION", "SQL\u30b3\u30ec\u30af\u30b7\u30e7\u30f3\u30fb\u30bf\u30a4\u30d7\u306e\u540d\u524d\u3002"},
    {"SQL_COLL_SCHEMA_DESCRIPTION", "SQL\u30b3\u30ec\u30af\u30b7\u30e7\u30f3\u30fb\u30bf\u30a4\u30d7\u3092\u6240\u6709\u3059\u308b\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30b9\u30ad\u30fc\u30de\u306e\u540d\u524d\u3002"},
    {"MAINTAIN_ORDER_DESCRIPTION", "\"true\"\u306e\u5834\u5408\u3001SQL\u30b3\u30ec\u30af\u30b7\u30e7\u30f3\u30fb\u30bf\u30a4\u30d7\u306fVARRAY\u3067\u3001\u305d\u306e\u4ed6\u306fNESTED TABLE\u3067\u3059\u3002"},
  };

  /**
   * Each constant's value is the exact key string used in contents, and the twenty constants match
   * the twenty rows one to one. Lookups compare strings exactly, so a key renamed in one place but
   * not the other makes getString fail with MissingResourceException.
   */
  public static final String COMPONENT_PAGE = "COMPONENT_PAGE";
  public static final String FACET_PAGE = "FACET_PAGE";
  public static final String IDENTITY_CONSTRAINT_PAGE = "IDENTITY_CONSTRAINT_PAGE";

  /**
   * From here on the keys name the schema heading, the XDB annotation group and the description
   * text for each XDB setting.
   */
  public static final String XML_SCHEMA = "XML_SCHEMA";
  public static final String XDB_ANNOTATIONS = "XDB_ANNOTATIONS";
  public static final String XDB_GROUP_NAME = "XDB_GROUP_NAME";
  public static final String MAP_UNBOUNDED_STRING_TO_LOB_DESCRIPTION = "MAP_UNBOUNDED_STRING_TO_LOB_DESCRIPTION";
  public static final String STORE_VARRAY_AS_TABLE_DESCRIPTION = "STORE_VARRAY_AS_TABLE_DESCRIPTION";
  public static final String MAINTAIN_DOM_DESCRIPTION = "MAINTAIN_DOM_DESCRIPTION";
  public static final String SQL_TYPE_DESCRIPTION = "SQL_TYPE_DESCRIPTION";
  public static final String SQL_SCHEMA_DESCRIPTION = "SQL_SCHEMA_DESCRIPTION";
  public static final String SQL_NAME_DESCRIPTION = "SQL_NAME_DESCRIPTION";
  public static final String DEFAULT_TABLE_DESCRIPTION = "DEFAULT_TABLE_DESCRIPTION";
  public static final String DEFAULT_TABLE_SCHEMA_DESCRIPTION="DEFAULT_TABLE_SCHEMA_DESCRIPTION";
  public static final String COLUNN_PROPS_DESCRIPTION = "COLUNN_PROPS_DESCRIPTION";
  public static final String TABLE_PROPS_DESCRIPTION = "TABLE_PROPS_DESCRIPTION";
  public static final String SQL_INLINE_DESCRIPTION= "SQL_INLINE_DESCRIPTION";
  public static final String SQL_COLL_TYPE_DESCRIPTION= "SQL_COLL_TYPE_DESCRIPTION";
  public static final String SQL_COLL_SCHEMA_DESCRIPTION= "SQL_COLL_SCHEMA_DESCRIPTION";
  public static final String MAINTAIN_ORDER_DESCRIPTION= "MAINTAIN_ORDER_DESCRIPTION";

  /**
   * ResourceBundle.getBundle creates bundle classes through a public no-argument constructor, so
   * this one must stay public and parameterless. All data lives in the static table, so there is
   * nothing to set up.
   */
  public XmlSchemaMetadataBundle_ja() {
  }

  /**
   * Called by ListResourceBundle when it first needs its lookup table. It returns the shared
   * static array itself, so the same rows back every instance.
   */
  public Object[][] getContents() {
    return contents;
  }
}
