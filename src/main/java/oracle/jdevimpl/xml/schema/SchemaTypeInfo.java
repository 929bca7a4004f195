package oracle.jdevimpl.xml.schema;

import java.util.List;

/**
 * Type information gathered for an element or attribute of an XML instance document.
 */
public interface SchemaTypeInfo {

  /**
   * The data types inferred from text. INTEGER, FLOAT and STRING run from narrow to broad, as
   * the merging of two types takes the later one.
   */
  enum DataTypes {
    INTEGER("integer"), FLOAT("float"), STRING("string"), DATE("date");

    private final String xsdName;

    DataTypes(String xsdName) {
      this.xsdName = xsdName;
    }

    /**
     * The local name of the XML Schema built-in type.
     */
    public String getXsdName() {
      return xsdName;
    }
  }

  public String getName();

  public String getXPath();

  public String getUri();

  public DataTypes getTextDataType();

  public void setTextDataType(DataTypes dType);

  public String getDataTypeValue();

  public List<String> getTextDataList();

  public void setTextData(String dTypeVal);

  public boolean isSimpleType();
}
