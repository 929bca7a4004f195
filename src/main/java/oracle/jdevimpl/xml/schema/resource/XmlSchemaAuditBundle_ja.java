/*
 * Provides Japanese text for the same keys as XmlSchemaAuditBundle. It is reached when
 * XmlSchemaAuditBundle.getBundle resolves its base name under a Japanese default locale.
 * ResourceBundle then falls back to the base bundle for any key missing here. The class has no
 * lookup helpers of its own.
 */
package oracle.jdevimpl.xml.schema.resource;

import java.util.ListResourceBundle;

/**
 * Audit (processor) resource bundle for XmlSchema.
 */
public class XmlSchemaAuditBundle_ja extends ListResourceBundle {
    /**
     * Returns the same static array on every call; ListResourceBundle reads its key/value rows
     * from it.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match the base bundle exactly, while the values are translated; the "{message}"
     * entries, the numbered placeholders and the XML tag names are kept unchanged.
     */
    static final Object[][] contents = {
        { "duplicatename-error.label", "名前重複エラー" },
        { "duplicatename-error.message", "{message}" },
        { "duplicatename-error.tip", "" },
        { "duplicatename-error.description", "重複したスキーマ・ノード定義をレポートします。" },
        { "duplicate-type-assign-error.label" , "重複するタイプ割当"},
        { "duplicate-type-assign-error.tip", "\"type\"属性と<simpleType>または<complexType>は相互に排他的です。" },
        { "duplicate-type-assign-error.message","{message}" },
        { "duplicate-type-assign-error.description","属性または要素に\"type\"属性とインラインsimpleType/complexType定義がある場合にレポートされます。" },
        {"schema.label", "XMLスキーマ検証" },
        {"schema.tip", "スキーマ検証用の追加ルールを適用します" },
        {"schema.description", "スキーマ検証用の追加ルールを適用します" },

        {"NAME_ALREADY_EXISTS", "{0} {1}はすでに宣言されています。"},
        {"ELEMENT_DUPLICATE_TYPE_DEF", "<element>の子として\"type\"属性と<simpleType>または<complexType>の両方は指定できません。"},
        {"ATTRIBUTE_DUPLICATE_TYPE_DEF", "<attribute>の子として\"type\"属性と<simpleType>の両方は指定できません。"}
    };

    /**
     * These constants duplicate the ones in XmlSchemaAuditBundle key for key, so either set
     * resolves to the same strings.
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
     * As in the base bundle, these three keys are identical to their constant names.
     */
    public static final String NAME_ALREADY_EXISTS="NAME_ALREADY_EXISTS";
    public static final String ELEMENT_DUPLICATE_TYPE_DEF="ELEMENT_DUPLICATE_TYPE_DEF";
    public static final String ATTRIBUTE_DUPLICATE_TYPE_DEF= "ATTRIBUTE_DUPLICATE_TYPE_DEF";
}
