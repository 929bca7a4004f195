/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/** A resource bundle whose entries are found by their index in an array. */
public abstract class ArrayResourceBundle extends ResourceBundle {
    protected abstract Object[] getContents();

    private Object lookup(int i) {
        Object[] contents = getContents();
        if (i >= 0 && i < contents.length && contents[i] != null)
            return contents[i];
        if (parent instanceof ArrayResourceBundle)
            return ((ArrayResourceBundle) parent).lookup(i);
        return null;
    }

    public String getStringImpl(int i) {
        return (String) lookup(i);
    }

    public char getCharImpl(int i) {
        String s = getStringImpl(i);
        return s == null || s.isEmpty() ? 0 : s.charAt(0);
    }

    /** A one-letter entry as the key code of its mnemonic. */
    public Integer getIntegerImpl(int i) {
        return Integer.valueOf(Character.toUpperCase(getCharImpl(i)));
    }

    public char getMnemonicImpl(int i) {
        return getCharImpl(i);
    }

    public String formatImpl(int i, Object... args) {
        return MessageFormat.format(getStringImpl(i), args);
    }

    public String formatImpl(int i, Object arg) {
        return formatImpl(i, new Object[] { arg });
    }

    public String formatImpl(int i, Object arg1, Object arg2) {
        return formatImpl(i, new Object[] { arg1, arg2 });
    }

    public String formatImpl(int i, Object arg1, Object arg2, Object arg3) {
        return formatImpl(i, new Object[] { arg1, arg2, arg3 });
    }

    @Override
    protected Object handleGetObject(String key) {
        try {
            return lookup(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Enumeration<String> getKeys() {
        java.util.List<String> keys = new java.util.ArrayList<String>();
        for (int i = 0; i < getContents().length; i++)
            keys.add(String.valueOf(i));
        return Collections.enumeration(keys);
    }
}
