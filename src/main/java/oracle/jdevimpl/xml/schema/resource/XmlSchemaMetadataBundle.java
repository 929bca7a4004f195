package oracle.jdevimpl.xml.schema.resource;

import java.util.ListResourceBundle;

/**
 * Texts of the schema metadata: inspector page names and descriptions of the Oracle XDB
 * annotations. The metadata files name these keys; XmlSchemaMetadataBundle_ja holds the Japanese
 * texts of the same keys.
 */
public class XmlSchemaMetadataBundle extends ListResourceBundle {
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

  public static final String COMPONENT_PAGE = "COMPONENT_PAGE";
  public static final String FACET_PAGE = "FACET_PAGE";
  public static final String IDENTITY_CONSTRAINT_PAGE = "IDENTITY_CONSTRAINT_PAGE";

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
  public static final String DEFAULT_TABLE_SCHEMA_DESCRIPTION = "DEFAULT_TABLE_SCHEMA_DESCRIPTION";
  /** Spelled as the key of contents (and of the _ja bundle). */
  public static final String COLUNN_PROPS_DESCRIPTION = "COLUNN_PROPS_DESCRIPTION";
  public static final String TABLE_PROPS_DESCRIPTION = "TABLE_PROPS_DESCRIPTION";
  public static final String SQL_INLINE_DESCRIPTION = "SQL_INLINE_DESCRIPTION";
  public static final String SQL_COLL_TYPE_DESCRIPTION = "SQL_COLL_TYPE_DESCRIPTION";
  public static final String SQL_COLL_SCHEMA_DESCRIPTION = "SQL_COLL_SCHEMA_DESCRIPTION";
  public static final String MAINTAIN_ORDER_DESCRIPTION = "MAINTAIN_ORDER_DESCRIPTION";

  public XmlSchemaMetadataBundle() {
  }

  public Object[][] getContents() {
    return contents;
  }
}
