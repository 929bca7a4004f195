/* Stand-in for the host IDE's XML parser class of this name, with only the members this project calls. */
package oracle.xml.parser.schema;

/** Names of the XML Schema built-in primitive types. */
public interface XSDTypeConstants {
    String ANY_SIMPLE = "anySimpleType";
    String STRING = "string";
    String BOOLEAN = "boolean";
    String FLOAT = "float";
    String DOUBLE = "double";
    String DECIMAL = "decimal";
    String DURATION = "duration";
    String DATE_TIME = "dateTime";
    String TIME = "time";
    String DATE = "date";
    String GYEAR_MONTH = "gYearMonth";
    String GYEAR = "gYear";
    String GMONTH = "gMonth";
    String GMONTH_DAY = "gMonthDay";
    String GDAY = "gDay";
    String HEX_BINARY = "hexBinary";
    String BASE64_BINARY = "base64Binary";
    String ANY_URI = "anyURI";
    String QNAME = "QName";
    String SNOTATION = "NOTATION";
}
