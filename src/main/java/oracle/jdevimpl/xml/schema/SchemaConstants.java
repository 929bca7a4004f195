/*
 * Shared constants for schema handling: local names of XML Schema elements and attributes,
 * standard namespace URIs, character sets not allowed in target namespaces and file names, integer
 * codes for kinds of global definitions, references and simple types, and string keys for groups
 * of references. Fields of an interface are implicitly public, static and final, so the modifiers
 * written on some of them change nothing.
 */
package oracle.jdevimpl.xml.schema;

import java.io.File;

/**
 * Interface for various constants in the model package.
 */
public
interface SchemaConstants
{
  /**
   * The XML Schema namespace URI; the names that follow are the local names of its elements and
   * attributes, such as sequence, restriction or minOccurs.
   */
  static final String SCHEMA_NAMESPACE         = "http://www.w3.org/2001/XMLSchema";
  String SCHEMA                       = "schema";
  String SIMPLE_TYPE                  = "simpleType";
  String COMPLEX_TYPE                 = "complexType";
  String COMPLEX_CONTENT              = "complexContent";
  String SIMPLE_CONTENT               = "simpleContent";
  String ELEMENT                      = "element";
  String APPINFO                      = "appinfo";
  String SEQUENCE                     = "sequence";
  String CHOICE                       = "choice";
  String GROUP                        = "group";
  String ANY                          = "any";
  String ALL                          = "all";
  String ANNOTATION                   = "annotation";
  String TYPE                         = "type";
  String EXTENSION                    = "extension";
  String RESTRICTION                  = "restriction";
  String NAME                         = "name";
  String REF                          = "ref";
  String BASE                         = "base";
  String ATTRIBUTE                    = "attribute";
  String ANY_ATTRIBUTE                = "anyAttribute";
  String ATTRIBUTE_GROUP              = "attributeGroup";
  String KEY                          = "key";
  String KEY_REF                      = "keyref";
  String UNIQUE                       = "unique";
  String ENUMERATION                  = "enumeration";
  String FRACTION_DIGITS              = "fractionDigits";
  String LENGTH                       = "length";
  String MAX_EXCLUSIVE                = "maxExclusive";
  String MAX_INCLUSIVE                = "maxInclusive";
  String MAX_LENGTH                   = "maxLength";
  String MIN_EXCLUSIVE                = "minExclusive";
  String MIN_INCLUSIVE                = "minInclusive";
  String MIN_LENGTH                   = "minLength";
  String PATTERN                      = "pattern";
  String TOTAL_DIGITS                 = "totalDigits";
  String WHITESPACE                   = "whiteSpace";
  String DOCUMENTATION                = "documentation";
  String SCHEMA_LOCATION              = "schemaLocation";
  String INCLUDE                      = "include";
  String IMPORT                       = "import";
  String NAMESPACE                    = "namespace";
  String TARGET_NAMESPACE             = "targetNamespace";
  /**
   * Attribute names for the occurrence bounds of a particle; their values are counts or the
   * UNBOUNDED word below.
   */
  String MIN_OCCURS                   = "minOccurs";
  String MAX_OCCURS                   = "maxOccurs";
  String XMLNS                        = "xmlns";
  String VALUE                        = "value";
  String LIST                         = "list";
  String UNION                        = "union";
  String ITEM_TYPE                    = "itemType";
  String MEMBER_TYPES                 = "memberTypes";
  String REDEFINE                     = "redefine";
  /**
   * Standard namespaces bound to the xmlns and xml prefixes.
   */
  String XMLNS_NAMESPACE       = "http://www.w3.org/2000/xmlns/";  
  String XML_NAMESPACE         = "http://www.w3.org/XML/1998/namespace";
  /**
   * The maxOccurs value for a particle with no upper bound.
   */
  String UNBOUNDED                    = "unbounded";
  String ELEMENT_FORM_DEFAULT  = "elementFormDefault";
  String QUALIFIED             = "qualified";
  String MIXED_CONTEXT         = "mixed";
  String SAMPLE_NAMESPACE      = "http://www.example.org";
  String FIXED                 = "fixed";
  /**
   * Name of the use attribute on attribute declarations, and one of its standard values.
   */
  String USE                   = "use";
  String OPTIONAL              = "optional";
  // Invalid chars for targetNamespace
  String TARGETNS_INVALID_CHARS = "\"<>#^{}\\|";
  // Invalid characters in a file name
  String FILENAME_INVALID_CHARS = "*:|" + File.separatorChar;

  /**
   * Codes for the kind of a global definition, with 0 for unknown; they are plain ints, so nothing
   * checks that a stored value is one of them.
   */
  static final int GLOBAL_TYPE_UNKNOWN                 = 0;
  static final int GLOBAL_TYPE_ELEMENT                 = 1;
  static final int GLOBAL_TYPE_COMPLEX_TYPE            = 2;
  static final int GLOBAL_TYPE_SIMPLE_TYPE             = 3;
  static final int GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE  = 4;
  static final int GLOBAL_TYPE_MODEL_GROUP             = 5;
  static final int GLOBAL_TYPE_ATTRIBUTE               = 6;
  static final int GLOBAL_TYPE_ATTRIBUTE_GROUP         = 7;
  static final int GLOBAL_TYPE_SIMPLE_TYPE_FOR_LIST    = 8;

  /**
   * Codes for the kind of a reference, again with 0 for unknown; they overlap in value with the
   * global-type codes, so a value alone does not tell which set it belongs to.
   */
  static final int REFERENCE_TYPE_UNKNOWN          = 0;
  static final int REFERENCE_TYPE_REF              = 1;
  static final int REFERENCE_TYPE_RESTRICTION_BASE = 2;
  static final int REFERENCE_TYPE_EXTENSION_BASE   = 3;
  static final int REFERENCE_TYPE_ELEMENT_TYPE     = 4;
  static final int REFERENCE_TYPE_LIST_TYPE        = 5;
  static final int REFERENCE_TYPE_UNION_TYPE       = 6;

  /**
   * Two distinct markers, one for the empty namespace and one for a namespace not known, so the
   * two cases compare unequal.
   */
  final String EMPTY_NAMESPACE = "";
  final String UNKNOWN_NAMESPACE = "%unknown%";

  /**
   * Distinct keys, one each for type, element, attribute, attribute-group, group and schema
   * references.
   */
  final String XSD_TYPE_KEY = "XSD_TYPE_REFERENCES";
  final String XSD_ELEMENTTYPE_KEY = "XSD_ELEMENT_REFERENCES";
  final String XSD_ATTRIBUTETYPE_KEY = "XSD_ATTRIBUTE_REFERENCES";
  final String XSD_ATTRIBUTEGROUPTYPE_KEY = "XSD_ATTRIBUTE_GROUP_REFERENCES";
  final String XSD_GROUPTYPE_KEY = "XSD_GROUP_REFERENCES";
  final String XSD_SCHEMAREF_KEY = "XSD_SCHEMA_REFERENCES";
  /**
   * The Unicode infinity sign.
   */
  final String XSD_INFINITY_SIGN = "\u221E";
  /**
   * Name of the background thread used for expanding everything.
   */
  final String XSD_EXPANDALL_THREAD_NAME = "Expand All In Background Thread";

  /**
   * Codes for the kind of a simple type; unlike the sets above, unknown is the last value, 4, not
   * 0.
   */
  int LIST_SIMPLE_TYPE = 0;
  int UNION_SIMPLE_TYPE = 1;
  int DERIVED_SIMPLE_TYPE = 2;
  int PRIMITIVE_SIMPLE_TYPE = 3;
  int UNKNOWN_SIMPLE_TYPE = 4;
  
}
