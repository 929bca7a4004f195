/*
 * Creates type references from attribute values holding one type name or a whitespace-separated
 * list of them. A single name is handled by NamedReferenceFactory. With several names,
 * getReferences and getIndexEntries produce one reference or entry per name, with offsets into the
 * original untrimmed value.
 */
package oracle.jdeveloper.xml.schema.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;

import org.w3c.dom.Node;

public class TypeReferenceFactory extends NamedReferenceFactory 
{

    @Override
    public Reference getReference(XmlContext xmlContext, Node owner, String value) 
    {
        // One reference spanning the whole value, 0..length.
        return new TypeReference(xmlContext, owner, 0, value.length());
    }

    @Override
    public Collection<Reference> getReferences(XmlContext fileContext, Node owner, String value) 
    {
        List<Reference> refs = new ArrayList<Reference>();

        /*
         * split the value up, string may be surrounded by newline / tabs or
         * spaces
         */
        String[] values = value.trim().split("\\s+");
        // offset is the search position in the untrimmed value. Each indexOf starts after the
        // previous name, so repeated names get distinct ranges. For example, "  a  b" gives "a" at
        // 2..3 and "b" at 5..6.
        int offset = 0;
        // A blank value splits into a single empty string, so it also takes the single-name path
        // below.
        if (values.length > 1)
        {
            for (String eachValue : values)
            {
                offset = value.indexOf(eachValue, offset);
                refs.add(new TypeReference(fileContext, owner, offset, offset
                        + eachValue.length()));
                offset += eachValue.length();
            }

            return refs;
        } 
        else
        {
            return super.getReferences(fileContext, owner, value);
        }
    }
    
    /**
     * One entry per name, as getReferences gives one reference per name: "tns:a tns:b" gives
     * link name "a" over 4..5 and "b" over 10..11.
     */
    @Override
    public List<IndexEntry> getIndexEntries(QualifiedName qName, QualifiedName attrName, String value)
    {
        // A null value gives an empty array and goes to the superclass unchanged.
        String[] values = value == null ? new String[0] : value.trim().split("\\s+");
        if (values.length <= 1)
            return super.getIndexEntries(qName, attrName, value);
        List<IndexEntry> entries = new ArrayList<IndexEntry>();
        int offset = 0;
        for (String eachValue : values)
        {
            offset = value.indexOf(eachValue, offset);
            // Superclass entries are positioned relative to the single name, so shifting them by
            // that name's offset places them within the full value.
            for (IndexEntry entry : super.getIndexEntries(qName, attrName, eachValue))
                entries.add(new IndexEntry(entry.getKey(), entry.getLinkName(),
                                           offset + entry.getStart(), offset + entry.getEnd()));
            offset += eachValue.length();
        }
        return entries;
    }

    @Override
    protected String
    getReferenceKey()
    {
        return "XSD_TYPE_REFERENCES";
    }
    
 }
