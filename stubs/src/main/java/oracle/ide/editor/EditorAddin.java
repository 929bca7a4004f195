/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.editor;

import oracle.ide.util.MenuSpec;

/** Adds an editor for some node types to the IDE. */
public abstract class EditorAddin {
    public abstract Class getEditorClass();

    public boolean isDefault() {
        return false;
    }

    public MenuSpec getMenuSpecification() {
        return null;
    }

    public void initialize() {
    }

    public boolean isDuplicable() {
        return true;
    }
}
