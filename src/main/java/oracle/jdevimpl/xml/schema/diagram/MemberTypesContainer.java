/*
 * Shows an element's space-separated memberTypes attribute in the diagram as a collapsible list
 * with one editable row per type. Children 0 and 1 are always the expander and the italic label,
 * and every child from index 2 on is a MemberTypeEditor row, so the sizing, layout, painting and
 * value-collecting code all start at 2 and treat numChildren > 2 as having rows. addMemberTypes
 * rebuilds the rows from the attribute. When a row changes, valueChanged joins all row texts,
 * writes or removes the attribute in a model transaction, and rebuilds the rows. The container
 * hides itself when the attribute lists no types and reports zero size when it has no rows.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;

import javax.swing.JComboBox;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.javatools.status.Issue;
import oracle.jdevimpl.xml.schema.ProxyNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class MemberTypesContainer extends DiagramComponent implements ListChangeListener, Expandable {
    /**
     * The element whose memberTypes attribute is read and written.
     */
    private Element owner;
    private TextComponent label;
    private Expander expander;
    private boolean expanded = true;
    /**
     * The attribute node last registered in the diagram's node map, kept so the next rebuild can
     * unregister it.
     */
    private Attr attr;
    /**
     * The row count from the last rebuild, shown in the label as "memberTypes(n)".
     */
    private int memberTypesCount;

    public MemberTypesContainer(Diagram diagram, Element element) {
        super(diagram);
        owner = element;
        
        // An 11x12 toggle that always draws a horizontal bar and adds a vertical bar when
        // collapsed, giving a minus or plus sign.
        expander = new Expander(diagram, this) {
            public int getPreferredWidth() {
                return 11;
            }
            public int getPreferredHeight() {
                return 12;
            }
            public void paintComponent(Graphics g) {
                int width = getWidth();
                int height = getHeight();
                Color oldColor = g.getColor();
                g.setColor(Color.BLACK);
                g.drawLine(2, height / 2 + 1, width - 3, height / 2 + 1);
                if (!isExpanded()) {
                    g.drawLine(width / 2, 4, width / 2, height - 2);
                }
                g.setColor(oldColor);
            }
            
            public Shape getShape() {
                    // The outline is a box from y=2 to the bottom with one-pixel clipped corners;
                    // x=0 and x=width-1 are the side edges.
                    int[] xpoints = new int[] {1, width - 2, width - 1, width - 1, width - 2, 1, 0, 0, 1};
                    int[] ypoints = new int[] {2, 2, 3, height - 1, height, height, height - 1, 3, 2};
                    // An existing Polygon is reused; after its arrays are replaced, invalidate
                    // drops the cached bounds so hit tests use the new points.
                    if (shape == null) {
                            shape = new Polygon(xpoints, ypoints, xpoints.length);
                    }
                    else if (shape instanceof Polygon) {
                            ((Polygon)shape).xpoints = xpoints;
                            ((Polygon)shape).ypoints = ypoints;
                            ((Polygon)shape).npoints = xpoints.length;
                            ((Polygon)shape).invalidate();
                    }
                    return shape;
            }
        };
        
        expander.setInsets(new Insets(4, 0, 4, 0));
        
        label = new TextComponent(diagram);
        label.setFont(GraphicsUtils.getDiagramFont().deriveFont(Font.ITALIC));
        // A placeholder; addMemberTypes below immediately replaces it with the counted form.
        label.setText("memberTypes");
        label.setInsets(new Insets(0, 1, 3, 8));
        
        // The expander and label must be added first so that they occupy indices 0 and 1.
        add(expander);
        add(label);
        
        addMemberTypes();
    }

    public int getPreferredWidth() {
        // Collapsed, only the header is measured plus a 10-pixel gap; with no rows the container
        // reports 0 and takes no space.
        if (!isExpanded() && numChildren > 2) {
            return expander.getPreferredWidth() + label.getPreferredWidth() + 10 + insets.right + insets.left;
        }
        else if (numChildren > 2) {
            // Rows are indented by the expander width plus 15; for example, an expander of 11, a
            // label of 90 and rows of 60 and 120 with zero insets give 120 + 26 = 146.
            int offset = expander.getPreferredWidth() + 15;
            int width = label.getPreferredWidth();
            for (int i = 2; i < numChildren; i++) {
                width = Math.max(width, children[i].getPreferredWidth());
            }
            return width + offset + insets.left + insets.right;
        }
        else {
            return 0;
        }
    }

    public int getPreferredHeight() {
        if (!isExpanded() && numChildren > 2) {
            return Math.max(expander.getPreferredHeight(), label.getPreferredHeight()) + insets.top + insets.bottom + 2;
        }
        else if (numChildren > 2) {
            // Header height plus each row, with 1 pixel between rows and 2 more at the end; a
            // 16-pixel header, two 15-pixel rows and zero insets give 16 + 15 + 1 + 15 + 2 = 49.
            int height = Math.max(expander.getPreferredHeight(), label.getPreferredHeight()) + insets.top + insets.bottom;
            if (children != null) {
                for (int i = 2; i < numChildren; i++) {
                    height += children[i].getPreferredHeight();
                    if (i < numChildren - 1) {
                        height++;
                    }
                }
            }
            return height + 2;
        }
        else {
            return 0;
        }
    }

    public void layout() {
        if (numChildren > 2) {
            int y = insets.top;
            // The expander sits 5 pixels in from the left, and the label and rows share the column
            // 10 pixels past its right edge.
            expander.setBounds(insets.left + 5, y, expander.getPreferredWidth(), expander.getPreferredHeight());
            int x = insets.left + expander.getWidth() + 10;
            label.setBounds(x, y, width - insets.left - insets.right - expander.getWidth() - 10, label.getPreferredHeight());
            // Rows stack below the taller of the label and expander, each 1 pixel below the
            // previous.
            y += Math.max(label.getHeight(), expander.getHeight()) + 1;
            for (int i = 2; i < numChildren; i++) {
                children[i].setBounds(x, y, width - insets.right - x, children[i].getPreferredHeight());
                y += children[i].getHeight() + 1;
            }
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isExpanded() && numChildren > 2) {
            // Draws a tree connector from just under the expander's centre down to the middle of
            // the last row, with a 5-pixel tick to each row's middle.
            int x = expander.getX() + expander.getWidth() / 2;
            int y1 = expander.getY() + expander.getHeight() + 1;
            int y2 = children[numChildren - 1].getY() + children[numChildren - 1].getHeight() / 2;
            Color oldColor = g.getColor();
            g.setColor(Color.BLACK);
            g.drawLine(x, y1, x, y2);
            for (int i = 2; i < numChildren; i++) {
                y1 = children[i].getY() + children[i].getHeight() / 2;
                g.drawLine(x, y1, x + 5, y1);
            }
            g.setColor(oldColor);
        }
    }

    public DomPosition getDomPosition(Point p) {
        DomPosition pos = super.getDomPosition(p);
        if (pos == null) {
            // A point on no child maps to a position inside the owner element.
            pos = DomPositionFactory.createDomPosition(owner, DomPosition.INSIDE);
        }
        return pos;
    }

    public void destroy() {
        // Unregisters the container, detaches it from every row and destroys all children
        // including the header, leaving numChildren at 0; addMemberType checks for that 0 to
        // re-add the header.
        diagram.removeFromAllNodesMap(this);
        for (int i = 0; i < numChildren; i++) {
            if (children[i] instanceof MemberTypeEditor) {
                ((MemberTypeEditor) children[i]).removeListChangeListener(this);
            }
            children[i].destroy();
            children[i] = null;
        }
        numChildren = 0;
    }
    
    public void valueChanged(ListComponent component) {
        String value = "";
        for (int i = 2; i < numChildren; i++) {
            // Row texts are joined with single spaces and trimmed; rows "xs:int" and "xs:string"
            // give "xs:int xs:string", and empty rows leave only extra spaces that the split in
            // addMemberTypes later collapses.
            value += ((ListComponent) children[i]).getText() + " ";
        }
        final String memberTypes = value.trim();
        new FixedNameTransactionTask("MemberTypes changed") {
            protected void performTask(AbstractModel model) {
                // An empty result removes the attribute instead of storing an empty value.
                if ("".equals(memberTypes)) {
                    owner.removeAttributeNS(null, "memberTypes");
                }
                else {
                    owner.setAttributeNS(null, "memberTypes", memberTypes);
                }
            }
        }.run(diagram.getView());
        // Rows are rebuilt from the attribute just written, so they match the stored value.
        addMemberTypes();
    }
    
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (expanded != this.expanded) {
            this.expanded = expanded;
            // Expanding with no rows first rebuilds them from the attribute; in every other case
            // only the label count is refreshed.
            if (expanded && (numChildren <= 2)) {
                addMemberTypes();
            } else {
                label.setText("memberTypes(" + memberTypesCount + ")");
            }
            if (numChildren > 2) {
                for (int i = 2; i < numChildren; i++) {
                    children[i].setVisible(expanded);
                }
            }
            // Size depends on the expanded state, so the layout is invalidated after each real
            // change.
            super.invalidate();
        }
    }
    
    /**
     * Read the memberTypes attribute of the owner and rebuild one
     * editor row per listed member type.
     */
    public void addMemberTypes() {
        // Only rows are destroyed and detached; the expander and label keep indices 0 and 1, and
        // resetting numChildren to 2 truncates the list to them.
        for (int i = 0; i < numChildren; i++) {
            if (children[i] instanceof MemberTypeEditor) {
                ((MemberTypeEditor) children[i]).removeListChangeListener(this);
                children[i].destroy();
                children[i] = null;
            }
        }
        numChildren = 2;
        Attr memberTypesNode = owner.getAttributeNodeNS(null, "memberTypes");
        // The old attribute registration is dropped before the current node, if any, is
        // registered.
        if (attr != null) {
            diagram.removeFromAllNodesMap(attr, this);
        }
        if (memberTypesNode != null) {
            String memberTypes = memberTypesNode.getValue().trim();
            diagram.addToAllNodesMap(memberTypesNode, this);
            this.attr = memberTypesNode;
            if (memberTypes != null && !"".equals(memberTypes)) {
                // Splits on runs of whitespace, so "a  b" yields the two rows "a" and "b".
                String[] memberTypesList = memberTypes.split("\\s+");
                for (String memberType : memberTypesList) {
                    MemberTypeEditor memTypEditor = new MemberTypeEditor(diagram);
                    memTypEditor.setText(memberType);
                    memTypEditor.addListChangeListener(this);
                    add(memTypEditor);
                    memTypEditor.setVisible(expanded);
                }
            }
        }
        memberTypesCount = numChildren - 2;
        label.setText("memberTypes(" + memberTypesCount + ")");
        // The whole container is hidden when the attribute lists no types.
        setVisible(memberTypesCount > 0);
    }
    
    public void handleXMLIssue(Issue issue) {
        if (issue == null) {
            // A null issue clears the error on the container and on every child.
            this.setLastError(null);
            for (int i = 0; i < numChildren; i++) {
                children[i].handleXMLIssue(null);
            }
        } else {
            String error = issue.getMessage();
            // The referenced type is taken as the second word of the message, and only the first
            // row whose text equals it receives the issue.
            String reference = error.split("\\s+")[1]; // the referenced type is taken as the second word
            if (reference != null) {
                for (int i = 0; i < numChildren; i++) {
                    if (children[i] instanceof MemberTypeEditor) {
                        if (reference.equals(((MemberTypeEditor) children[i]).getText())) {
                            children[i].handleXMLIssue(issue);
                            break;
                        }
                    }
                }
            }
        }
        repaint();
    }
    
    public DiagramComponent getPreviousChild(DiagramComponent child) {
        DiagramComponent previousChild = super.getPreviousChild(child);
        // The header components are skipped so that moving to the previous or next child goes
        // between rows only.
        while (previousChild == expander || previousChild == label) {
            previousChild = super.getPreviousChild(previousChild);
        }
        return previousChild;
    }
    
    public DiagramComponent getNextChild(DiagramComponent child) {
        DiagramComponent nextChild = super.getNextChild(child);
        while (nextChild == expander || nextChild == label) {
            nextChild = super.getNextChild(nextChild);
        }
        return nextChild;
    }
    
    public void addMemberType() {
        // The header is re-added after destroy has emptied the children, so new rows still start
        // at index 2.
        if (numChildren == 0) {
            add(expander);
            add(label);
        }
        MemberTypeEditor memberType = new MemberTypeEditor(diagram);
        memberType.addListChangeListener(this);
        EditableTextComponent lastEditor = null;
        if (isExpanded()) {
            // When expanded, the new row is first placed directly below the last existing row, so
            // it has sensible bounds before the next layout pass.
            for (int i = numChildren - 1; i >= 0; i--) {
                if (children[i] instanceof MemberTypeEditor) {
                    lastEditor = (MemberTypeEditor) children[i];
                    break;
                }
            }
        }
        add(memberType);
        if (lastEditor != null) {
            memberType
                    .setBounds(lastEditor.getX(), lastEditor.getY()
                            + lastEditor.getHeight(), memberType
                            .getPreferredWidth(), memberType
                            .getPreferredHeight());
        }
        this.invalidate();
        // Opens the editor on the new blank row at once; if the row is left empty, stopEditing
        // rebuilds and the row disappears.
        memberType.startEditing();
    }
    
    public EditableTextComponent getFirstEditableRow() {
        // Returns the first row, or null when there are none.
        for (int i = 0; i < numChildren; i++) {
            if (children[i] instanceof MemberTypeEditor) {
                return (MemberTypeEditor) children[i];
            }
        }
        return null;
    }
    
    /**
     * A row editor whose suggestions are the diagram's global simple type names, refreshed each
     * time editing starts.
     */
    class MemberTypeEditor extends ListComponent {
        public MemberTypeEditor(Diagram diagram) {
            super(diagram);
        }

        protected void startEditing() {
            java.util.List list = diagram.getView().getGlobals(owner, SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE);
            setItems((String[]) list.toArray(new String[] {}));
            // For a ProxyNode owner, editing starts only when the node is not external, so such
            // rows stay read-only.
            if (owner instanceof ProxyNode) {
                if (!((ProxyNode) owner).isExternal()) {
                    // A null text becomes "" before editing, so the comparison in
                    // ListComponent.stopEditing sees a string.
                    if (getText() == null) {
                        setText("");
                    }
                    super.startEditing();
                }
            } else {
                if (getText() == null) {
                    setText("");
                }
                super.startEditing();
            }
        }

        protected String getEditorValue() {
            String text = (String) ((JComboBox) editor).getSelectedItem();
            // A null selection is reported as "", matching the empty-text rule used elsewhere.
            return text == null ? "" : text;
        }
        
        protected void stopEditing() {
            super.stopEditing();
            // An emptied row triggers a rebuild from the attribute, which has no entry for it, so
            // the blank row is removed.
            if ("".equals(getText())) {
                addMemberTypes();
            }
        }
    }
}
