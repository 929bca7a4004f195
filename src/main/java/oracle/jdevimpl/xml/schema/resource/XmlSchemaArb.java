/*
 * Holds the schema editor's UI strings in a positional array and serves them through static
 * accessors keyed by int constants. The resources field is loaded once, during class
 * initialization, by ResourceBundle.getBundle with this class's name and the control from
 * TranslationControl.getClassFormatTranslationControl(), then cast to ArrayResourceBundle. Each
 * static accessor and format overload passes the index it receives to the matching Impl method on
 * that loaded bundle. getContents supplies the array the bundle serves. Because the array carries
 * no keys, each index constant must stay in step with its array position.
 */
package oracle.jdevimpl.xml.schema.resource;

import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.TranslationControl;

public final class XmlSchemaArb extends ArrayResourceBundle
{
  /**
   * Runs when the class is first initialized. A MissingResourceException from getBundle, or a
   * ClassCastException if the loaded bundle is not an ArrayResourceBundle, escapes the static
   * initializer as ExceptionInInitializerError, and the class then fails to load.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) ResourceBundle.getBundle(XmlSchemaArb.class.getName(), TranslationControl.getClassFormatTranslationControl());

  /**
   * Each int constant is a zero-based position in contents, given by the trailing // N comment on
   * the entry. For example, XML_SCHEMA_EDITOR is 0 and reads "Design", the same text as
   * XML_SCHEMA_EXPLORER at 2.
   */
  public static final int XML_SCHEMA_EDITOR = 0;

  /**
   * Mnemonic constants point at one-letter entries kept next to their labels; index 1 holds "M".
   */
  public static final int XML_SCHEMA_EDITOR_MNEMONIC = 1;

  public static final int XML_SCHEMA_EXPLORER = 2;

  public static final int XML_SCHEMA_DOCUMENT = 3;

  public static final int LAYOUT_NAME = 4;

  public static final int ATTRIBUTE_CHANGE = 5;

  public static final int TYPE_CHANGE = 6;

  public static final int BASE_TYPE_CHANGE = 7;

  public static final int DERIVATION_CHANGE = 8;

  public static final int TOGGLE_REFERENCE = 9;

  /**
   * Index 10 holds "F" for the Toggle Reference label at 9, whose own text has no ampersand.
   */
  public static final int TOGGLE_REFERENCE_MNEMONIC = 10;

  public static final int SET_TYPE = 11;

  public static final int SET_BASE_TYPE = 12;

  public static final int SET_ITEM_TYPE = 13;

  public static final int ADD_MEMBER_TYPE = 14;

  public static final int REMOVE_MEMBER_TYPE = 15;

  /**
   * TYPE at 16 reads lowercase "type", while TYPE_SUFFIX at 34 reads "Type"; they are separate
   * entries and can differ.
   */
  public static final int TYPE = 16;

  public static final int EXTENDS = 17;

  public static final int RESTRICTS = 18;

  public static final int INVALID_DOCUMENT = 19;

  public static final int UNRESOLVED_REF_TYPE = 20;

  public static final int EDIT_ANNOTATION = 21;

  public static final int EDIT_ANNOTATION_TRANSACTION_NAME = 22;

  public static final int ANNOTATION_PAGE_TITLE = 23;

  public static final int ANNOTATION_LABEL = 24;

  public static final int ANNOTATION_LABEL_MNEMONIC = 25;

  public static final int PUBLISH_DIAGRAM = 26;

  public static final int PUBLISH_SUBTREE = 27;

  public static final int PUBLISH_DIAGRAM_DIALOG_TITLE = 28;

  public static final int PUBLISH_SUBTREE_DIALOG_TITLE = 29;

  public static final int EDIT_NAMESPACES = 30;

  public static final int EDIT_NAMESPACES_TRANSACTION_NAME = 31;

  public static final int MAKE_GLOBAL = 32;

  public static final int MAKE_TYPE_GLOBAL = 33;

  public static final int TYPE_SUFFIX = 34;

  /**
   * Index 35 takes one argument, {0}, placed in quotes as the memory figure in MB.
   */
  public static final int PUBLISH_DIAGRAM_TOO_BIG = 35;

  public static final int JPGFilter_text = 36;

  public static final int SVGFilter_text = 37;

  public static final int SVGZFilter_text = 38;

  public static final int PNGFilter_text = 39;

  public static final int ExportDiagramFileExists_text = 40;

  public static final int ExportDiagramDialog_help = 41;

  public static final int SVGComment_text = 42;

  public static final int CAN_NOT_CREATE_FILE = 43;

  public static final int CAN_NOT_OVERWRITE_FILE = 44;

  public static final int NAMESPACE_PAGE_TITLE = 45;

  public static final int NAMESPACE_LABEL = 46;

  public static final int TARGET_NAMESPACE = 47;

  public static final int TARGET_NAMESPACE_MNEMONIC = 48;

  public static final int DEFAULT_NAMESPACE = 49;

  public static final int DEFAULT_NAMESPACE_MNEMONIC = 50;

  public static final int NAMESPACE_PREFIXES = 51;

  public static final int NAMESPACE_PREFIXES_MNEMONIC = 52;

  public static final int PREFIX = 53;

  public static final int NAMESPACE = 54;

  public static final int ADD_BUTTON_LABEL = 55;

  public static final int ADD_BUTTON_MNEMONIC = 56;

  public static final int REMOVE_BUTTON_LABEL = 57;

  public static final int REMOVE_BUTTON_MNEMONIC = 58;

  public static final int NAMESPACE_ERROR = 59;

  public static final int NO_TARGET_NAMESPACE_PREFIX = 60;

  public static final int NO_SCHEMA_NAMESPACE_PREFIX = 61;

  public static final int NO_PREFIX = 62;

  public static final int NO_NAMESPACE = 63;

  public static final int DUPLICATE_NAMESPACE = 64;

  public static final int DUPLICATE_NAMESPACE_PREFIX = 65;

  public static final int INVALID_PREFIX = 66;

  /**
   * Index 67 is the bare pattern "{0}:{1}" with no literal text besides the colon, so it needs two
   * arguments.
   */
  public static final int CARDINALITY_FORMAT = 67;

  public static final int UNSUPPORTED_VERSION = 68;

  /**
   * WIZARD_TITLE (69) and WIZARD_FILE_TYPE (70) both read "XML Schema" but are distinct positions,
   * so changing one leaves the other as it is.
   */
  public static final int WIZARD_TITLE = 69;

  public static final int WIZARD_FILE_TYPE = 70;

  public static final int WIZARD_EXAMPLE_ELEMENT_NAME = 71;

  public static final int WIZARD_EXAMPLE_ELEMENT_ANNOTATION = 72;

  public static final int TARGETNAMESPACE_LABEL = 73;

  public static final int PREFIX_LABEL = 74;

  public static final int SET_ATTRIBUTE_ERROR_TITLE = 75;

  /**
   * Index 76 uses {0}, {1} and {2}, with a line break before {2}.
   */
  public static final int SET_ATTRIBUTE_ERROR_MESSAGE = 76;

  public static final int ATTRIBUTE_NAME_DUPLICATED = 77;

  public static final int TYPE_NAME_DUPLICATED = 78;

  public static final int ELEMENT_NAME_DUPLICATED = 79;

  public static final int ATTRIBUTE_REF_UNEXPECTED = 80;

  public static final int DEFAULT = 81;

  public static final int XML_SCHEMA_LABEL = 82;

  public static final int FINISH_PAGE_TITLE = 83;

  public static final int FINISH_PAGE_TEXT = 84;

  public static final int ERROR_GENERATING_SCHEMA = 85;

  public static final int ERROR_GENERATING_SCHEMA_TITLE = 86;

  public static final int FILE_LOCATION = 87;

  public static final int CHOOSE_SCHEMA_FILE = 88;

  public static final int CHOOSE_XML_FILE = 89;

  public static final int DIRECTORY = 90;

  /**
   * BROWSE (91) and BROWSE2 (92) share the text "Browse..." but put the ampersand before different
   * letters, w and r.
   */
  public static final int BROWSE = 91;

  public static final int BROWSE2 = 92;

  public static final int XML_LOCATION = 93;

  public static final int PREFERENCES = 94;

  public static final int GENERATE_ENUMERATIONS = 95;

  public static final int SCHEMA_DIR_INVALID_TITLE = 96;

  public static final int SCHEMA_DIR_INVALID_MSG = 97;

  public static final int SCHEMA_FILENAME_INVALID_TITLE = 98;

  public static final int SCHEMA_FILENAME_INVALID_MSG = 99;

  public static final int SCHEMA_FILE_EXISTS_MSG = 100;

  public static final int SCHEMA_FILE_EXISTS_TITLE = 101;

  public static final int SCHEMA_FILE_CANNOT_OVERWRITE = 102;

  public static final int SCHEMA_FILE_CANNOT_OVERWRITE_TITLE = 103;

  public static final int SCHEMA_FILE_CANNOT_CREATE_TITLE = 104;

  public static final int XML_FILE_NOT_VALID_TITLE = 105;

  public static final int XML_FILE_NOT_VALID_MSG = 106;

  public static final int WIZARD_TITLE2 = 107;

  public static final int WELCOME_WIZARD_TITLE = 108;

  public static final int WIZARD_DESCRIPTION = 109;

  public static final int GALLERY_ITEM_DESCRIPTION = 110;

  public static final int SCHEMA_FILE_ERROR = 111;

  public static final int ERROR_PARSING_XML = 112;

  public static final int XML_FILTER_DESC = 113;

  public static final int LINE = 114;

  public static final int COLUMN = 115;

  public static final int ALL_FILES_FILTER_DESC = 116;

  public static final int HEADER_DESCRIPTION = 117;

  public static final int MUTUAL_EXCLUSIVE_ATTR_MESSAGE = 118;

  public static final int MAXOCCURS_NOT_IN_RANGE_MESSAGE = 119;

  public static final int MINOCCURS_NOT_IN_RANGE_MESSAGE = 120;

  public static final int INVALID_FACET_VALUE = 121;

  public static final int INVALID_FACET = 122;

  public static final int SCHEMA_CODE_ASSIST_TEXT = 123;

  public static final int HIDE_ATTRIBUTES = 124;

  public static final int ATTRIBUTES = 125;

  public static final int SHOW_ATTRIBUTES = 126;

  public static final int ELEMENT_MISSING_NAME_REF = 127;

  /**
   * This is the last index, so contents holds 129 entries, 0 through 128, and a new string goes at
   * the end with constant 129.
   */
  public static final int ELEMENT_MISSING_NAME = 128;

  /**
   * Returns the singleton instance.
   * @return The singleton instance.
   */
  public static final ArrayResourceBundle getInstance()
  {
    // Returns the same bundle object that every static accessor here forwards to.
    return resources;
  }

  /**
   * Position is the only key. Inserting an entry anywhere but the end shifts every later string,
   * so each constant past that point would name the wrong text.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  public static String getString(int i)
  {
    // Passes the index unchanged to getStringImpl on the loaded bundle; for example,
    // getString(ATTRIBUTES) passes 125, whose entry is "Attributes".
    return resources.getStringImpl(i);
  }

  public static char getChar(int i)
  {
    // Forwards to getCharImpl with the same index; the single-character values in contents are
    // one-letter strings such as 48 ("T") and 50 ("D").
    return resources.getCharImpl(i);
  }

  public static Integer getInteger(int i)
  {
    // Forwards to getIntegerImpl with the same index, although every value in contents is a String
    // and none is an Integer.
    return resources.getIntegerImpl(i);
  }

  /**
   * Literals joined with + form one compile-time string, so each occupies one index; 109 is a
   * single entry though written as several concatenated pieces.
   */
  private static final Object[] contents =
    { "Design", // 0
      "M", // 1
      "Design", // 2
      "XML Schema Document", // 3
      "Schema Editing", // 4
      "Attribute change", // 5
      "Change Type", // 6
      "Change Base Type", // 7
      "Change Derivation", // 8
      "Toggle Reference", // 9
      "F", // 10
      "Set Type", // 11
      "Set Base Type", // 12
      "Set Item Type", // 13
      "Add Member Type", // 14
      "Remove All Member Types", // 15
      "type", // 16
      "extends", // 17
      "restricts", // 18
      "The schema is invalid.  Please use the code editor to correct any syntax problems, then return to the visual editor.", // 19
      "Unresolved Reference or type.", // 20
      "Edit Annotation...", // 21
      "Edit Annotation", // 22
      "Annotation", // 23
      "Enter the annotation text below:", // 24
      "E", // 25
      "&Publish Diagram...", // 26
      "P&ublish Subtree...", // 27
      "Publish Diagram", // 28
      "Publish Subtree", // 29
      "Edit Namespaces...", // 30
      "Edit Namespaces", // 31
      "Make Global", // 32
      "Make Type Global", // 33
      "Type", // 34
      "You are trying to publish a diagram that has a large number of pages. This process will take at least \"{0}\" MB of memory "
        + "if you choose PNG or JPEG. You might find that you will get a smaller file if you publish using SVG or SVGZ instead.", // 35
      "JPEG Files", // 36
      "SVG Files", // 37
      "SVGZ Files", // 38
      "PNG Files", // 39
      "File exists, do you want to overwrite file \"{0}\"?", // 40
      "f1_mcomdexportdiagram_html", // 41
      "SVG Publish of diagram \"{0}\" from Oracle JDeveloper", // 42
      "Failed to create the new file \"{0}\". Please check the write permissions on the directory.", // 43
      "Failed to overwrite the file \"{0}\". Please check the write permissions on the file.", // 44
      "Namespaces", // 45
      "Configure the namespaces for this schema.", // 46
      "Target Namespace:", // 47
      "T", // 48
      "Default Namespace:", // 49
      "D", // 50
      "Namespace Prefixes:", // 51
      "N", // 52
      "Prefix", // 53
      "Namespace", // 54
      "Add", // 55
      "A", // 56
      "Remove", // 57
      "R", // 58
      "Namespace Error", // 59
      "The target namespace must have a prefix assigned to it, or be set as the default namespace.", // 60
      "The XML Schema namespace must have a prefix assigned to it, or be set as the default namespace.", // 61
      "You must specify a prefix for namespace \"{0}\"", // 62
      "You must specify a namespace for prefix \"{0}\"", // 63
      "Namespace \"{0}\" cannot be defined more than once.", // 64
      "Prefix \"{0}\" cannot be defined more than once.", // 65
      "The value \"{0}\" for namespace prefix is not valid. Please specify a valid value.", // 66
      "{0}:{1}", // 67
      "The version of XML Schema used by this document is not supported.  You may still use the code editor to edit this file.", // 68
      "XML Schema", // 69
      "XML Schema", //70
      "exampleElement", // 71
      "A sample element", // 72
      "&Target Namespace:", // 73
      "&Prefix:", // 74
      "Error changing {0}", // 75
      "Could not set {0} to {1}.\n{2}", // 76
      "Attribute {0} appears more than once", // 77
      "Type {0} appears more than once", // 78
      "Element {0} appears more than once", // 79
      "Attribute ref can not appear with attribute {0}", // 80
      "<default>", // 81
      "XML &Schema:", // 82
      "You have finished describing your XML Schema Document.", // 83
      "When you click finish, a new XML Schema will be added to your project.", // 84
      "An error has occured while generating the schema. Please correct the reported error and try again.", // 85
      "Error generating Schema", // 86
      "File Location", // 87
      "Choose a schema file to create.", // 88
      "Choose the XML file used to generate the schema.", // 89
      "&Directory:", // 90
      "Bro&wse...", // 91
      "B&rowse...", // 92
      "X&ML Document:", // 93
      "Preferences", // 94
      "Generate &Enumerations", // 95
      "Schema directory invalid", // 96
      "Please provide a valid directory path.", // 97
      "Schema filename invalid", // 98
      "Please provide a valid file name.", // 99
      "The XML Schema \"{0}\" exists. Do you want to overwrite it?", // 100
      "Confirm Overwrite", // 101
      "Cannot overwrite the Schema file \"{0}\".", // 102
      "Cannot Overwrite", // 103
      "Cannot create file", // 104
      "Invalid file path", // 105
      "XML file does not exist.", // 106
      "XML Schema from XML Document", // 107
      "Create XML Schema from XML Document", // 108
      "This wizard will aid in the creation of a new XML Schema based on an XML Document.\n" + "\n"
        + "Click Next to continue.", // 109
      "Opens the Create XML Schema from XML Document wizard, in which you choose an XML Document to use to generate an XML Schema.\n"
        + "\n" + "To enable this option, you must select a project or a file within a project in the application navigator.", // 110
      "Error creating the Schema file \"{0}\". Either the file path is invalid or access is denied.", //111
      "Error while parsing XML", //112
      "XML Files", // 113
      "Line:", // 114
      "Column:", // 115
      "All Files", // 116
      "Enter details for generating the new schema file.", //117
      "Attribute {0} can not appear with attribute {1}", // 118
      "maxOccurs value must be greater than 0 or \"unbounded\"", // 119
      "minOccurs value must be positive integer and must be less than or equal to {0}", // 120
      "Invalid value for the facet {0}", // 121
      "Facet {0} is not allowed for base type {1}", // 122
      "Code Assist", // 123
      "Hide Attributes", // 124
      "Attributes", // 125
      "Show Attributes", // 126
      "Element requires either a 'name' or a 'ref' attribute.", // 127
      "The required attribute 'name' is missing." }; // 128

  public static String format( int message, Object[] args )
  {
    // Array form for any number of arguments; the fixed-arity overloads below cover one to three.
    return resources.formatImpl( message, args );
  }

  public static String format( int message, Object arg1 )
  {
    // Fits single-placeholder patterns such as 43 and 44, which put the file name at {0}.
    return resources.formatImpl( message, arg1 );
  }

  public static String format( int message, Object arg1, Object arg2 )
  {
    // Fits two-placeholder patterns such as 118, "Attribute {0} can not appear with attribute
    // {1}", and 122.
    return resources.formatImpl( message, arg1, arg2 );
  }

  public static String format( int message, Object arg1, Object arg2, Object arg3 )
  {
    // Fits index 76, whose pattern in contents uses three placeholders, {0} to {2}.
    return resources.formatImpl( message, arg1, arg2, arg3 );
  }

  public static char getMnemonic( int i )
  {
    // Forwards to getMnemonicImpl with the same index. Labels such as 26 "&Publish Diagram..." and
    // 82 "XML &Schema:" carry the ampersand inside their text, unlike the separate one-letter
    // entries.
    return resources.getMnemonicImpl( i );
  }


}
