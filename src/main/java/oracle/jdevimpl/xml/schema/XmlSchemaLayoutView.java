/*
 * Presents an XML Schema model as a filtered view whose tree walk is the model's schema traversal,
 * and maps view nodes back to model nodes. When the base model is attached, the model's manager is
 * created and its traversal is stored. The listener, selection, globals and reference methods then
 * delegate to that manager, so they depend on the attach having happened first. viewToModel
 * resolves reference and proxy nodes to their referees and yields null for nodes that have no
 * counterpart in this model's document.
 */
package oracle.jdevimpl.xml.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.view.FilteredView;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Filtered view of an XML Schema model, traversed with the model's schema
 * traversal, mapping view nodes (references and proxies) back to model nodes.
 */
public class XmlSchemaLayoutView extends FilteredView {

    public XmlSchemaLayoutView() {
    }

    /**
     * Order matters: the manager is created before the traversal is read, and both exist only
     * after attach; acceptNode and getTreeTraversalImpl rely on the traversal set here.
     */
    protected void baseModelAttached() {
        super.baseModelAttached();
        ((XmlSchemaModel) getBaseModel()).createModelManager();
        this.traversal = ((XmlSchemaModel) getBaseModel()).getSchemaTraversal();
    }

    private ModelManager getModelManager() {
        XmlSchemaModel schemaModel = (XmlSchemaModel) getBaseModel();
        return schemaModel.getModelManager();
    }

    /**
     * XML Namespace of the given name.
     */
    public String getNamespace(Node referringNode, String qname) {
        return ModelUtils.getNamespace(referringNode, qname);
    }

    public List getGlobals(Node referringNode, int globalType) {
        return getModelManager().getGlobals(referringNode, globalType);
    }

    public void addNodeListener(Node node, NodeListener listener) {
        if (node instanceof ProxyNode) {
            node = ((ProxyNode) node).getReferee();
        }

        getModelManager().addNodeListener(node, listener);
    }

    public void removeNodeListener(Node node, NodeListener listener) {
        if (node instanceof ProxyNode) {
            node = ((ProxyNode) node).getReferee();
        }

        getModelManager().removeNodeListener(node, listener);
    }

    public void addSelectionListener(SelectionListener listener) {
        getModelManager().addSelectionListener(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        getModelManager().removeSelectionListener(listener);
    }

    public Reference getReferenceFromAttr(Node attr) {
        // No second argument is given to the manager, which receives null for it.
        return getModelManager().getReferenceFromAttr(attr, null);
    }

    /**
     * The target node is mapped and the relative position is kept; the result is null if the
     * position is null or the node has no model counterpart.
     */
    public DomPosition viewToModel(DomPosition position) {
        if (position != null) {
            Node viewNode = position.getTargetNode();
            Node modelNode = viewToModel(viewNode);
            
            if (modelNode != null) {
                return DomPositionFactory.createDomPosition(modelNode, position.getRelativePosition());
            }
        }
        
        return null;
    }
    
    public Node viewToModel(Node node) {
        if (node instanceof ReferenceNode) {
            return ((ReferenceNode) node).getReferee();
        }

        if (node instanceof ProxyNode) {
            // external proxies have no node in this model
            ProxyNode proxyNode = (ProxyNode)node;
            // An external proxy represents a node outside this model, so it maps to null.
            if (proxyNode.isExternal()) {
                return null;
            } else {
                return ((ProxyNode)node).getReferee();
            }
            
        } else if ( node instanceof Element ) {
            // an element whose ref points into another document has no model node
            Attr refAttr = ((Element)node).getAttributeNodeNS(null, "ref");
            // Example: for an element with ref="tns:foo" whose declaration resolves into another
            // document, null is returned. If the name does not resolve, or it resolves within the
            // same document, the element itself is returned.
            if (refAttr != null) {
                String name = refAttr.getValue();
                Node referee = ModelUtils.getNodeFromName((XmlSchemaModel)getBaseModel(), name, node);
                if (referee != null) {                   
                    if (referee.getOwnerDocument() != node.getOwnerDocument()) {
                        // result is not in the same doc
                        return null;
                    }
                }
            }
        }
        
        return node;
    }

    protected TreeTraversal getTreeTraversalImpl() {
        return traversal;
    }

    /**
     * Filtering is decided entirely by the schema traversal; it is null until the base model is
     * attached.
     */
    public short acceptNode(Node node) {
        return traversal.acceptNode(node);
    }

    public boolean requiresValidModel() {
        return false;
    }

    /**
     * Overrides default action list removing the convertNode action.
     */
    protected List initContextActions() {
        // The inherited list is copied before editing; removal is by equals and does nothing if
        // the convertNode action is absent, and callers get a read-only list.
        List list = super.initContextActions();
        List contextList = new ArrayList(list.size());
        contextList.addAll(list);

        // remove convertNodeAction
        contextList.remove(getAction("convertNode"));
        return Collections.unmodifiableList(contextList);
    }

    private XmlSchemaTreeTraversal traversal;
}
