/*
 * Japanese translation of the schema extension's strings, chosen by ResourceBundle.getBundle for
 * Bundle's base name when the locale is Japanese. It extends ListResourceBundle directly, not
 * Bundle, so it has none of the static get or format helpers. Callers reach it through
 * Bundle.getBundle, and any key missing here is looked up in the parent bundle of the lookup
 * chain.
 */
package oracle.jdevimpl.xml.schema.res;

import java.util.ListResourceBundle;

/**
 * Japanese version of Bundle.
 *
 */
public class Bundle_ja extends ListResourceBundle
{
  /* (non-Javadoc)
   * @see java.util.ListResourceBundle#getContents()
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array from which ListResourceBundle builds its key table.
    return contents;
  }

  /**
   * Has the same eleven keys as Bundle's rows, and only the values are translated; the extension
   * name and owner keep the base values. SCHEMA_GENERATE_L puts the mnemonic as "(&D)" after the
   * Japanese label, matching the unchanged SCHEMA_GENERATE_MNEMONIC value D.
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
    { "XML_SCHEMA_ITEM_NAME", "XMLスキーマ" },
    {
      "XML_SCHEMA_ITEM_DESC",
      "「XMLスキーマ作成」ダイアログを開き、新規XMLスキーマ(.xsd)ファイルのディレクトリおよびファイル名を定義します。\n"
        + "\n"
        + "このオプションを有効にするには、アプリケーション・ナビゲータでプロジェクトまたはプロジェクト内のファイルを選択する必要があります。" },

    { "SCHEMA_FROM_XML_ITEM_NAME", "XMLドキュメントからのXMLスキーマ" },
    {
      "SCHEMA_FROM_XML_ITEM_DESC",
      "XMLドキュメントからXMLスキーマの作成ウィザードを開き、XMLスキーマを生成するために使用するXMLドキュメントを選択します。\n"
        + "\n"
        + "このオプションを有効にするには、アプリケーション・ナビゲータでプロジェクトまたはプロジェクト内のファイルを選択する必要があります。 " },

    /*
     *  Menu item for converting from DTD to Schema
     */
    { "SCHEMA_GENERATE_MNEMONIC", "D" },
    { "SCHEMA_GENERATE_L", "XSDへDTDを変換(&D)" },

    /*
    *  Action Category Localization
    */
    { "ACTION_CATEGORY_TOOLS", "ツール" },

    /*
     *  New File Gallery localization
     */
    { "XML_SCHEMA", "XMLスキーマ" },
    {
      "XML_SCHEMA_DESC",
      "XMLスキーマは、XMLドキュメントの構成を定義します。XSDは、XMLドキュメントが'有効'とみなされるために準拠する必要があるルールのセットの指定に使用できます。" }
  };

  /**
   * Repeats Bundle's key-name constants with identical values, so the constants of either class
   * address the same rows.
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
