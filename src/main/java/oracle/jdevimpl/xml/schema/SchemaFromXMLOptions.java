/*
 * Mutable holder for three settings: an enumeration flag, a target namespace and a prefix. Until
 * they are set they are false and null, and no setter validates its input.
 */
package oracle.jdevimpl.xml.schema;

public class SchemaFromXMLOptions {
  private boolean enumEnabled;
  private String targetNS;
  private String prefix;

  public void setEnumEnabled(boolean enumEnabled) {
    this.enumEnabled = enumEnabled;
  }

  public boolean isEnumEnabled() {
    return enumEnabled;
  }

  public void setTargetNS(String targetNS) {
    this.targetNS = targetNS;
  }

  public String getTargetNS() {
    return targetNS;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return prefix;
  }
}
