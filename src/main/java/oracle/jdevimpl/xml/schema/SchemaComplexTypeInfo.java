package oracle.jdevimpl.xml.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * ComplexType Information
 */
public class SchemaComplexTypeInfo implements SchemaTypeInfo{

  /**
   * counter counts occurrences under the current parent instance, while maxCount and minCount
   * gather the extremes across all instances. minCount starts at 1 and maxCount at 0.
   */
  private SchemaSimpleTypeInfo simpleInfo;
  private int maxCount;
  private int counter;
  private int minCount;
  private List<SchemaTypeInfo> childElems;
  // Set once an instance of this element has been folded, so a child first seen later is optional.
  private boolean folded;

  /**
   * Constructs a SchemaComplexTypeInfo for the given SchemaSimpleTypeInfo
   * @param simpleInfo - SchemaSimpleTypeInfo for the element or attribute
   */
  public SchemaComplexTypeInfo(SchemaSimpleTypeInfo simpleInfo) {
    this.simpleInfo = simpleInfo;
    childElems = new ArrayList<SchemaTypeInfo>();
    maxCount = 0;
    counter = 0;
    minCount = 1;
  }

  /**
   * Increments the counter
   */
  public void incrCounter(){
    ++counter;
  }


  /**
   * Sets the max and minCount to the counter
   */
  public void setMaxMinCountToCounter(){
    // Example: counters of 2 and then 0 under two parents give maxCount 2 and minCount 0.
    maxCount = maxCount < counter ? counter : maxCount;
    minCount = minCount > counter ? counter : minCount;
  }


  /**
   * Sets the max and min counts for the children of this node
   */
  public void setChildMaxMinCounts(){

    // Simple children are skipped. Run this for each parent instance before resetChildCounters, or
    // the counts are lost.
    folded = true;
    final int size = childElems.size();
    for(int i = 0; i < size; i++){
      SchemaTypeInfo ctyp = childElems.get(i);
      if(!ctyp.isSimpleType()){
        ((SchemaComplexTypeInfo) ctyp).setMaxMinCountToCounter();
      }
    }
  }

  /**
   * Resets the childCounters of the child complex types
   */
  public void resetChildCounters(){

    // A child missing from the next parent instance keeps a counter of 0, so the next fold drives
    // its minCount to 0.
    final int size = childElems.size();
    for(int i = 0; i < size; i++){
      SchemaTypeInfo ctyp = childElems.get(i);
      if(!ctyp.isSimpleType()){
        ((SchemaComplexTypeInfo)ctyp).resetCounter();
      }
    }
  }

  /**
   * get the SchemaComplexTypeInfo for the child elements
   * @param typeInfo - SchemaSimpleTypeInfo
   * @return the SchemaTypeInfo instance
   */
  public SchemaTypeInfo getTypeInfoInstanceFromList(SchemaSimpleTypeInfo typeInfo) {

    if(typeInfo == null){
      return null;
    }
    int found = -1;
    SchemaTypeInfo newChild = null;

    // Found by equals against the wrapped simple info.
    found = childElems.indexOf(typeInfo);

    if (found >= 0) {
      newChild = childElems.get(found);
    } else {
      // A first sighting wraps typeInfo; the increment below brings its counter to 1.
      newChild =  new SchemaComplexTypeInfo(typeInfo) ;
      if (folded)
        ((SchemaComplexTypeInfo)newChild).minCount = 0;
      childElems.add(newChild);
    }
    ( (SchemaComplexTypeInfo)newChild).incrCounter();
    return newChild;

  }


  /**
   * Retrieve the attrInfo object for the given attribute
   * @param typeInfo -  SchemaSimpleTypeInfo
   * @return SchemaSimpleTypeInfo of the given attribute
   */
  public SchemaSimpleTypeInfo getAttrInfoInstanceFromList(SchemaSimpleTypeInfo typeInfo) {
    if(typeInfo == null){
      return null;
    }
    int found = -1;


    found = childElems.indexOf(typeInfo);

    if (found >= 0) {
      // The matched entry must have been added through addChildAttrs; a complex entry here throws
      // ClassCastException.
      return (SchemaSimpleTypeInfo)childElems.get(found);
    }
    return null;
  }

  /**
   * Add the child element to the list of child elements
   * @param attr - SchemaSimpleTypeInfo for the attribute
   */
  public void addChildAttrs(SchemaSimpleTypeInfo attr){
    childElems.add(attr);
  }


  /**
   * Get the displayName of the element or attribute
   * @return - Element name or attribute name
   */
  public String getName() {
    return simpleInfo.getName();
  }


  /**
   * Get the XPath of the element or attribute
   * @return
   */
  public String getXPath() {
    return simpleInfo.getXPath();
  }


  /**
   * Get the TextDataType of the element or content of an attribute
   */
  public DataTypes getTextDataType() {
    return simpleInfo.getTextDataType();
  }

  /**
   * Get the DataType value e.g. for boolean it may be true, false
   * for string datatype it may be a sample string
   */
  public String getDataTypeValue() {
    return simpleInfo.getDataTypeValue();
  }

  /**
   * Return the true if this type is a SchemaSimpleTypeInfo
   * @return
   */
  public boolean isSimpleType() {
    return false;
  }


  /**
   * get the list of child element/attribs for a complex type
   * @return - Collection of SchemaTypeInfo
   */
  public List<SchemaTypeInfo> getChildren(){
    // Returns the live list, so callers' changes affect this type.
    return childElems;
  }



  /**
   * Get the max count for this simple or complex type
   * @return - max count
   */
  public int getMaxCount() {
    return maxCount;
  }

  /**
   * Get the min count for this simple or complex type
   * @return - min count
   */
  public int getMinCount() {
    return minCount;
  }


  /**
   * Hash and equality delegate to the wrapped simple info, so lookups by SchemaSimpleTypeInfo find
   * this wrapper.
   */
  public int hashCode() {
    return simpleInfo.hashCode();
  }


  public boolean equals(Object o) {
    return simpleInfo.equals(o);
  }

  /**
   * Get schema namespace uri
   * @return - namespace uri
   */
  public String getUri() {
    return simpleInfo.getUri();
  }


  /**
   *  Get the textDatatList
   * @return
   */
  public List<String> getTextDataList() {
    return simpleInfo.getTextDataList();
  }


  /**
   * Set the text data type to the given SchemaData Type
   * @param dType
   */
  public void setTextDataType(DataTypes dType) {
    simpleInfo.setTextDataType(dType);

  }

  /**
   * Sets the data type with the given value
   * @param dTypeVal - data type value
   */
  public void setTextData(String dTypeVal) {
    simpleInfo.setTextData(dTypeVal);
  }

  /**
   * Reset the counter
   */
  private void resetCounter() {
    counter = 0;

  }
}
