package oracle.jdeveloper.xml.schema.dependency;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;

import org.w3c.dom.Node;

/**
 * Base reference factory for references associated with a {@link QName}.
 * <p/>
 */
public abstract class NamedReferenceFactory
  extends ReferenceFactory
  implements IndexingFactory
{
  /**
   * Returns the reference key.
   * @return reference key
   */
  protected abstract String getReferenceKey();

  /**
   * Creates a reference object of the associated type if the specified node
   * contains an expression that matches the reference type.
   * @param context XML model
   * @param node node to inspect
   * @param value textual node value
   * @return reference object or null if the node is not associated with this factory
   */
  protected abstract Reference getReference(XmlContext context, Node node,
                                            String value);

  /**
   * {@inheritDoc}
   */
  public Collection<Reference> getReferences(XmlContext context, Node node, String value)
  {
    Reference reference = getReference(context, node, value);
    // Never returns null; a node gives at most one reference.
    return reference != null ? Collections.singleton(reference) :
                               Collections.<Reference>emptyList();
  }

  /**
   * {@inheritDoc}
   */
  public List<IndexEntry> getIndexEntries(QualifiedName qName,
                                          QualifiedName attrName, String value)
  {
    IndexEntry indexEntry = null;
    if (value != null)
    {
      // The index entry covers only the local part. Example: "xs:string" gives link name "string"
      // over offsets 3 to 9; without a colon the range runs from 0 to the length. A null value
      // yields an empty list.
      String linkName = value;
      int index = value.lastIndexOf(':');
      if (index != -1)
        // Extract the LocalName part
        linkName = value.substring(index + 1);

      indexEntry =
        new IndexingFactory.IndexEntry(getReferenceKey(), linkName, index + 1,
                                       value.length());
    }
    return indexEntry == null ? Collections.<IndexEntry>emptyList()
                              : Collections.singletonList(indexEntry);
  }
}
