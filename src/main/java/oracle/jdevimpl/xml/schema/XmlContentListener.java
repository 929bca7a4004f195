package oracle.jdevimpl.xml.schema;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import oracle.xml.parser.v2.XMLContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is needed to gather additional information about an xml. This is
 * needed to compute some statistical information about xml. The general idea is
 * to go through the givn xml file and store all the nodes. Each element would
 * maintain its children with its count and whether it is optional or not. 
 * The text nodes would be handled in handleTextNodes and attributes in 
 * the startElement(). The schema generated from all this information might not
 * be the strictest one possible, as it cannot deduce what happened in the 
 * other parts of xml.  
 * 
 * TODO This class has to be enhanced to be more precise with the information.
 */
public class XmlContentListener extends XMLContentHandler
{
  /*
   * This will be the stack of elements maintained for the xml file. This will be 
   * used for a root level typeinfo, till we cahnge the implementation to use some tree.
   * The previous typeinfo cannot be used, as it does not take care of child's count.
   */
  Stack<SchemaComplexTypeInfo> xmlElementStack;

  public XmlContentListener()
  {
    xmlElementStack = new Stack<SchemaComplexTypeInfo>();
  }

  private boolean shouldStoreCharacterData = false;

  /**
   * This does parsing for the start of every element. It records the element
   * under its parent (or as root) and processes its attributes.
   * @param uri
   * @param localName
   * @param qName
   * @param attributes
   * @throws SAXException
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);

    // Without namespace processing the local name is empty, so it is taken from the qualified
    // name: "gx:item" gives "item", and "item" stays "item".
    if ("".equals(localName))
    {
      int ind = qName.indexOf(":");
      if (ind > -1)
      {
        // This means there is a "gx:" for the element tag.
        localName = qName.substring(ind + 1);
      }
      else
      {
        localName = qName;
      }
    }
    SchemaComplexTypeInfo nextElement;
    SchemaComplexTypeInfo currentElement;
    // The assignment in the condition leaves currentElement set whenever the else branch runs.
    if (xmlElementStack.isEmpty() ||
        ( (currentElement = xmlElementStack.peek()) == null))   
    // This is root element
    {
        // A root gets an absolute xpath such as "/order", keeps its namespace and is counted once.
        SchemaSimpleTypeInfo simpletype = new SchemaSimpleTypeInfo(localName, "/" + localName, uri);
        nextElement = new SchemaComplexTypeInfo(simpletype);
        nextElement.incrCounter();
    }
    else
    {
      String xpath = currentElement.getXPath() + "/" + localName;      
      SchemaSimpleTypeInfo info = new SchemaSimpleTypeInfo(localName, xpath);          
      nextElement = (SchemaComplexTypeInfo)currentElement.getTypeInfoInstanceFromList(info);           
    }
 
    // Find the attributes for this element.
    int size = attributes.getLength();
    if (size > 0)
    {
      for (int i = 0; i < size; i++)
      {
        processAttribute(attributes.getQName(i), attributes.getValue(i), nextElement);
      }
    }
    // The element is pushed only after its attributes are recorded, so the text and children that
    // follow attach to it.
    xmlElementStack.push(nextElement);
  }

  public void endElement(String localName)
  {
    SchemaComplexTypeInfo currentElement = xmlElementStack.peek();
    // Child counts are folded into max/min before they are reset for the next occurrence of this
    // element.
    currentElement.setChildMaxMinCounts();
    currentElement.resetChildCounters();
    if (currentElement.getName().equals(localName))
    {
      xmlElementStack.pop();
    }
    // Once the root closes, the stack would be empty. The root is pushed back so getRootTypeInfo
    // can return it after the parse.
    if (xmlElementStack.isEmpty()) // Add it back, it might be a root.
    {
      xmlElementStack.push(currentElement);
    }
  }

  public void handleTextNodes(String textData)
  {
    if (xmlElementStack.isEmpty())
    {
      return; // root node text data
    }
    SchemaComplexTypeInfo currentElement = xmlElementStack.peek();
    if (shouldStoreCharacterData)
    {
      currentElement.setTextData(textData);
    }

    SchemaTypeInfo.DataTypes oldType = currentElement.getTextDataType();
    SchemaTypeInfo.DataTypes type = identify(textData, oldType);
    currentElement.setTextDataType(type);

  }


  /*
   * Add the attribute textNodes to the Simple Types.
   */
  private void processAttribute(String attName, String textData, SchemaComplexTypeInfo element)
  {   
    // Namespace declarations are not recorded as attributes.
    if (attName.startsWith("xmlns:") || attName.equals("xmlns"))
    {
      return; // Do not consider this a part of attribute.
    }
    int index = -1;
    index = attName.indexOf(":");
    if (index >= 0)
    {
      // There is a gx: tag.
      attName = attName.substring(index + 1);
    }

    // The prefix is already dropped, so "xml:lang" becomes "lang". The "@" marks an attribute
    // step, as in "/order/@id".
    String xPath = element.getXPath() + "/@" + attName;
    SchemaSimpleTypeInfo attType = new SchemaSimpleTypeInfo(attName, xPath);
    
    SchemaSimpleTypeInfo typeExist; 
    typeExist = element.getAttrInfoInstanceFromList(attType);
    
    SchemaTypeInfo.DataTypes oldType = null;      
    // A repeated attribute merges its new type with the one seen so far. A first occurrence has no
    // earlier type and takes the detected type.
    if (typeExist != null)
    {
      attType = typeExist;
      oldType = typeExist.getTextDataType();
     
    }
    else
    {
      element.addChildAttrs(attType);
    }
         
    SchemaTypeInfo.DataTypes textType = identify(textData, oldType);      
    attType.setTextDataType(textType);
    
    if (shouldStoreCharacterData)
    {
        attType.setTextData(textData);
     }
    
  }


    /**
     * Makes the listener store the character data of elements and attributes.
     */
    public void storeCharacterData()
    {
        this.shouldStoreCharacterData = true;
    }


    /**
     * 
     * @return The stack's top element.
     */
    public SchemaComplexTypeInfo getRootTypeInfo()
    {
       SchemaComplexTypeInfo root = null;
       if (!xmlElementStack.isEmpty())
       {
         root = xmlElementStack.peek();
       }
       return root;   
    }
    

    /**
     * Tries to determine the datatype for a particular text.
     * @param textData
     * @param oldType the type determined so far, or null
     * @return the combined datatype
     */
    private SchemaTypeInfo.DataTypes identify(String textData, SchemaTypeInfo.DataTypes oldType)
    {
      SchemaTypeInfo.DataTypes type;
      
      if (isDate(textData))
      {
        type = SchemaTypeInfo.DataTypes.DATE;
      }
      else {
           try 
           {         
               Float.parseFloat(textData);
               // Text Float.parseFloat accepts that no XML Schema float reads, such as "1.5f",
               // "0x1p3" or "Infinity", is STRING. Digits alone, signed or not, are INTEGER, so "42" is
               // INTEGER; a "." or an exponent makes it FLOAT, so "4.2" and "1e5" are FLOAT.
               if (!textData.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?|NaN"))
               {
                 type = SchemaTypeInfo.DataTypes.STRING;
               }
               else if (!textData.trim().matches("[+-]?\\d+"))           
               {
               type = SchemaTypeInfo.DataTypes.FLOAT;             
               }
               else
               {                 
                 type = SchemaTypeInfo.DataTypes.INTEGER;              
               }
           } 
           catch (NumberFormatException numException) 
           {            
            //String   
             type = SchemaTypeInfo.DataTypes.STRING;           
           }
         }      
      // With no earlier type the new one is taken as is. Equal types keep the old one.
      if (type != oldType)
      {
        if (oldType == null)
        {
          return type;
        }
       
        if (oldType == SchemaTypeInfo.DataTypes.DATE || type == SchemaTypeInfo.DataTypes.DATE)
        {            
            // if old type is date and new type is not date it depends on the node n occurrence
            // whether it has to be kept as Date or not. The common option is to make it string.
            // Any it cannot be make date also, as sometime a user can find another date in any 
           // arbit of day, month, and year order.
           // So, whenever it conflicts it would become a string only.
            type = SchemaTypeInfo.DataTypes.STRING;
            return type;
        }       
        // Neither type is DATE here, so the result is whichever comes later in the declaration
        // order of DataTypes. That order must run from narrow to broad.
        if (type.compareTo(oldType) >= 0)
        {
          // Take the type which is broader and brighter.
          return type;
        }
    
        // the old type is broader.
      }
      return oldType;     
    }

  /**
   * This list of formats contains all the formats for date that we support.   
   */
  private static final String[] datePattern =
  {
    "dd/MM/yyyy", "dd-MM-yyyy", "MM/dd/yyyy",
    "MM-dd-yyyy", "dd-MMM-yyyy", "dd/MMM/yyyy", "MMM-dd-yyyy", "MMM/dd/yyyy"
  };

  /**
   * Checks whether a given textdata is a date or not.
   * @param date the textdata to be checked.
   * @return true if date matches one of the formats or false
   * if conversion is not possible.
   */
  public static boolean isDate(String date)
  {
    date = date.trim();
    Date dt = null;
    SimpleDateFormat dateFrmt = new SimpleDateFormat();
    ParsePosition pos = new ParsePosition(0);
   
    // date between the ranges
    dateFrmt.setLenient(false);
    for (int i = 0; i < datePattern.length; i++)
    {     
      dateFrmt.applyPattern(datePattern[i]);
      dt = dateFrmt.parse(date, pos);
      int stringSize = date.length();
      // A match needs the whole trimmed text consumed, so "12/05/2020 x" is rejected. Non-lenient
      // parsing also rejects out-of-range fields such as "32/01/2020".
      if (dt != null && stringSize == pos.getIndex())
      {
        return true;
      }

    }
    return false;
  }
  
    public void endElement(String uri, String localName,
                         String qName) throws SAXException
  {
    super.endElement(uri, localName, qName);
    // Without namespace processing the local name is empty: it is taken from the qualified name,
    // as in startElement.
    endElement("".equals(localName) ? qName.substring(qName.indexOf(":") + 1) : localName);
   
  }

  public void characters(char[] chars,
                         int start,
                         int length) throws SAXException
  {
    super.characters(chars, start, length);
    String text =  String.valueOf(chars, start, length);
    // Whitespace-only text is ignored. A text run arrives in one call, as the host's parser
    // delivers it.
    if (!( "".equals(text.trim()))) // if text is not spaces.
    {
     handleTextNodes(text);
    }
    
  }
  
}
