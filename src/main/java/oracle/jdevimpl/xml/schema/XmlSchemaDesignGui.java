package oracle.jdevimpl.xml.schema;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.PropertyChange;
import oracle.ide.controller.IdeAction;
import oracle.ide.view.View;
import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;
import oracle.jdevimpl.xml.schema.diagram.ComponentFactory;
import oracle.jdevimpl.xml.schema.diagram.Diagram;
import oracle.jdevimpl.xml.schema.diagram.DiagramComponent;
import oracle.jdevimpl.xml.schema.diagram.DiagramPanel;
import oracle.jdevimpl.xml.schema.diagram.DiagramSchemaComponent;
import oracle.jdevimpl.xml.schema.diagram.ExportHandler;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.diagram.Subtree;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Simple Xml Document Diagram Gui to handle schema files.
 *
 */
public class XmlSchemaDesignGui extends XmlGui implements JDevViewHostedGui,
                                                          ComponentXmlGui {

  private View view;
  private DiagramPanel panel;
  private boolean showing;
  private XmlModelEvent bufferedEvent;

  private JPopupMenu popup;
  private List<JMenuItem> _codeAssistActions = null;

  /**
   * @param xmlView the XML View
   */
  public XmlSchemaDesignGui(XmlView xmlView) {
    super(xmlView);
  }

  /**
   * The visual Component release method
   */
  public void dispose() {
    super.dispose();

    // panel is null if getComponent was never called.
    if (panel != null) {
      panel.dispose();
    }
  }

  public void showPopupMenu(MouseEvent evt) {
    JDevXmlContext.showContextMenu(this, evt);
  }

  public void setOwningJDevView(View view) {
    this.view = view;
  }

  public View getOwningJDevView() {
    return view;
  }
  
  public Component getComponent() {
    // The UI is built lazily on the first request.
    if (panel == null)
      createUI();
    return panel;
  }
  
  
  public List<Integer> getSchemaActions() {
      // With no panel or diagram, no commands are offered. Otherwise the four fixed commands come
      // first, then the active component's.
      if (panel != null) {
          Diagram diagram = panel.getDiagram();
          if (diagram != null) {
            ArrayList<Integer> listOfCmds = new ArrayList<Integer>();
            listOfCmds.add(new Integer(XmlSchemaEditorController.CODE_ASSIST_CMD_ID));
            listOfCmds.add(new Integer(XmlSchemaEditorController.PUBLISH_DIAGRAM_CMD_ID));
            listOfCmds.add(new Integer(XmlSchemaEditorController.HIDE_ATTRIBUTES_CMD_ID));
            listOfCmds.add(new Integer(XmlSchemaEditorController.SHOW_ATTRIBUTES_CMD_ID));
            DiagramSchemaComponent active = diagram.getSelectionManager().getActiveComponent();
            if (active != null) 
              listOfCmds.addAll(active.getActions());          
            return listOfCmds;
          }          
        }
        return Collections.emptyList();
  }
  
  public boolean handleActionUpdate(IdeAction action) {
      if (panel != null) {
    	  // Actions are enabled first. Only an immutable document under the cursor disables them,
    	  // and only then is true returned.
    	  action.setEnabled(true);
    	  // Determine if this document is imutable and if it is we need to mark all the actions as disabled
          Diagram diagram = panel.getDiagram();
          DomPosition cursorLocation = diagram.getView().getSelection().getCursorLocation();
          if(cursorLocation != null){
              XmlMetadataResolver resolver = diagram.getView().getXmlMetadataResolver();
              // The owner document is read under the view's read lock.
              diagram.getView().acquireReadLock();
              try{
                  Node doc = cursorLocation.getTargetNode().getOwnerDocument();
                  if(resolver.isImmutable(doc)){
                	  action.setEnabled(false);
                      return true;
                  }
              }finally{
                  diagram.getView().releaseReadLock();
              }
          }
     
      }
      return false;
    }

  public boolean handleAction(IdeAction action) {
    if (panel != null) {
      Diagram diagram = panel.getDiagram();
      if (diagram != null) {
        if (action.getCommandId() == XmlSchemaEditorController.PUBLISH_DIAGRAM_CMD_ID) {
          ExportHandler eh = new ExportHandler(diagram);
          eh.publishDiagram(null);
          return true;
        } else if (action.getCommandId() == XmlSchemaEditorController.CODE_ASSIST_CMD_ID) {
          showCodeAssistPopup();                       
          return true;
        } else if (action.getCommandId() == XmlSchemaEditorController.HIDE_ATTRIBUTES_CMD_ID) {          
           panel.getDiagram().getExpManager().hideAllAttributes(true);
            return true;
        } else if (action.getCommandId() == XmlSchemaEditorController.SHOW_ATTRIBUTES_CMD_ID) {
            panel.getDiagram().getExpManager().hideAllAttributes(false);
            return true;
        } else {
          // Commands not handled here go to the active component, if any.
          DiagramSchemaComponent active = diagram.getSelectionManager().getActiveComponent();                        
          if (active != null) {
            return active.handleAction(action);
          }
        }
      }
    }
    return false;
  }
  
  public boolean isEnableCodeAssist(JDevXmlContext xmlContext) {
      // Stored in a field of this editor. showCodeAssistPopup reads it, so this
      // must have returned true just before the popup is shown. Null means no issue on the active
      // component has transforms.
      _codeAssistActions = createCodeAssistActions(xmlContext);
      if (_codeAssistActions != null) {
        return true;
      } else {
        return false;
      }
  }   
  
  
  /**
   * Collects menu items for the transforms of the issues on the active component.
   */
  private final List<JMenuItem> createCodeAssistActions(JDevXmlContext xmlContext) {      
      List<JMenuItem> issueList = null;
      if (xmlContext != null && panel != null) {
          Diagram diagram = panel.getDiagram();
          if (diagram != null) {
            DiagramSchemaComponent active = diagram.getSelectionManager().getActiveComponent();
            if (active != null) {   
              XmlModel model = xmlContext.getModel();
              // Issues and DOM nodes are read under the model's read lock.
              model.acquireReadLock();
              try {

                IssueList issues = xmlContext.getIssueList();
                if (issues != null) {
                  for (Issue issue : issues) {                          
                    Object obj = issue.getConstruct();
                    Node issueNode = null;
                    if (obj instanceof Node) {
                      issueNode = (Node)obj;
                    }
                    // An issue on an attribute is matched through its owner element.
                    if (obj instanceof Attr) {
                      issueNode = ((Attr)obj).getOwnerElement();
                    }                        
                    Node node = active.getDomElement();
                    // Issues are compared with the referee, so an element reached through an
                    // imported schema still matches its issues.
                    if (node instanceof ProxyNode) {
                      // this is happening if importing schema are involved
                      node = ((ProxyNode)node).getReferee();
                    }                                      
                   if (  issueNode!=null&&  node.equals(issueNode)  && issue.hasTransforms() ) {                          
                          // The list stays null until a matching issue with transforms is found,
                          // and null is what disables code assist.
                          if (issueList == null) {
                            issueList = new ArrayList<JMenuItem>();
                          }                      
                          for (Action action : issue.getTransforms()) {                            
                            issueList.add(new JMenuItem(action));
                          }                                                    
                      }                     
                  }
                }

              } finally {
                model.releaseReadLock();
              }
            }
          }
      }
      return issueList;
    }
  
  private void showCodeAssistPopup() {

      if (popup == null) {
        popup = new JPopupMenu( XmlSchemaArb.getString(XmlSchemaArb.SCHEMA_CODE_ASSIST_TEXT) );
        // popup can get hidden behind the splashscreen.
        popup.setLightWeightPopupEnabled(false);
      } else {
        // The popup is reused, so its old items are cleared before the current ones are added.
        popup.removeAll();
      }

      // _codeAssistActions must be non-null here. It is filled by isEnableCodeAssist.
      for (JMenuItem item : _codeAssistActions) {
        popup.add(item);
      }
      // now add the popup with the relative location of the component from 
      // top of the tree
      Diagram diagram = panel.getDiagram();
      DiagramSchemaComponent active = diagram.getSelectionManager().getActiveComponent();
      int startX = 0, startY = 0;
      // The popup origin is the sum of the x and y offsets of the active component's parent
      // subtree and all its ancestors, shifted down by the component's height. For example,
      // offsets (10,20) and (5,5) with height 30 give (15,55).
      DiagramComponent dc = Subtree.getParentSubtree(active);
      while ( dc != null) {
          startX+= dc.getX();
          startY+=dc.getY();        
          dc = dc.getParent();
      }
      popup.show(panel.getGlassPane(), startX, startY + active.getBounds(null).height);
    }


  /**
   * Marks the GUI as showing and replays any model change buffered while hidden.
   */
  protected void handleShown() {
    super.handleShown();
    
    showing = true;

    // Replayed with showing already true, so it is handled instead of buffered again, then
    // cleared.
    if (bufferedEvent != null) {
      handleModelChangeEvent(bufferedEvent);
      bufferedEvent = null;
    }
  }

  protected void handleHidden() {
    super.handleHidden();
    
    showing = false;
  }
  
  /**
   * Handles model change events.
   *
   * @param modelEvent the XML model event that occured
   */
  protected void handleModelChangeEvent(XmlModelEvent modelEvent) {
    super.handleModelChangeEvent(modelEvent);
    
    // While hidden, the first event is cloned and later ones are merged into the clone, so
    // handleShown replays one combined event. The caller's event is left unchanged.
    if (!showing) {
      if (bufferedEvent == null) {
        bufferedEvent = (XmlModelEvent)modelEvent.clone();
      } else {
        bufferedEvent.addModelEvent(modelEvent);
      }
    } else {
      if (panel == null) return;
      
      // determine whether the document is valid
      AbstractModel model = modelEvent.getModel();
      boolean isValid = false;
      if (model instanceof XmlModel) {
        isValid = ModelUtils.isModelValid((XmlModel)modelEvent.getModel());
      } else if (model instanceof XmlView) {
        isValid = ModelUtils.isModelValid(((XmlView)model).getBaseModel());
      }
     
      // mark the panel as valid / invalid.
      // TODO make this less drastic, apply based on root resource element
      panel.setValid(isValid);
      // An invalid model only marks the panel invalid. No diagram update is made.
      if (!isValid)
        return;
      
      // the model has changed and must be reloaded
      Diagram diagram = panel.getDiagram();
      // Without a diagram tree there is nothing to patch, so the whole document is reloaded later
      // on the event thread.
      if (diagram == null || diagram.getTree() == null)
      {  
          SwingUtilities.invokeLater
        (
          new Runnable()
          {
            public void run()
            {
              documentChanged();
            }
          }
        );
          return;
      }
      // the DOM tree has changed
      if (modelEvent.isDomTreeChanged()) {
        Object changeRoot = modelEvent.getChangeRoot();
        if (changeRoot instanceof Node) {
          Node changeRootNode = (Node)changeRoot;
          // Text changes are ignored. A change rooted at the document or at a schema element
          // rebuilds the whole diagram later, and any other node is updated in place.
          if (!DomUtils.isText(changeRootNode)) {
            if (changeRootNode.getNodeType() == Node.DOCUMENT_NODE ||
                (DomUtils.isElement(changeRootNode) && ModelUtils.isSchemaElement((Element)changeRootNode))) {
              SwingUtilities.invokeLater
                (
                  new Runnable()
                  {
                    public void run()
                    {
                      documentChanged();
                    }
                  }
                );
            } else {
              diagram.nodeChanged(changeRootNode);
            }
          }
        }
      }

      // the model has changed and a node was added to the model
      if ((modelEvent.getChangeFlags() & XmlModelEvent.NODES_ADDED) != 0) {
        // we reveal any attributes that have been added by marking them as visible
        Set<Node> addedNodes = null;
        NodeChangeDetails nodeChangeDetails = modelEvent.getNodeChangeDetails();
        // Added nodes come from the change details when available, else from the event's added
        // selections when flag 0x40 is set. With neither, nothing is revealed.
        if(nodeChangeDetails != NodeChangeDetails.NO_DETAILS_AVAILABLE){
            addedNodes = nodeChangeDetails.getAddedNodes();
        }else if ((modelEvent.getChangeFlags() & 0x40) != 0) {
            addedNodes = modelEvent.getSelectionsAdded();
        }
        if(addedNodes != null){
            final ArrayList<Node> addedAttributeNodes = new ArrayList<Node>();
            for (Node addedNode:addedNodes){
                if(addedNode.getNodeType() == Node.ELEMENT_NODE){
                    if(ModelUtils.isAttributeRole(ModelUtils.getSchemaRole(addedNode))){
                        // Only element nodes with an attribute role qualify. The list is final so
                        // the deferred task can read it.
                        if (!ModelUtils.isGlobal(addedNode)) // Global attributes are not displayed
                            addedAttributeNodes.add(addedNode);
                    }
                }
            }
            if (!addedAttributeNodes.isEmpty()) {
                SwingUtilities.invokeLater
                (
                  new Runnable()
                  {
                    public void run()
                    {
                      // Runs later on the event thread, so the diagram is fetched at run time
                      // rather than captured.
                      Diagram diagram = panel.getDiagram();
                      // Need to detect that this is an attribute Node that
                      // was added and make visible if it is not currently
                      diagram.showAttributeNodes(addedAttributeNodes);       
                      diagram.getSelectionManager().selectionChanged();
                    }
                  }
                ); // new runnable
            }
        }
      }
    
      // the model has changed and a model property has changed
      if (modelEvent.isPropertyChanged()) {
        // must redraw the panel
        if (modelEvent.containsPropertyChange("dropLocation")) {
          // A change of the drop location repaints only the glass pane.
          panel.getGlassPane().repaint();
        }
        if (modelEvent.containsPropertyChange("XmlModelIssueList")) {
            PropertyChange propertyChange  = modelEvent.getIssueListPropertyChange();
            // Only a replaced value that is an IssueList is applied.
            if (propertyChange != null) {
                //issue list was replaced
                Object obj = propertyChange.getNewValue();
                IssueList issueList = null;
                if (obj != null) {
                    if( obj instanceof IssueList )
                    {
                        issueList = (IssueList)obj;
                        handleXMLIssuesList(issueList);
                    }                  
                }
            }        
        }
      }
    }
  }
  
  
  private void handleXMLIssuesList(final IssueList issueList)
  {  
     Diagram diagram = panel.getDiagram();     
     // The diagram node state is refreshed in both cases. Issues are applied only when the list is
     // non-empty.
     if (issueList != null && issueList.size() > 0) {
       diagram.nodeChanged(null);
       diagram.handleXMLIssues(issueList);       
     } else {
       diagram.nodeChanged(null);
     }     
    }
  
  
  
  
  /**
   * Subclasses can override to plug in a component factory for alternate behavior.
   * @return ComponentFactory to use with diagram instances.
   */
  protected ComponentFactory getComponentFactory()
  {
    return new ComponentFactory();
  }
  
  
  /**
   * creates the ui and initialises the class.
   */
  private void createUI()
  {

    // The panel is assigned before documentChanged, which returns early while panel is null.
    panel = new DiagramPanel(this, getComponentFactory());
    // fetch correct root in a thread safe way.
    documentChanged();
  }
 
  
  
  
  /**
   * Called when the whole document might have changed
   */
  protected void documentChanged() {
    if (panel == null || panel.getGui() == null) {
      return;
    }

    // Background work is stopped and waited for before the root is swapped.
    stopBackgroundActivities(true);

    // fetch the root element for the schema
    getView().acquireReadLock();
    Node root = null;
    try {
      // An invalid model gives a null root, which marks the panel invalid. isSupported treats null
      // as supported.
      if (ModelUtils.isModelValid(getView().getBaseModel())) {
        root = getRootElement(getView());
      }
    } finally {
      getView().releaseReadLock();
    }
    
    // assign new root to panel
    panel.setDiagramRoot(root);
    panel.setSupported(isSupported(root));
    panel.setValid(root != null);
  }

  /**
   * Gets the root element for the xml document. Defaults to XMLSchema, but can be overridden
   * to select alternative root element.
   * @param view The xml view
   * @param namespace namespace The xml namespace
   * @param localName The element local name
   */
  protected Element getRootElement(XmlView view, String namespace, String localName) {
    Document doc = view.getDocument();
    if (doc != null) {
      TreeTraversal _treeTraversal = view.getTreeTraversal();
      // look for the first element with the specified namespace and name
      for (Node node = _treeTraversal.getNextNode(doc); node != null; node = _treeTraversal.getNextNode(node)) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
          Element element = (Element)node;
          if (namespace.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName())) {
            return element;
          }
        }
      }
    }
    return null;
  }

  /**
   * Gets the root element for the xml document.
   * @param view The xml view
   */
  protected Element getRootElement(XmlView view) {
    // Looks for the schema element in the XML Schema namespace.
    return getRootElement(view, "http://www.w3.org/2001/XMLSchema", "schema");
  }

  /**
   * Tests if the Gui understands the given schema.
   * @param node the root node, or null
   * @return true if the node is null or in the XML Schema namespace
   */
  protected boolean isSupported(Node node) {
    return node == null || "http://www.w3.org/2001/XMLSchema".equals(node.getNamespaceURI());
  }
  
  
  /**
   * Reloads the diagram and refreshes the selection.
   */
  public void refreshGUI()
  {
    // Does nothing before the UI has been created.
    if (panel != null)
    {
      Diagram diagram = panel.getDiagram();
      diagram.refreshDiagram();
      diagram.getSelectionManager().selectionChanged();
    }      
  }


  /**
   * Stops the background activities of the diagram panel.
   */
  public void stopBackgroundActivities(final boolean waitForCompletion) {
    if (panel != null) {
      panel.stopBackgroundActivities(waitForCompletion);
    }
  }
  
}
