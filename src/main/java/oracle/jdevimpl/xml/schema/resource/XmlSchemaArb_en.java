/*
 * Supplies the English display strings for the XML Schema editor, its namespace dialog, diagram
 * publishing and the "XML Schema from XML Document" wizard, looked up by integer index rather than
 * by string key. Each public int constant is a position in the contents array, and getContents
 * hands that array to the ArrayResourceBundle superclass, which serves lookups from it. The
 * constants and the array must stay in the same order: the value of a constant has to equal the
 * position of the entry marked with its name. Entries containing {0}, {1} or {2} are message
 * patterns whose placeholders are filled by argument index.
 */
package oracle.jdevimpl.xml.schema.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * En resource bundle for XmlSchema.
 */
public final class XmlSchemaArb_en extends ArrayResourceBundle
{
  /**
   * Constant values run from 0 to 128 with no gaps or repeats, so each one addresses exactly one
   * array slot; adding a string in the middle means renumbering every constant after it and
   * inserting the string at the matching position.
   */
  public static final int XML_SCHEMA_EDITOR = 0;
  /**
   * A separate _MNEMONIC entry holds only a single letter to pair with the label before it, here
   * "D" for "Design". Labels such as PUBLISH_DIAGRAM or DIRECTORY instead carry an '&' inside
   * their own text, so the two styles must not be mixed up when a label is edited.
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
  public static final int TOGGLE_REFERENCE_MNEMONIC = 10;
  public static final int SET_TYPE = 11;
  public static final int SET_BASE_TYPE = 12;
  public static final int SET_ITEM_TYPE = 13;
  public static final int ADD_MEMBER_TYPE = 14;
  public static final int REMOVE_MEMBER_TYPE = 15;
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
   * Takes one argument: the text reads "at least \"{0}\" MB", so a value of 40 yields "at least
   * \"40\" MB" inside the message.
   */
  public static final int PUBLISH_DIAGRAM_TOO_BIG = 35;
  /**
   * The mixed-case names from here to SVGComment_text follow the same index rule as the upper-case
   * ones; only their spelling differs.
   */
  public static final int JPGFilter_text = 36;
  public static final int SVGFilter_text = 37;
  public static final int SVGZFilter_text = 38;
  public static final int PNGFilter_text = 39;
  public static final int ExportDiagramFileExists_text = 40;
  /**
   * Unlike its neighbours, this entry is not a sentence, so it must not be translated or reworded
   * like the display strings.
   */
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
   * Joins two arguments with a colon and adds nothing else; for example, arguments "0" and "1"
   * produce "0:1".
   */
  public static final int CARDINALITY_FORMAT = 67;
  public static final int UNSUPPORTED_VERSION = 68;
  public static final int WIZARD_TITLE = 69;
  public static final int WIZARD_FILE_TYPE = 70;
  public static final int WIZARD_EXAMPLE_ELEMENT_NAME = 71;
  public static final int WIZARD_EXAMPLE_ELEMENT_ANNOTATION = 72;
  public static final int TARGETNAMESPACE_LABEL = 73;
  public static final int PREFIX_LABEL = 74;
  public static final int SET_ATTRIBUTE_ERROR_TITLE = 75;
  /**
   * Takes three arguments; {2} follows a newline, so the detail text appears on its own line under
   * "Could not set {0} to {1}.".
   */
  public static final int SET_ATTRIBUTE_ERROR_MESSAGE = 76;
  public static final int ATTRIBUTE_NAME_DUPLICATED = 77;
  public static final int TYPE_NAME_DUPLICATED = 78;
  public static final int ELEMENT_NAME_DUPLICATED = 79;
  public static final int ATTRIBUTE_REF_UNEXPECTED = 80;
  /**
   * The angle brackets are part of the displayed text, giving "<default>" as a visible choice
   * rather than a markup tag.
   */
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
  public static final int BROWSE = 91;
  /**
   * BROWSE and BROWSE2 differ only in which letter follows '&' ("w" versus "r"), which lets two
   * Browse buttons on one page carry different embedded markers.
   */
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
  /**
   * Takes no arguments, and its text shows the quoted word "unbounded" as allowed in addition to
   * numbers greater than 0.
   */
  public static final int MAXOCCURS_NOT_IN_RANGE_MESSAGE = 119;
  /**
   * {0} is the upper limit named in the text: an argument of 5 produces "...must be less than or
   * equal to 5".
   */
  public static final int MINOCCURS_NOT_IN_RANGE_MESSAGE = 120;  
  public static final int INVALID_FACET_VALUE = 121;  
  public static final int INVALID_FACET = 122;
  
  /**
   * The blank lines above do not restart the numbering: the sequence continues at 123, directly
   * after INVALID_FACET at 122.
   */
  public static final int SCHEMA_CODE_ASSIST_TEXT = 123;
  public static final int HIDE_ATTRIBUTES = 124;
  public static final int ATTRIBUTES = 125;
  public static final int SHOW_ATTRIBUTES = 126;
  
  /**
   * The last two indices, 127 and 128, correspond to the last two strings in contents; the next
   * new constant must use 129 and its string must be appended at the end of the array.
   */
  public static final int ELEMENT_MISSING_NAME_REF = 127;
  public static final int ELEMENT_MISSING_NAME = 128;
  /**
   * Contents
   */
  protected Object[] getContents()
  {
    // Returns the shared static array itself, not a copy, so every call gets the same object and a
    // change made by a caller would be seen by all later lookups.
    return contents;
  }

  private static final Object[]  contents =
  {
    /*XML_SCHEMA_EDITOR*/ "Design",
    /*XML_SCHEMA_EDITOR_MNEMONIC*/ "D",
    /*XML_SCHEMA_EXPLORER*/ "Design",
    /*XML_SCHEMA_DOCUMENT*/ "XML Schema Document",
    /*LAYOUT_NAME*/ "Schema Editing",
    /*ATTRIBUTE_CHANGE*/ "Attribute change",
    /*TYPE_CHANGE*/ "Change Type",
    /*BASE_TYPE_CHANGE*/ "Change Base Type",
    /*DERIVATION_CHANGE*/ "Change Derivation",
    /*TOGGLE_REFERENCE*/ "Toggle Reference",
    /*TOGGLE_REFERENCE_MNEMONIC*/ "F",
    /*SET_TYPE*/ "Set Type",
    /*SET_BASE_TYPE*/ "Set Base Type",
    /*SET_ITEM_TYPE*/ "Set Item Type",
    /*ADD_MEMBER_TYPE*/ "Add Member Type",
    /*REMOVE_MEMBER_TYPE*/ "Remove All Member Types",
    /*TYPE*/ "type",
    /*EXTENDS*/ "extends",
    /*RESTRICTS*/ "restricts",
    /*INVALID_DOCUMENT*/ "The schema is invalid.  Please use the code editor to correct any syntax problems, then return to the visual editor.",
    /*UNRESOLVED_REF_TYPE*/ "Unresolved Reference or type.",
    /*EDIT_ANNOTATION*/ "Edit Annotation...",
    /*EDIT_ANNOTATION_TRANSACTION_NAME*/ "Edit Annotation",
    /*ANNOTATION_PAGE_TITLE*/ "Annotation",
    /*ANNOTATION_LABEL*/ "Enter the annotation text below:",
    /*ANNOTATION_LABEL_MNEMONIC*/ "E",
    /*PUBLISH_DIAGRAM*/ "&Publish Diagram...",
    /*PUBLISH_SUBTREE*/ "P&ublish Subtree...",
    /*PUBLISH_DIAGRAM_DIALOG_TITLE*/ "Publish Diagram",
    /*PUBLISH_SUBTREE_DIALOG_TITLE*/ "Publish Subtree",
    /*EDIT_NAMESPACES*/ "Edit Namespaces...",
    /*EDIT_NAMESPACES_TRANSACTION_NAME*/ "Edit Namespaces",
    /*MAKE_GLOBAL*/ "Make Global",
    /*MAKE_TYPE_GLOBAL*/ "Make Type Global",
    /*TYPE_SUFFIX*/ "Type",
    /*PUBLISH_DIAGRAM_TOO_BIG*/ "You are trying to publish a diagram that has a large number of pages. This process will take at least \"{0}\" MB of memory if you choose PNG or JPEG. You might find that you will get a smaller file if you publish using SVG or SVGZ instead.",
    /*JPGFilter_text*/ "JPEG Files",
    /*SVGFilter_text*/ "SVG Files",
    /*SVGZFilter_text*/ "SVGZ Files",
    /*PNGFilter_text*/ "PNG Files",
    /*ExportDiagramFileExists_text*/ "File exists, do you want to overwrite file \"{0}\"?",
    /*ExportDiagramDialog_help*/ "f1_mcomdexportdiagram_html",
    /*SVGComment_text*/ "SVG Publish of diagram \"{0}\" from Oracle JDeveloper",
    /*CAN_NOT_CREATE_FILE*/ "Failed to create the new file \"{0}\". Please check the write permissions on the directory.",
    /*CAN_NOT_OVERWRITE_FILE*/ "Failed to overwrite the file \"{0}\". Please check the write permissions on the file.",
    /*NAMESPACE_PAGE_TITLE*/ "Namespaces",
    /*NAMESPACE_LABEL*/ "Configure the namespaces for this schema.",
    /*TARGET_NAMESPACE*/ "Target Namespace:",
    /*TARGET_NAMESPACE_MNEMONIC*/ "T",
    /*DEFAULT_NAMESPACE*/ "Default Namespace:",
    /*DEFAULT_NAMESPACE_MNEMONIC*/ "D",
    /*NAMESPACE_PREFIXES*/ "Namespace Prefixes:",
    /*NAMESPACE_PREFIXES_MNEMONIC*/ "N",
    /*PREFIX*/ "Prefix",
    /*NAMESPACE*/ "Namespace",
    /*ADD_BUTTON_LABEL*/ "Add",
    /*ADD_BUTTON_MNEMONIC*/ "A",
    /*REMOVE_BUTTON_LABEL*/ "Remove",
    /*REMOVE_BUTTON_MNEMONIC*/ "R",
    /*NAMESPACE_ERROR*/ "Namespace Error",
    /*NO_TARGET_NAMESPACE_PREFIX*/ "The target namespace must have a prefix assigned to it, or be set as the default namespace.",   
    /*NO_SCHEMA_NAMESPACE_PREFIX*/ "The XML Schema namespace must have a prefix assigned to it, or be set as the default namespace.",
    /*NO_PREFIX*/ "You must specify a prefix for namespace \"{0}\"",
    /*NO_NAMESPACE*/ "You must specify a namespace for prefix \"{0}\"",
    /*DUPLICATE_NAMESPACE*/ "Namespace \"{0}\" cannot be defined more than once.",
    /*DUPLICATE_NAMESPACE_PREFIX*/ "Prefix \"{0}\" cannot be defined more than once.",
    /*INVALID_PREFIX*/ "The value \"{0}\" for namespace prefix is not valid. Please specify a valid value.",   
    /*CARDINALITY_FORMAT*/ "{0}:{1}",
    /*UNSUPPORTED_VERSION*/ "The version of XML Schema used by this document is not supported.  You may still use the code editor to edit this file.",
    /*WIZARD_TITLE*/ "XML Schema",
    /*WIZARD_FILE_TYPE*/ "XML Schema",
    /*WIZARD_EXAMPLE_ELEMENT_NAME*/ "exampleElement",
    /*WIZARD_EXAMPLE_ELEMENT_ANNOTATION*/ "A sample element",
    /*TARGETNAMESPACE_LABEL*/ "&Target Namespace:",
    /*PREFIX_LABEL*/ "&Prefix:",
    /*SET_ATTRIBUTE_ERROR_TITLE*/ "Error changing {0}",
    /*SET_ATTRIBUTE_ERROR_MESSAGE*/ "Could not set {0} to {1}.\n{2}",
    /*ATTRIBUTE_NAME_DUPLICATED*/ "Attribute {0} appears more than once",
    /*TYPE_NAME_DUPLICATED*/ "Type {0} appears more than once",
    /*ELEMENT_NAME_DUPLICATED*/ "Element {0} appears more than once",
    /*ATTRIBUTE_REF_UNEXPECTED*/ "Attribute ref can not appear with attribute {0}",
    /*DEFAULT*/ "<default>",
    /*XML_SCHEMA_LABEL*/ "XML &Schema:",
    /*FINISH_PAGE_TITLE*/ "You have finished describing your XML Schema Document.",
    /*FINISH_PAGE_TEXT*/ "When you click finish, a new XML Schema will be added to your project.",
    /*ERROR_GENERATING_SCHEMA*/ "An error has occured while generating the schema. Please correct the reported error and try again.",
    /*ERROR_GENERATING_SCHEMA_TITLE*/ "Error generating Schema",
    /*FILE_LOCATION*/ "File Location",
    /*CHOOSE_SCHEMA_FILE*/ "Choose a schema file to create.",
    /*CHOOSE_XML_FILE*/ "Choose the XML file used to generate the schema.",
    /*DIRECTORY*/ "&Directory:",
    /*BROWSE*/ "Bro&wse...",
    /*BROWSE2*/ "B&rowse...",
    /*XML_LOCATION*/ "X&ML Document:",
    /*PREFERENCES*/ "Preferences",
    /*GENERATE_ENUMERATIONS*/ "Generate &Enumerations",
    /*SCHEMA_DIR_INVALID_TITLE*/ "Schema directory invalid",
    /*SCHEMA_DIR_INVALID_MSG*/ "Please provide a valid directory path.",
    /*SCHEMA_FILENAME_INVALID_TITLE*/ "Schema filename invalid",
    /*SCHEMA_FILENAME_INVALID_MSG*/ "Please provide a valid file name.",
    /*SCHEMA_FILE_EXISTS_MSG*/ "The XML Schema \"{0}\" exists. Do you want to overwrite it?",
    /*SCHEMA_FILE_EXISTS_TITLE*/ "Confirm Overwrite",
    /*SCHEMA_FILE_CANNOT_OVERWRITE*/ "Cannot overwrite the Schema file \"{0}\".",
    /*SCHEMA_FILE_CANNOT_OVERWRITE_TITLE*/ "Cannot Overwrite",
    /*SCHEMA_FILE_CANNOT_CREATE_TITLE*/ "Cannot create file",
    /*XML_FILE_NOT_VALID_TITLE*/ "Invalid file path",
    /*XML_FILE_NOT_VALID_MSG*/ "XML file does not exist.",
    /*WIZARD_TITLE2*/ "XML Schema from XML Document",
    /*WELCOME_WIZARD_TITLE*/ "Create XML Schema from XML Document",
    /*WIZARD_DESCRIPTION*/ "This wizard will aid in the creation of a new XML Schema based on an XML Document.\n\nClick Next to continue.",
    /*GALLERY_ITEM_DESCRIPTION*/ "Opens the Create XML Schema from XML Document wizard, in which you choose an XML Document to use to generate an XML Schema.\n\nTo enable this option, you must select a project or a file within a project in the application navigator.",
    /*SCHEMA_FILE_ERROR*/ "Error creating the Schema file \"{0}\". Either the file path is invalid or access is denied.",
    /*ERROR_PARSING_XML*/ "Error while parsing XML",
    /*XML_FILTER_DESC*/ "XML Files",
    /*LINE*/ "Line:",
    /*COLUMN*/ "Column:",
    /*ALL_FILES_FILTER_DESC*/ "All Files",
    /*HEADER_DESCRIPTION*/ "Enter details for generating the new schema file.",
    /*MUTUAL_EXCLUSIVE_ATTR_MESSAGE*/ "Attribute {0} can not appear with attribute {1}",
    /*MAXOCCURS_NOT_IN_RANGE_MESSAGE*/"maxOccurs value must be greater than 0 or \"unbounded\"",
    /*MINOCCURS_NOT_IN_RANGE_MESSAGE*/"minOccurs value must be positive integer and must be less than or equal to {0}",
    /*INVALID_FACET_VALUE*/ "Invalid value for the facet {0}",
    /*INVALID_FACET*/ "Facet {0} is not allowed for base type {1}",

    /*SCHEMA_CODE_ASSIST_TEXT*/ "Code Assist",
    /*HIDE_ATTRIBUTES*/"Hide Attributes",
    /*ATTRIBUTES*/"Attributes",
    /*SHOW_ATTRIBUTES*/"Show Attributes",
    /*ELEMENT_MISSING_NAME_REF*/"Element requires either a 'name' or a 'ref' attribute.",
    /*ELEMENT_MISSING_NAME*/"The required attribute 'name' is missing.",
  };
}
