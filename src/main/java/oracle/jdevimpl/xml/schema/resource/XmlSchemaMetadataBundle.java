/*
 * Supplies the English display texts that the schema metadata looks up by key: names of the
 * inspector pages, the name of the Oracle XDB property group, and one description for each XDB
 * annotation property. ResourceBundle.getBundle finds the keys through getContents, and the panes
 * test compares the inspector's XDB group name and description with these texts.
 */
package oracle.jdevimpl.xml.schema.resource;

import java.util.ListResourceBundle;

/**
 * Texts of the schema metadata: inspector page names and descriptions of the Oracle XDB
 * annotations. The metadata files name these keys; XmlSchemaMetadataBundle_ja holds the Japanese
 * texts of the same keys.
 */
public class XmlSchemaMetadataBundle extends ListResourceBundle {
  /**
   * Each row is a key and its text. ListResourceBundle reads the whole array into a map on the
   * first lookup and throws NullPointerException for a null key or text. With duplicate keys, the
   * later row wins. Keys must match the metadata exactly as they stand, so renaming one here
   * breaks its lookup. Quotes inside a text are escaped as \".
   */
  static final Object[][] contents =
  {
    { "COMPONENT_PAGE", "Schema Component" },
    { "FACET_PAGE", "Facets" },
    { "IDENTITY_CONSTRAINT_PAGE", "Identity Constraints" },
    { "XML_SCHEMA", "XML Schema" },
    { "XDB_ANNOTATIONS", "Oracle XDB Annotations" },
    { "XDB_GROUP_NAME", "Oracle XDB" },
    { "MAP_UNBOUNDED_STRING_TO_LOB_DESCRIPTION", "If \"true\", unbounded strings are mapped to LOB by default." },
    { "STORE_VARRAY_AS_TABLE_DESCRIPTION", "If \"true\", the default mapping of a VARRAY (an element with maxOccurs greater than 1) is stored in a table (OCT) instead of a LOB." },
    { "MAINTAIN_DOM_DESCRIPTION", "If \"true\", DOM fidelity is maintained for the stored instances of this element. Otherwise DOM fidelity is not maintained." },
    { "SQL_TYPE_DESCRIPTION", "Name of the SQL data type, primitive or user-defined. The valid SQL types depend on the XML data type." },
    { "SQL_SCHEMA_DESCRIPTION", "Name of the database schema that owns the user-defined SQL type. Not usable when the SQL type is a primitive data type." },
    { "SQL_NAME_DESCRIPTION", "Name of the corresponding attribute in the SQL object type." },
    { "DEFAULT_TABLE_DESCRIPTION", "Name of the default table that stores the instances of this element." },
    { "DEFAULT_TABLE_SCHEMA_DESCRIPTION", "Name of the database schema that owns the default table." },
    { "COLUNN_PROPS_DESCRIPTION", "Column properties used when the default table is created." },
    { "TABLE_PROPS_DESCRIPTION", "Table properties used when the default table is created." },
    { "SQL_INLINE_DESCRIPTION", "If \"true\", the corresponding attribute is embedded in the parent object type. Otherwise the corresponding attribute is a REF XMLType. Does not apply to global elements." },
    { "SQL_COLL_TYPE_DESCRIPTION", "Name of the SQL collection type." },
    { "SQL_COLL_SCHEMA_DESCRIPTION", "Name of the database schema that owns the SQL collection type." },
    { "MAINTAIN_ORDER_DESCRIPTION", "If \"true\", the SQL collection type is a VARRAY, otherwise a NESTED TABLE." },
  };

  /**
   * Returns the same shared array on each call; ListResourceBundle calls this only while it builds
   * its lookup map.
   */
  public Object[][] getContents() {
    return contents;
  }
}
