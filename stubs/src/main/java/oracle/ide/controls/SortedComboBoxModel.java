/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.controls;

import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/** A combo-box model that keeps its items in the order of a comparator. */
public class SortedComboBoxModel extends DefaultComboBoxModel {
    private Comparator comparator;

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    public void addElement(Object item) {
        int index = getSize();
        if (comparator != null)
            while (index > 0 && comparator.compare(getElementAt(index - 1), item) > 0)
                index--;
        insertElementAt(item, index);
    }
}
