/*
 * Supplies the Japanese display strings for the XML schema editor, its namespace and annotation
 * dialogs, diagram publishing and the wizard that builds a schema from an XML document. Each
 * public int constant is a position in the private contents array, and getContents hands that
 * array to ArrayResourceBundle. The constants form one unbroken chain starting at zero, each
 * defined as the one before plus one, so the array's order must follow the declaration order
 * exactly. Strings holding {0}, {1} or {2} are patterns whose numbered slots the caller fills with
 * runtime values.
 */
package oracle.jdevimpl.xml.schema.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * XML Schema Arb - ja
 */

public final class XmlSchemaArb_ja extends ArrayResourceBundle 
{
	/**
	 * Overrides the ArrayResourceBundle hook that supplies the bundle's data; the int constants
	 * below are positions into the array returned here, not string keys.
	 */
	protected Object[] getContents()
    {
        // Returns the shared static array itself, not a copy, so any caller that writes into it
        // changes the strings that every later lookup sees.
        return contents;
    }

    /**
     * Start of the index chain at 0; each later constant is its predecessor plus one, so
     * XML_SCHEMA_EXPLORER is 2 and LAYOUT_NAME is 4. Adding, removing or reordering a constant
     * shifts every value after it. The contents entry must move the same way, or each later lookup
     * returns its neighbour's text.
     */
    public static final int XML_SCHEMA_EDITOR = 0;
    /**
     * Slots named _MNEMONIC, like this one at 1, hold a single Latin letter (here M) rather than
     * Japanese text, and sit right after the label slot they pair with.
     */
    public static final int XML_SCHEMA_EDITOR_MNEMONIC = XML_SCHEMA_EDITOR + 1;
    /**
     * XML_SCHEMA_EXPLORER (2) maps to the same Japanese text as XML_SCHEMA_EDITOR (0), but the two
     * keep separate slots, so one can be changed without touching the other. TYPE and TYPE_SUFFIX
     * (16 and 34) also share text, as do WIZARD_TITLE and WIZARD_FILE_TYPE (69 and 70).
     */
    public static final int XML_SCHEMA_EXPLORER = XML_SCHEMA_EDITOR_MNEMONIC + 1;
    public static final int XML_SCHEMA_DOCUMENT = XML_SCHEMA_EXPLORER + 1;
    public static final int LAYOUT_NAME = XML_SCHEMA_DOCUMENT + 1;
    public static final int ATTRIBUTE_CHANGE = LAYOUT_NAME + 1;
    public static final int TYPE_CHANGE = ATTRIBUTE_CHANGE + 1;
    public static final int BASE_TYPE_CHANGE = TYPE_CHANGE + 1;
    public static final int DERIVATION_CHANGE = BASE_TYPE_CHANGE + 1;
    public static final int TOGGLE_REFERENCE = DERIVATION_CHANGE + 1;
    public static final int TOGGLE_REFERENCE_MNEMONIC = TOGGLE_REFERENCE+1;
    public static final int SET_TYPE = TOGGLE_REFERENCE_MNEMONIC + 1;
    public static final int SET_BASE_TYPE = SET_TYPE + 1;
    public static final int SET_ITEM_TYPE = SET_BASE_TYPE + 1;
    public static final int ADD_MEMBER_TYPE = SET_ITEM_TYPE + 1;
    public static final int REMOVE_MEMBER_TYPE = ADD_MEMBER_TYPE + 1;    
    public static final int TYPE = REMOVE_MEMBER_TYPE + 1;
    public static final int EXTENDS = TYPE + 1;
    public static final int RESTRICTS = EXTENDS + 1;
    public static final int INVALID_DOCUMENT = RESTRICTS+1;
    public static final int UNRESOLVED_REF_TYPE = INVALID_DOCUMENT+1;
    public static final int EDIT_ANNOTATION = UNRESOLVED_REF_TYPE+1;
    public static final int EDIT_ANNOTATION_TRANSACTION_NAME = EDIT_ANNOTATION+1;
    public static final int ANNOTATION_PAGE_TITLE = EDIT_ANNOTATION_TRANSACTION_NAME+1;
    public static final int ANNOTATION_LABEL = ANNOTATION_PAGE_TITLE+1;
    public static final int ANNOTATION_LABEL_MNEMONIC = ANNOTATION_LABEL+1;
    /**
     * Unlike the separate _MNEMONIC slots, PUBLISH_DIAGRAM (26) and PUBLISH_SUBTREE (27) embed an
     * ampersand-marked letter in parentheses after the Japanese label. TARGETNAMESPACE_LABEL,
     * PREFIX_LABEL, XML_SCHEMA_LABEL, DIRECTORY, BROWSE, BROWSE2, XML_LOCATION and
     * GENERATE_ENUMERATIONS use the same form, so none of them has a mnemonic slot of its own.
     */
    public static final int PUBLISH_DIAGRAM = ANNOTATION_LABEL_MNEMONIC+1;
    public static final int PUBLISH_SUBTREE = PUBLISH_DIAGRAM+1;
    public static final int PUBLISH_DIAGRAM_DIALOG_TITLE = PUBLISH_SUBTREE+1;
    public static final int PUBLISH_SUBTREE_DIALOG_TITLE = PUBLISH_DIAGRAM_DIALOG_TITLE+1;
    public static final int EDIT_NAMESPACES = PUBLISH_SUBTREE_DIALOG_TITLE+1;
    public static final int EDIT_NAMESPACES_TRANSACTION_NAME = EDIT_NAMESPACES+1;
    public static final int MAKE_GLOBAL = EDIT_NAMESPACES_TRANSACTION_NAME+1;
    public static final int MAKE_TYPE_GLOBAL = MAKE_GLOBAL+1;
    public static final int TYPE_SUFFIX = MAKE_TYPE_GLOBAL+1;
    /**
     * PUBLISH_DIAGRAM_TOO_BIG (35) takes one argument, {0}, shown inside double quotes and
     * followed by MB, so the caller must pass the memory figure already expressed in megabytes.
     */
    public static final int PUBLISH_DIAGRAM_TOO_BIG = TYPE_SUFFIX+1;
    /**
     * The four filter labels JPGFilter_text, SVGFilter_text, SVGZFilter_text and PNGFilter_text
     * take 36 to 39 in that order, and their entries follow the same JPEG, SVG, SVGZ, PNG
     * sequence.
     */
    public static final int JPGFilter_text = PUBLISH_DIAGRAM_TOO_BIG+1;
    public static final int SVGFilter_text = JPGFilter_text + 1;
    public static final int SVGZFilter_text = SVGFilter_text + 1;
    public static final int PNGFilter_text = SVGZFilter_text + 1;
    /**
     * ExportDiagramFileExists_text (40), SVGComment_text (42), CAN_NOT_CREATE_FILE (43) and
     * CAN_NOT_OVERWRITE_FILE (44) each take one argument, {0}, placed inside escaped double quotes
     * in the text.
     */
    public static final int ExportDiagramFileExists_text = PNGFilter_text + 1;
    public static final int ExportDiagramDialog_help = ExportDiagramFileExists_text + 1;
    public static final int SVGComment_text = ExportDiagramDialog_help + 1;
    public static final int CAN_NOT_CREATE_FILE = SVGComment_text + 1;
    public static final int CAN_NOT_OVERWRITE_FILE = CAN_NOT_CREATE_FILE+1;
    public static final int NAMESPACE_PAGE_TITLE = CAN_NOT_OVERWRITE_FILE+1;
    public static final int NAMESPACE_LABEL = NAMESPACE_PAGE_TITLE + 1;
    public static final int TARGET_NAMESPACE = NAMESPACE_LABEL + 1;
    public static final int TARGET_NAMESPACE_MNEMONIC = TARGET_NAMESPACE + 1;
    public static final int DEFAULT_NAMESPACE = TARGET_NAMESPACE_MNEMONIC + 1;
    public static final int DEFAULT_NAMESPACE_MNEMONIC = DEFAULT_NAMESPACE + 1;
    public static final int NAMESPACE_PREFIXES = DEFAULT_NAMESPACE_MNEMONIC + 1;
    public static final int NAMESPACE_PREFIXES_MNEMONIC = NAMESPACE_PREFIXES + 1;
    public static final int PREFIX = NAMESPACE_PREFIXES_MNEMONIC + 1;
    public static final int NAMESPACE = PREFIX + 1;
    public static final int ADD_BUTTON_LABEL = NAMESPACE + 1;
    public static final int ADD_BUTTON_MNEMONIC = ADD_BUTTON_LABEL + 1;
    public static final int REMOVE_BUTTON_LABEL = ADD_BUTTON_MNEMONIC + 1;
    public static final int REMOVE_BUTTON_MNEMONIC = REMOVE_BUTTON_LABEL + 1;
    /**
     * NAMESPACE_ERROR (59) is the bare text "namespace error", while the entries from
     * NO_TARGET_NAMESPACE_PREFIX to INVALID_PREFIX (60 to 66) are the full messages. NO_PREFIX,
     * NO_NAMESPACE, both DUPLICATE_ entries and INVALID_PREFIX each take one argument {0}, the
     * namespace or prefix in question. The two NO_..._NAMESPACE_PREFIX entries take none.
     */
    public static final int NAMESPACE_ERROR = REMOVE_BUTTON_MNEMONIC + 1;
    public static final int NO_TARGET_NAMESPACE_PREFIX = NAMESPACE_ERROR + 1;
    public static final int NO_SCHEMA_NAMESPACE_PREFIX = NO_TARGET_NAMESPACE_PREFIX + 1;
    public static final int NO_PREFIX = NO_SCHEMA_NAMESPACE_PREFIX + 1;
    public static final int NO_NAMESPACE = NO_PREFIX + 1;
    public static final int DUPLICATE_NAMESPACE = NO_NAMESPACE + 1;
    public static final int DUPLICATE_NAMESPACE_PREFIX = DUPLICATE_NAMESPACE + 1;
    public static final int INVALID_PREFIX = DUPLICATE_NAMESPACE_PREFIX + 1;
    /**
     * CARDINALITY_FORMAT (67) has no Japanese words at all; it joins its two arguments with a
     * colon, so arguments 0 and 1 give "0:1".
     */
    public static final int CARDINALITY_FORMAT = INVALID_PREFIX + 1;
    public static final int UNSUPPORTED_VERSION = CARDINALITY_FORMAT + 1;    
    public static final int WIZARD_TITLE = UNSUPPORTED_VERSION + 1;
    public static final int WIZARD_FILE_TYPE = WIZARD_TITLE + 1;
    /**
     * WIZARD_EXAMPLE_ELEMENT_NAME (71) keeps the ASCII name exampleElement in this bundle, while
     * WIZARD_EXAMPLE_ELEMENT_ANNOTATION (72) holds its Japanese annotation text.
     */
    public static final int WIZARD_EXAMPLE_ELEMENT_NAME = WIZARD_FILE_TYPE + 1;
    public static final int WIZARD_EXAMPLE_ELEMENT_ANNOTATION = WIZARD_EXAMPLE_ELEMENT_NAME + 1;
    public static final int TARGETNAMESPACE_LABEL = WIZARD_EXAMPLE_ELEMENT_ANNOTATION + 1;
    public static final int PREFIX_LABEL = TARGETNAMESPACE_LABEL + 1;
    /**
     * SET_ATTRIBUTE_ERROR_TITLE (75) takes one argument. SET_ATTRIBUTE_ERROR_MESSAGE (76) takes
     * three: the sentence that {0} could not be set to {1}, then a newline, then {2} on its own
     * line.
     */
    public static final int SET_ATTRIBUTE_ERROR_TITLE = PREFIX_LABEL + 1;
    public static final int SET_ATTRIBUTE_ERROR_MESSAGE = SET_ATTRIBUTE_ERROR_TITLE + 1;
    /**
     * ATTRIBUTE_NAME_DUPLICATED, TYPE_NAME_DUPLICATED and ELEMENT_NAME_DUPLICATED (77 to 79) each
     * take one argument, {0}, the name that appears more than once.
     */
    public static final int ATTRIBUTE_NAME_DUPLICATED = SET_ATTRIBUTE_ERROR_MESSAGE + 1;
    public static final int TYPE_NAME_DUPLICATED = ATTRIBUTE_NAME_DUPLICATED + 1;
    public static final int ELEMENT_NAME_DUPLICATED = TYPE_NAME_DUPLICATED + 1;    
    // Used to indicate a "ref" value on an "attribute" node is invalid
    public static final int ATTRIBUTE_REF_UNEXPECTED = ELEMENT_NAME_DUPLICATED + 1;
    /**
     * DEFAULT is 81 because ATTRIBUTE_REF_UNEXPECTED just above takes 80, one past
     * ELEMENT_NAME_DUPLICATED at 79. Its entry is a word wrapped in angle brackets with no
     * placeholder.
     */
    public static final int DEFAULT = ATTRIBUTE_REF_UNEXPECTED + 1;
    public static final int XML_SCHEMA_LABEL = DEFAULT + 1;
    public static final int FINISH_PAGE_TITLE = XML_SCHEMA_LABEL + 1;
    public static final int FINISH_PAGE_TEXT = FINISH_PAGE_TITLE + 1;
    public static final int ERROR_GENERATING_SCHEMA = FINISH_PAGE_TEXT + 1;
    public static final int ERROR_GENERATING_SCHEMA_TITLE = ERROR_GENERATING_SCHEMA + 1;
    public static final int FILE_LOCATION = ERROR_GENERATING_SCHEMA_TITLE + 1;
    public static final int CHOOSE_SCHEMA_FILE = FILE_LOCATION + 1;
    public static final int CHOOSE_XML_FILE = CHOOSE_SCHEMA_FILE + 1;
    public static final int DIRECTORY = CHOOSE_XML_FILE + 1;
    public static final int BROWSE = DIRECTORY + 1;
    public static final int BROWSE2 = BROWSE + 1;
    public static final int XML_LOCATION = BROWSE2 + 1;
    public static final int PREFERENCES = XML_LOCATION + 1;
    public static final int GENERATE_ENUMERATIONS = PREFERENCES + 1;
    public static final int SCHEMA_DIR_INVALID_TITLE = GENERATE_ENUMERATIONS + 1;
    public static final int SCHEMA_DIR_INVALID_MSG = SCHEMA_DIR_INVALID_TITLE + 1;
    public static final int SCHEMA_FILENAME_INVALID_TITLE = SCHEMA_DIR_INVALID_MSG + 1;
    public static final int SCHEMA_FILENAME_INVALID_MSG = SCHEMA_FILENAME_INVALID_TITLE + 1;
    /**
     * SCHEMA_FILE_EXISTS_MSG (101) and SCHEMA_FILE_CANNOT_OVERWRITE (103) take the schema file
     * name as {0}. Their _TITLE partners are plain text; the message of each pair comes before its
     * title, the reverse of the SCHEMA_DIR_ and SCHEMA_FILENAME_ pairs above.
     */
    public static final int SCHEMA_FILE_EXISTS_MSG = SCHEMA_FILENAME_INVALID_MSG + 1;
    public static final int SCHEMA_FILE_EXISTS_TITLE = SCHEMA_FILE_EXISTS_MSG + 1;
    public static final int SCHEMA_FILE_CANNOT_OVERWRITE = SCHEMA_FILE_EXISTS_TITLE + 1;
    public static final int SCHEMA_FILE_CANNOT_OVERWRITE_TITLE = SCHEMA_FILE_CANNOT_OVERWRITE + 1;
    public static final int SCHEMA_FILE_CANNOT_CREATE_TITLE = SCHEMA_FILE_CANNOT_OVERWRITE_TITLE + 1;
    public static final int XML_FILE_NOT_VALID_TITLE = SCHEMA_FILE_CANNOT_CREATE_TITLE + 1;
    public static final int XML_FILE_NOT_VALID_MSG = XML_FILE_NOT_VALID_TITLE + 1;
    /**
     * WIZARD_DESCRIPTION (110) and GALLERY_ITEM_DESCRIPTION (111) embed \n\n in their entries to
     * break the text into separate paragraphs. WIZARD_TITLE2 (108) and WELCOME_WIZARD_TITLE (109)
     * are single lines.
     */
    public static final int WIZARD_TITLE2 = XML_FILE_NOT_VALID_MSG + 1;
    public static final int WELCOME_WIZARD_TITLE = WIZARD_TITLE2 + 1;
    public static final int WIZARD_DESCRIPTION = WELCOME_WIZARD_TITLE + 1;
    public static final int GALLERY_ITEM_DESCRIPTION = WIZARD_DESCRIPTION + 1;
    public static final int SCHEMA_FILE_ERROR = GALLERY_ITEM_DESCRIPTION + 1;
    public static final int ERROR_PARSING_XML = SCHEMA_FILE_ERROR + 1;
    public static final int XML_FILTER_DESC = ERROR_PARSING_XML + 1;
    /**
     * LINE (115) and COLUMN (116) hold only a short word ending in a full-width colon, with no
     * placeholder, so any number must be appended by the caller.
     */
    public static final int LINE = XML_FILTER_DESC + 1;
    public static final int COLUMN = LINE + 1;
    public static final int ALL_FILES_FILTER_DESC = COLUMN + 1;
    public static final int HEADER_DESCRIPTION = ALL_FILES_FILTER_DESC + 1;
    /**
     * MUTUAL_EXCLUSIVE_ATTR_MESSAGE (119) names the two conflicting attributes as {0} and {1}.
     */
    public static final int MUTUAL_EXCLUSIVE_ATTR_MESSAGE = HEADER_DESCRIPTION + 1;
    /**
     * MAXOCCURS_NOT_IN_RANGE_MESSAGE (120) takes no argument, while MINOCCURS_NOT_IN_RANGE_MESSAGE
     * (121) takes one, {0}, the upper limit that minOccurs must not exceed.
     */
    public static final int MAXOCCURS_NOT_IN_RANGE_MESSAGE = MUTUAL_EXCLUSIVE_ATTR_MESSAGE + 1;
    public static final int MINOCCURS_NOT_IN_RANGE_MESSAGE = MAXOCCURS_NOT_IN_RANGE_MESSAGE + 1;
    public static final int INVALID_FACET_VALUE = MINOCCURS_NOT_IN_RANGE_MESSAGE + 1;
    /**
     * INVALID_FACET (123) places {1} before {0} in the Japanese sentence. The slots stay bound by
     * number, so the caller still passes the facet as argument 0 and the base type as argument 1.
     */
    public static final int INVALID_FACET = INVALID_FACET_VALUE + 1;    
    public static final int SCHEMA_CODE_ASSIST_TEXT = INVALID_FACET + 1;
    public static final int HIDE_ATTRIBUTES = SCHEMA_CODE_ASSIST_TEXT + 1;
    public static final int ATTRIBUTES = HIDE_ATTRIBUTES + 1;
    public static final int SHOW_ATTRIBUTES = ATTRIBUTES + 1;
    public static final int ELEMENT_MISSING_NAME_REF = SHOW_ATTRIBUTES + 1;        
    /**
     * ELEMENT_MISSING_NAME (128) is the last index, so contents needs at least 129 entries. A new
     * string goes after it with the value ELEMENT_MISSING_NAME + 1, with a matching entry added at
     * the end of the array.
     */
    public static final int ELEMENT_MISSING_NAME = ELEMENT_MISSING_NAME_REF + 1;        
    
    /**
     * Entries run in the same order as the constants above, each preceded by a block comment
     * naming its constant. The compiler does not check those labels, so only an entry's position
     * ties it to its constant.
     */
    private static final Object[] contents =
        {
        /*XML_SCHEMA_EDITOR*/ "設計",
        /*XML_SCHEMA_EDITOR_MNEMONIC*/ "M",
        /*XML_SCHEMA_EXPLORER*/ "設計",
        /*XML_SCHEMA_DOCUMENT*/"XMLスキーマ・ドキュメント",
        /*LAYOUT_NAME*/"スキーマの編集",
        /*ATTRIBUTE_CHANGE*/"属性の変更",
        /*TYPE_CHANGE*/"タイプの変更",
        /*BASE_TYPE_CHANGE*/"ベース・タイプの変更",
        /*DERIVATION_CHANGE*/"導出の変更",
        /*TOGGLE_REFERENCE*/"参照の切替え",
        /*TOGGLE_REFERENCE_MNEMONIC*/"F",        
        /*SET_TYPE*/ "タイプの設定",
        /*SET_BASE_TYPE*/ "ベース・タイプの設定",
        /*SET_ITEM_TYPE*/ "アイテム・タイプの設定",
        /*ADD_MEMBER_TYPE*/ "メンバー・タイプの追加",
        /*REMOVE_MEMBER_TYPE*/ "すべてのメンバーのタイプを削除",
        /*TYPE*/ "タイプ",
        /*EXTENDS*/ "拡張",
        /*RESTRICTS*/ "制限",
        /*INVALID_DOCUMENT*/ "スキーマが無効です。コード・エディタを使用して構文エラーをすべて修正してから、ビジュアル・エディタに戻ってください。",
        /*UNRESOLVED_REF_TYPE*/ "未解決の参照またはタイプ。",
        /*EDIT_ANNOTATION*/"注釈の編集...",
        /*EDIT_ANNOTATION_TRANSACTION_NAME*/"注釈の編集",
        /*ANNOTATION_PAGE_TITLE*/"注釈",
        /*ANNOTATION_LABEL*/"注釈テキストを次に入力:",
        /*ANNOTATION_LABEL_MNEMONIC*/"E", 
        /*PUBLISH_DIAGRAM*/"ダイアグラムの公開(&P)...", 
        /*PUBLISH_SUBTREE*/"サブツリーの公開(&U)...", 
        /*PUBLISH_DIAGRAM_DIALOG_TITLE*/"ダイアグラムの公開", 
        /*PUBLISH_SUBTREE_DIALOG_TITLE*/"サブツリーの公開",
        /*EDIT_NAMESPACES*/"ネームスペースの編集...", 
        /*EDIT_NAMESPACES_TRANSACTION_NAME*/"ネームスペースの編集",
        /*MAKE_GLOBAL*/"グローバル化",
        /*MAKE_TYPE_GLOBAL*/"タイプのグローバルを作成",
        /*TYPE_SUFFIX*/"タイプ",
        /*PUBLISH_DIAGRAM_TOO_BIG*/"多数のページを持つダイアグラムを公開しようとしています。PNGまたはJPEGを選択する場合、このプロセスには\"{0}\"MB以上のメモリーを必要とします。かわりにSVGまたはSVGZを使用して公開する場合、より小さなメモリーのファイルでプロセスを実行できる可能性があります。", 
        /*JPGFilter_text*/"JPEGファイル",
        /*SVGFilter_text*/"SVGファイル",
        /*SVGZFilter_text*/"SVGZファイル",
        /*PNGFilter_text*/"PNGファイル",
        /*ExportDiagramFileExists_text*/"ファイルが存在します。ファイル\"{0}\"を上書きしますか。",
        /*ExportDiagramDialog_help*/"f1_mcomdexportdiagram_html",
        /*SVGComment_text*/"Oracle JDeveloperからのダイアグラム\"{0}\"のSVG公開",        
        /*CAN_NOT_CREATE_FILE*/"新規ファイル\"{0}\"を作成できませんでした。ディレクトリの書込み権限を確認してください。",
        /*CAN_NOT_OVERWRITE_FILE*/"ファイル\"{0}\"を上書きできませんでした。ファイルの書込み権限を確認してください。",
        /*NAMESPACE_PAGE_TITLE*/"ネームスペース", 
        /*NAMESPACE_LABEL*/"このスキーマのネームスペースを構成します。", 
        /*TARGET_NAMESPACE*/"ターゲット・ネームスペース:", 
        /*TARGET_NAMESPACE_MNEMONIC*/"T", 
        /*DEFAULT_NAMESPACE*/"デフォルト・ネームスペース:", 
        /*DEFAULT_NAMESPACE_MNEMONIC*/"D", 
        /*NAMESPACE_PREFIXES*/"ネームスペース接頭辞:",
        /*NAMESPACE_PREFIXES_MNEMONIC*/"N", 
        /*PREFIX*/"接頭辞", 
        /*NAMESPACE*/"ネームスペース", 
        /*ADD_BUTTON_LABEL*/"追加",        
        /*ADD_BUTTON_MNEMONIC*/"A", 
        /*REMOVE_BUTTON_LABEL*/"削除",
        /*REMOVE_BUTTON_MNEMONIC*/"R", 
        /*NAMESPACE_ERROR*/"ネームスペース・エラー",
        /*NO_TARGET_NAMESPACE_PREFIX*/"ターゲット・ネームスペースは、接頭辞を割り当てるか、デフォルト・ネームスペースとして設定する必要があります。",
        /*NO_SCHEMA_NAMESPACE_PREFIX*/"XMLスキーマ・ネームスペースは、接頭辞を割り当てるか、デフォルト・ネームスペースとして設定する必要があります。",
        /*NO_PREFIX*/"ネームスペース\"{0}\"に接頭辞を指定する必要があります",
        /*NO_NAMESPACE*/"接頭辞\"{0}\"にネームスペースを指定する必要があります",
        /*DUPLICATE_NAMESPACE*/"ネームスペース\"{0}\"を2回以上定義することはできません。",
        /*DUPLICATE_NAMESPACE_PREFIX*/"接頭辞\"{0}\"を2回以上定義することはできません。",
        /*INVALID_PREFIX*/"ネームスペース接頭辞の値\"{0}\"が有効ではありません。有効な値を指定してください。", 
        /*CARDINALITY_FORMAT*/"{0}:{1}", 
        /*UNSUPPORTED_VERSION*/"このドキュメントで使用されているバージョンのXMLスキーマはサポートされていません。コード・エディタを使用してこのファイルを編集することは可能です。", 
        /*WIZARD_TITLE*/"XMLスキーマ",
        /*WIZARD_FILE_TYPE*/"XMLスキーマ",
        /*WIZARD_EXAMPLE_ELEMENT_NAME*/"exampleElement",
        /*WIZARD_EXAMPLE_ELEMENT_ANNOTATION*/"サンプル要素",
        /*TARGETNAMESPACE_LABEL*/"ターゲット・ネームスペース(&T):", 
        /*PREFIX_LABEL*/"接頭辞(&P):", 
        /*SET_ATTRIBUTE_ERROR_TITLE*/"{0}の変更中のエラー",
        /*SET_ATTRIBUTE_ERROR_MESSAGE*/"{0}を{1}に設定できませんでした。\n{2}", 
        /*ATTRIBUTE_NAME_DUPLICATED*/"属性{0}は複数回表示されます", 
        /*TYPE_NAME_DUPLICATED*/"タイプ{0}は複数回表示されます",
        /*ELEMENT_NAME_DUPLICATED*/"要素{0}は複数回表示されます",
        /*ATTRIBUTE_REF_UNEXPECTED*/"属性参照は属性{0}とともに表示できません",
        /*DEFAULT*/"<デフォルト>",        
        /*XML_SCHEMA_LABEL*/"XMLスキーマ(&S):",
        /*FINISH_PAGE_TITLE*/"XMLスキーマ・ドキュメントの記述が終了しました。", 
        /*FINISH_PAGE_TEXT*/"「終了」をクリックすると、新しいXMLスキーマがプロジェクトに追加されます。", 
        /*ERROR_GENERATING_SCHEMA*/"スキーマの生成中にエラーが発生しました。レポートされたエラーを修正して再試行してください。",
        /*ERROR_GENERATING_SCHEMA_TITLE*/"スキーマ生成中のエラー",
        /*FILE_LOCATION*/"ファイルの場所",
        /*CHOOSE_SCHEMA_FILE*/"作成するスキーマ・ファイルを選択します。",        
        /*CHOOSE_XML_FILE*/"スキーマの生成に使用するXMLファイルを選択します。",
        /*DIRECTORY*/"ディレクトリ(&D):",        
        /*BROWSE*/"参照(&W)...",
        /*BROWSE2*/"参照(&R)...",
        /*XML_LOCATION*/"XMLドキュメント(&M):",        
        /*PREFERENCES*/"プリファレンス",
        /*GENERATE_ENUMERATIONS*/"列挙の生成(&E)",
        /*SCHEMA_DIR_INVALID_TITLE*/"無効なスキーマ・ディレクトリ",
        /*SCHEMA_DIR_INVALID_MSG*/"有効なディレクトリ・パスを指定してください。",
        /*SCHEMA_FILENAME_INVALID_TITLE*/"無効なスキーマ・ファイル名",
        /*SCHEMA_FILENAME_INVALID_MSG*/"有効なファイル名を指定してください。",
        /*SCHEMA_FILE_EXISTS_MSG*/"XMLスキーマ\"{0}\"が存在します。上書きしますか。",        
        /*SCHEMA_FILE_EXISTS_TITLE*/"上書きの確認",
        /*SCHEMA_FILE_CANNOT_OVERWRITE*/"スキーマ・ファイル\"{0}\"を上書きできません。",
        /*SCHEMA_FILE_CANNOT_OVERWRITE_TITLE*/"上書き不可",
        /*SCHEMA_FILE_CANNOT_CREATE_TITLE*/"ファイル作成不可",
        /*XML_FILE_NOT_VALID_TITLE*/"無効なファイル・パス",
        /*XML_FILE_NOT_VALID_MSG*/"XMLファイルが存在しません。",
        /*WIZARD_TITLE2*/"XMLドキュメントからのXMLスキーマ",
        /*WELCOME_WIZARD_TITLE*/"XMLドキュメントからXMLスキーマ作成",
        /*WIZARD_DESCRIPTION*/"このウィザードでは、新規のXMLスキーマをXMLドキュメントに基づいて作成できます。\n\n「次へ」をクリックして続行します。",
        /*GALLERY_ITEM_DESCRIPTION*/"XMLドキュメントからXMLスキーマの作成ウィザードを開き、XMLスキーマを生成するために使用するXMLドキュメントを選択します。\n\nこのオプションを有効にするには、アプリケーション・ナビゲータでプロジェクトまたはプロジェクト内のファイルを選択する必要があります。",
        /*SCHEMA_FILE_ERROR*/"スキーマ・ファイル\"{0}\"の作成中にエラーが発生しました。ファイル・パスが無効か、アクセスが拒否されています。",
        /*ERROR_PARSING_XML*/"XMLの解析中にエラーが発生しました",
        /*XML_FILTER_DESC*/"XMLファイル",
        /*LINE*/"行:",
        /*COLUMN*/"列:",
        /*ALL_FILES_FILTER_DESC*/"すべてのファイル",
        /*HEADER_DESCRIPTION*/"新規スキーマ・ファイルを生成するための詳細を入力します。",
        /*MUTUAL_EXCLUSIVE_ATTR_MESSAGE*/"属性{0}は属性{1}とともに表示できません。", 
        /*MAXOCCURS_NOT_IN_RANGE_MESSAGE*/"maxOccursの値は、0(ゼロ)より大きいか\"unbounded\"である必要があります",
        /*MINOCCURS_NOT_IN_RANGE_MESSAGE*/"minOccursの値は正の整数であり、{0}以下である必要があります",
        /*INVALID_FACET_VALUE*/"ファセット{0}の値が無効です",
        /*INVALID_FACET*/"基本タイプ{1}にはファセット{0}は許可されません",
        /*SCHEMA_CODE_ASSIST_TEXT*/"コード・アシスト",
        /*HIDE_ATTRIBUTES*/"属性の非表示",
        /*ATTRIBUTES*/"属性",
        /*SHOW_ATTRIBUTES*/"属性の表示",
        /*ELEMENT_MISSING_NAME_REF*/"要素には、'name'属性または'ref'属性が必要です。",
        /*ELEMENT_MISSING_NAME*/"必須属性の'name'がありません。"
        };
        
}
