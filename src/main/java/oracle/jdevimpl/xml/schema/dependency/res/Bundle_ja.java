/*
 * Japanese messages under the same six keys as the base table, each keeping its {0} placeholder so
 * Bundle.format fills them the same way; it extends ListResourceBundle directly, so it shares the
 * keys but not Bundle's helpers.
 */
package oracle.jdevimpl.xml.schema.dependency.res;

import java.util.ListResourceBundle;

public class Bundle_ja
  extends ListResourceBundle
{
    public Bundle_ja()
    {
    }

    public Object[][] getContents()
    {
      return contents;
    }

    static final Object[][] contents = {
        {"EXTENSION_NAME", "dependency-xsd"},
        {"EXTENSION_OWNER", "Oracle"},
        {"EXTERNAL_URL_WARNING", "リモート・スキーマ{0}がロードされていません"},
        {"REFERENCE_NOT_FOUND", "参照{0}が見つかりません"},
        {"NAMESPACES_INCORRECT", "{0}のネームスペース定義が正しくありません"},
        {"OUT_OF_PROJECT_CONTEXT", "参照されたスキーマは現在のプロジェクト・コンテキストの範囲外です。"},
    };

    /**
     * Key names duplicate those declared in Bundle.
     */
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
    public static final String EXTERNAL_URL_WARNING = "EXTERNAL_URL_WARNING";
    public static final String REFERENCE_NOT_FOUND = "REFERENCE_NOT_FOUND";
    public static final String NAMESPACES_INCORRECT = "NAMESPACES_INCORRECT";
    public static final String OUT_OF_PROJECT_CONTEXT = "OUT_OF_PROJECT_CONTEXT";
}
