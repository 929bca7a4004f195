/*
 * Provides an in-place editor that shows a combo box of suggested string values while still
 * allowing free text. setItems supplies the values, createEditor builds an editable or fixed
 * JComboBox over a SortedComboBoxModel from them, and destroyEditor detaches the same listeners
 * again. Key releases in the combo's text field rebuild the model, keeping only items that contain
 * the typed text with the earliest matches first. The shared ListListener ends editing when an
 * action or focus loss happens with the popup closed. stopEditing notifies registered
 * ListChangeListeners only when the text actually changed. Items must be set before an editor is
 * built or a key is handled, because both read items.length.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import oracle.ide.controls.SortedComboBoxModel;

/**
 * Control used to present the user with a list of values and still allow
 * free form text.
 */
public class ListComponent extends EditableTextComponent {
    /**
     * Created lazily on the first add, so null means no listener has ever been registered.
     */
    private ArrayList listeners;
    
    /**
     * Applied when the combo is created and pushed into a live combo by setFieldEditable.
     */
    private boolean fieldEditable;
    
    /**
     * Read each time a model is built, in createEditor and in handleKeyRelease.
     */
    private String[] items;
    
    /**
     * A single instance is used so destroyEditor can remove exactly the listeners createEditor
     * attached.
     */
    private ListListener listListener = new ListListener();
    
    /**
     * Create a new instance of the list component.
     * @param diagram Diagram associated with this component
     */
    public ListComponent(Diagram diagram) {
        // Defaults to an editable combo that accepts free text.
        this(diagram, true);
    }
    
    /**
     * Create a new instance of the list component.
     * @param diagram Diagram associated with this component
     * @param fieldEditable Should the combo box be editable.
     */
    public ListComponent(Diagram diagram, boolean fieldEditable) {
        super(diagram);
        this.fieldEditable = fieldEditable;
    }
    
    /**
     * Set the list of values to be displayed.
     * @param items an array of text items
     */
    public void setItems(String[] items) {
        // Only the stored reference changes; a combo already showing keeps its model until one is
        // rebuilt.
        this.items = items;
    }
    
    /**
     * Mark this list editable or not.  If a combobox has been constructed
     * internally, its editable state will be set accordingly.
     * @param fieldEditable true if this combo box should be editable
     */
    public void setFieldEditable(boolean fieldEditable) {
        this.fieldEditable = fieldEditable;
        // The editor is only non-null while editing, so changes made at other times take effect at
        // the next createEditor.
        if (editor != null) {
            ((JComboBox) editor).setEditable(fieldEditable);
        }
    }
    
    /**
     * Add a change listener to this list.
     * @param listener non-null change listener to add
     */
    public void addListChangeListener(ListChangeListener listener) {
        // Lazy creation keeps components that never get listeners from allocating a list.
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }
    
    /**
     * Remove a change listener from this list.
     * @param listener non-null change listener to remove
     */
    public void removeListChangeListener(ListChangeListener listener) {
        if (listeners != null) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice must be
            // removed twice.
            listeners.remove(listener);
        }
    }
    
    /**
     * @return A new combo box editor for this component
     */
    protected JComponent createEditor() {
        JComboBox comboBox = new JComboBox();
        SortedComboBoxModel model = new SortedComboBoxModel();
        for (int i = 0; i < items.length; i++) {
            model.addElement(items[i]);
        }
        comboBox.setModel(model);
        comboBox.setEditable(fieldEditable);
        // Shows the current text as the initial selection before any listener is attached, so this
        // does not trigger an action event here.
        comboBox.setSelectedItem(text);
        comboBox.addActionListener(listListener);
        comboBox.addFocusListener(listListener);
        comboBox.addPopupMenuListener(listListener);
        // In an editable combo the keystrokes go to the editor's text field, so the key listener
        // goes on both the combo and that field.
        comboBox.addKeyListener(this.listener);
        comboBox.getEditor().getEditorComponent().addKeyListener(this.listener);
        // Focus loss is watched on the text field too, since that field rather than the combo
        // holds focus while the user types.
        comboBox.getEditor().getEditorComponent().addFocusListener(listListener);
        return comboBox;
    }
    
    /**
     * Mirrors createEditor and removes every listener it added, so a discarded combo keeps no
     * references back to this component.
     */
    protected void destroyEditor(JComponent editor) {
        JComboBox comboBox = (JComboBox) editor;
        comboBox.removeActionListener(listListener);
        comboBox.removeFocusListener(listListener);
        comboBox.removePopupMenuListener(listListener);
        comboBox.removeKeyListener(this.listener);
        comboBox.getEditor().getEditorComponent().removeKeyListener(this.listener);
        comboBox.getEditor().getEditorComponent().removeFocusListener(listListener);
    }
    
    protected void focusEditor() {
        JComboBox comboBox = (JComboBox) editor;
        if (comboBox.isEditable()) {
            // Focus goes to the inner text field when editable so typing lands in it directly.
            comboBox.getEditor().getEditorComponent().requestFocus();
        } else {
            comboBox.requestFocus();
        }
    }
    
    protected String getEditorValue() {
        // Can be null when nothing is selected; stopEditing treats a null text as an empty string.
        return (String) ((JComboBox) editor).getSelectedItem();
    }
    
    protected Rectangle getEditorBounds() {
        Rectangle bounds = super.getEditorBounds();
        Dimension prefSize = editor.getPreferredSize();
        // Bounds only grow to fit the combo and never shrink; for example, super bounds 80x14 with
        // a preferred size of 120x20 give 120x20.
        bounds.width = Math.max(prefSize.width, bounds.width);
        bounds.height = Math.max(prefSize.height, bounds.height);
        return bounds;
    }
    
    protected void stopEditing() {
        // Whether an editor existed and the old text are captured before super.stopEditing runs,
        // and the text is read again afterwards for comparison.
        boolean fireEvent = editor != null;
        String oldValue = text;
        super.stopEditing();
        String text = getText();
        if (text == null) {
            text = "";
        }
        // With no editor nothing is fired; a null new text counts as "", so an old "" and a new
        // null fire nothing.
        if (fireEvent && !text.equals(oldValue)) {
            fireValueChanged();
        }
    }
    
    protected void fireValueChanged() {
        if (listeners != null) {
            // Iterating a copy lets a listener add or remove listeners inside valueChanged without
            // breaking the loop.
            Iterator iterator = ((java.util.List)listeners.clone()).iterator();
            ListChangeListener listener;
            while (iterator.hasNext()) {
                listener = (ListChangeListener) iterator.next();
                listener.valueChanged(this);
            }
        }
    }
    
    /**
     * Handle a key released event.
     * @param ke Key event
     */
    public void handleKeyRelease(KeyEvent ke) {
        super.handleKeyRelease(ke);
        // Only key releases from a text field are handled; keys released on a non-editable combo
        // itself do nothing more here.
        if (!(ke.getSource() instanceof JTextComponent)) {
            return;
        }
        char keyChar = ke.getKeyChar();
        final JTextComponent textComp =
            (JTextComponent)ke.getSource();
        // The caret is saved because replacing the model, selecting an entry and resetting the
        // text all move it; it is restored at the end.
        int pos = textComp.getCaretPosition();
        // pop up completion list
        if ((keyChar >= 'A' && keyChar <= 'Z') ||
            (keyChar >= 'a' && keyChar <= 'z') || (keyChar >= '0' && keyChar <= '9') ||
            (keyChar == ':') ||
            (keyChar == KeyEvent.VK_DELETE) || (keyChar == KeyEvent.VK_BACK_SPACE)) {
            // Stays empty when there is no editor, which makes the full unfiltered list the
            // result.
            String currentString = "";
            if (editor != null){
                currentString = ((JTextComponent)ke.getSource()).getText();
            }           
            final SortedComboBoxModel model = new SortedComboBoxModel();
            if (!currentString.isEmpty()) {
                final String curStr = currentString.toLowerCase();  
                // The positions are indexOf plus one, so 0 means no match and smaller values mean
                // an earlier match; typing "str" puts "string" (1) before "xs:string" (4), and a
                // matching item always sorts before a non-matching one.
                Comparator comp = new Comparator() {
                    public int compare(Object o1, Object o2) {
                        int ind1 = o1.toString().toLowerCase().indexOf(curStr) + 1;
                        int ind2 = o2.toString().toLowerCase().indexOf(curStr) + 1;
                        if (ind1 == 0 || ind2 == 0) {
                            return ind2 - ind1;
                        }
                        else
                            return ind1 - ind2;
                    }
                    };              
                model.setComparator(comp);          

                for (int i = 0; i < items.length; i++) {
                    String item = items[i];
                    // Only items that contain the typed text, ignoring case, are offered.
                    if (item.toLowerCase().contains(curStr))
                        model.addElement(items[i]);
                }
            }
            else {
                for (int i = 0; i < items.length; i++) {
                    model.addElement(items[i]);
                }
            }       
            if (model.getSize() == 1) {
                // A single match gets an empty second entry, so the rebuilt list never holds
                // exactly one item.
                model.addElement("");
            }
            ((JComboBox) editor).setModel(model);
            
            ((JComboBox) editor).showPopup();
            // Selecting the best match replaces the field text, so the typed text is written back
            // straight afterwards.
            if (model.getSize() > 0)
                ((JComboBox) editor).setSelectedIndex(0);
            ((JTextComponent)ke.getSource()).setText(currentString);
            textComp.setCaretPosition(pos);         
        }
    }
    
    /**
     * A single object serves as the combo's action, popup and focus listener; only the action and
     * focus-lost callbacks do work.
     */
    private class ListListener implements PopupMenuListener, ActionListener, FocusListener {
        public void actionPerformed(ActionEvent e) {
            final JComboBox comboBox = (JComboBox) editor;
            // Deferred to a later event so the popup's visibility is checked after the current
            // event has been processed; actions fired while the popup is still open do not end
            // editing.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Finish editing once the popup is no longer showing
                    if (!comboBox.isPopupVisible()) {
                        stopEditing();
                        // When editing did end, focus moves to the glass pane so keyboard input
                        // goes back to the diagram.
                        if (editor == null) {
                            getGlassPane().requestFocus();
                        }
                    }
                }
            });
        }
        
        /**
         * Popup callbacks are required by the interface and deliberately do nothing.
         */
        public void popupMenuCanceled(PopupMenuEvent e) {}
        
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
        
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}


        public void focusGained(FocusEvent fe) {
        }
        public void focusLost(FocusEvent fe) {
            // A focus loss ends editing only if the popup is closed, so moving into the open list
            // does not commit the value early.
            if (editor != null && !((JComboBox) editor).isPopupVisible()) {
                stopEditing();
            }
        }
    }
    
}
