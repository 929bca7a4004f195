/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.ceditor;

import java.awt.Component;
import java.awt.Font;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.model.TextNode;

/** The source editor: the node's text, which it sets again as the user types. */
public class CodeEditor extends Editor {
    private final JTextArea area = new JTextArea();
    private TextNode node;
    private boolean updating;

    public void open(Context context) {
        super.open(context);
        node = (TextNode) context.getNode();
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        refresh();
        area.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { typed(); }
            public void removeUpdate(DocumentEvent e) { typed(); }
            public void changedUpdate(DocumentEvent e) { }
        });
    }

    private void typed() {
        if (!updating)
            node.setText(area.getText());
    }

    /** Shows the node's text again. */
    public void refresh() {
        try {
            String text = node.getText();
            if (!text.equals(area.getText())) {
                updating = true;
                area.setText(text);
                updating = false;
            }
        } catch (IOException e) {
            area.setText(e.toString());
        }
    }

    public Component getGUI() {
        return new JScrollPane(area);
    }
}
