/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev.palette;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.creatable.XmlCreatable;
import oracle.bali.xml.model.creatable.XmlCreationContext;
import oracle.bali.xml.model.creatable.XmlCreationResult;

import org.w3c.dom.Node;

/** Takes palette items dropped into the visual editor. */
public class VisualEditorItemHandler {
    private static final VisualEditorItemHandler INSTANCE = new VisualEditorItemHandler();

    public static VisualEditorItemHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Creates an item in the document of the editor's GUI, inside the node at the cursor (the
     * document element when there is none), where the item's creatable finds a valid position; the
     * cursor moves to the new node. Null when the item may not go there.
     */
    public XmlCreationResult insertItem(XmlCreatable creatable, XmlGui gui) throws XmlCommitException {
        XmlView view = gui.getView();
        DomPosition cursor = view.getSelection().getCursorLocation();
        Node target = cursor != null ? cursor.getTargetNode() : view.getDocument().getDocumentElement();
        XmlCreationResult result = target == null ? null :
            creatable.createAtPosition(new XmlCreationContext(view),
                                       DomPositionFactory.createDomPosition(target, DomPosition.INSIDE), null);
        if (result != null)
            view.getSelection().setCursorLocation(DomPositionFactory.createDomPosition(result.getCreatedNode(),
                                                                                       DomPosition.INSIDE));
        return result;
    }
}
