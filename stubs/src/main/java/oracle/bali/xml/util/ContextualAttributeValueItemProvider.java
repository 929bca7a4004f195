/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.util;

import java.util.Comparator;
import java.util.List;

import javax.swing.ListCellRenderer;

import oracle.bali.xml.model.metadata.PropertyEditorContext;

/**
 * Offers the values of an attribute, given the node being edited: the editor calls setContext,
 * reads the items, then calls clearContext. The metadata binds providers to attributes.
 */
public abstract class ContextualAttributeValueItemProvider {
    public abstract List<AttributeValueItem> getAttributeValueItems();

    public abstract boolean hasCustomRenderer();

    public abstract ListCellRenderer getCustomListCellRenderer(AttributeValueItem valueItem);

    /** True when only the items offered are allowed. */
    public abstract boolean isConstrainedToEnumeration();

    /** The order of the items, or null for the order given. */
    public abstract Comparator<AttributeValueItem> getComparator();

    public abstract void setContext(PropertyEditorContext context);

    public abstract void clearContext();
}
