package oracle.jdevimpl.xml.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleType Information: an attribute, or the name and text of an element.
 */
public class SchemaSimpleTypeInfo implements SchemaTypeInfo {

  private String name;
  private String xpath;
  private String uri;
  private DataTypes textDataType;
  private List<String> textDataList = new ArrayList<String>();

  public SchemaSimpleTypeInfo(String name, String xpath, String uri) {
    this.name = name;
    this.xpath = xpath;
    this.uri = uri;
  }

  public SchemaSimpleTypeInfo(String name, String xpath) {
    this(name, xpath, null);
  }

  public String getName() {
    return name;
  }

  public String getXPath() {
    return xpath;
  }

  public String getUri() {
    return uri;
  }

  public DataTypes getTextDataType() {
    return textDataType;
  }

  public void setTextDataType(DataTypes dType) {
    textDataType = dType;
  }

  /**
   * The XML Schema type name of the text, or null when no text was seen.
   */
  public String getDataTypeValue() {
    return textDataType == null ? null : textDataType.getXsdName();
  }

  public List<String> getTextDataList() {
    return textDataList;
  }

  /**
   * Stores a value once, in the order first seen.
   */
  public void setTextData(String dTypeVal) {
    if (!textDataList.contains(dTypeVal))
      textDataList.add(dTypeVal);
  }

  public boolean isSimpleType() {
    return true;
  }

  /**
   * Equal to any type info of the same XPath, so that "/a/@x" and "/a/x" stay apart.
   */
  public boolean equals(Object o) {
    return o instanceof SchemaTypeInfo && xpath.equals(((SchemaTypeInfo) o).getXPath());
  }

  public int hashCode() {
    return xpath.hashCode();
  }
}
