/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A view of a base model for one use: the same document, seen through its own tree traversal.
 * Changes and transactions go to the base model, whose events its listeners get.
 */
public class XmlView extends AbstractModel {
    private XmlModel baseModel;
    private List<Action> contextActions;

    public XmlView() {
    }

    /** Attaches the base model; called once by the context that creates the view. */
    public void setBaseModel(XmlModel baseModel) {
        this.baseModel = baseModel;
        baseModelAttached();
    }

    protected void baseModelAttached() {
    }

    public XmlModel getBaseModel() {
        return baseModel;
    }

    public Document getDocument() {
        return baseModel.getDocument();
    }

    public XmlContext getContext() {
        return baseModel.getContext();
    }

    public XmlMetadataResolver getXmlMetadataResolver() {
        return baseModel.getXmlMetadataResolver();
    }

    public XmlKey getNodeXmlKey(Node node) {
        return getXmlMetadataResolver().getNodeXmlKey(viewToModel(node));
    }

    public XmlSelection getSelection() {
        return baseModel.getSelection();
    }

    /** Where a dragged item would be dropped, or null. */
    public DomPosition getDropLocation() {
        return baseModel.getDropLocation();
    }

    public final TreeTraversal getTreeTraversal() {
        return getTreeTraversalImpl();
    }

    protected TreeTraversal getTreeTraversalImpl() {
        return baseModel.getTreeTraversal();
    }

    /** The node of the base model that a node of this view stands for, or null. */
    public Node viewToModel(Node node) {
        return node;
    }

    public DomPosition viewToModel(DomPosition position) {
        return position;
    }

    public void addModelListener(XmlModelListener listener) {
        baseModel.addModelListener(listener);
    }

    public void removeModelListener(XmlModelListener listener) {
        baseModel.removeModelListener(listener);
    }

    public void startTransaction(String name) {
        baseModel.startTransaction(name);
    }

    public void commitTransaction() throws XmlCommitException {
        baseModel.commitTransaction();
    }

    public void rollbackTransaction() {
        baseModel.rollbackTransaction();
    }

    public void acquireReadLock() {
        baseModel.acquireReadLock();
    }

    public void releaseReadLock() {
        baseModel.releaseReadLock();
    }

    /** The actions of the view's context menu. */
    public List getContextActions() {
        if (contextActions == null)
            contextActions = initContextActions();
        return contextActions;
    }

    protected List initContextActions() {
        return new ArrayList<Action>();
    }

    /** The context action of that name, or null. */
    public Action getAction(String name) {
        for (Object action : getContextActions())
            if (name.equals(((Action) action).getValue(Action.ACTION_COMMAND_KEY)))
                return (Action) action;
        return null;
    }
}
