/*
 * Tracks one XML Schema model and every schema it imports, includes or redefines. It lists global
 * names and resolves named references to their declarations, and it tells node and selection
 * listeners when the editor's view needs redrawing. Global-name listing and declaration lookup
 * read each model's traversal data, then recurse into referenced schemas that the grammar loading
 * policy allows to load, with a set of visited URLs that stops cycles. Resolved declarations are
 * cached in resolvedNodesMap. On the Swing event thread a lookup runs in a SwingWorker, and
 * ReferenceNodes that arrive for the same key wait in referenceNodesQueue until it finishes. The
 * inner ModelHandler listens to the base model and to each related model it opens; document,
 * URL-map and top-level edits clear the caches, proxies and node listeners and make the design GUI
 * rebuild, while nested edits only notify the affected node listeners.
 */
package oracle.jdevimpl.xml.schema;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.namespace.QName;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.remote.GrammarLoadingPolicy;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.grammar.GrammarLoadingPolicyFactory;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLKey;
import oracle.jdeveloper.xml.schema.dependency.ComplexTypeDeclaration;
import oracle.jdeveloper.xml.schema.dependency.NamedDeclaration;
import oracle.jdeveloper.xml.schema.dependency.NamedReference;
import oracle.jdeveloper.xml.schema.dependency.SchemaReference;
import oracle.jdeveloper.xml.schema.dependency.SimpleTypeDeclaration;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.validator.SchemaValidatorUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Model Manager that handles all the info about Model
public class ModelManager {

  /**
   * The schema being edited; every lookup starts here, and ModelHandler.getRelatedXmlModel never
   * returns it as a related model.
   */
  private XmlSchemaModel baseModel;
  /**
   * Registered as listener on the base model and as observer of its IDE document, and later on
   * every related model it opens.
   */
  private ModelHandler baseModelHandler;

  /**
   * Maps a referee node to the list of ProxyNodes that stand for it. The list is rebuilt as
   * proxies register and unregister, and it is used to reset proxy children when the referee's
   * structure changes.
   */
  private HashMap proxyMap = new HashMap();

  // Map of NodeHandlers for all the Nodes
  private HashMap nodeHandlers;

  // List of SelectionListener
  private LinkedList selectionListeners = new LinkedList();
  
  /**
   * Maps a URL given to addModelListener to every schema URL reachable from it, so that
   * removeModelListener can detach the whole nested set and not just the top model.
   */
  private HashMap<URL, List<URL>> nestedIncludes = new HashMap<URL, List<URL>>();
  // A map (key of getCacheKey, NamedDeclaration) to store resolved references
  private Map<Object, NamedDeclaration> resolvedNodesMap = 
      Collections.synchronizedMap(new HashMap<Object, NamedDeclaration>());
  // A map (key of getCacheKey, List<ReferenceNode>) to store ReferenceNodes that have an
  // unresolved reference.
  private Map<Object, List<ReferenceNode>> referenceNodesQueue = 
      Collections.synchronizedMap(new HashMap<Object, List<ReferenceNode>>());
    
  /**
   * Creating the ModelHandler registers it on the base model; attaching it to the IDE document as
   * well lets its update method see reload and closing messages.
   */
  public ModelManager(XmlSchemaModel baseModel) {
    this.baseModel = baseModel;
    nodeHandlers = new HashMap();
    baseModelHandler = new ModelHandler(baseModel);
    
    ((JDevXmlContext)baseModel.getContext()).getIdeDocument().attach(baseModelHandler);
  }


  /**
   * Get the list of global names. (used to display in Add Element-Ref dialog).
   * If type is specified then the list returned will only contain globals of
   * that type
   * @param referringNode used as context when resolving the prefixes
   * @param type the type of global to restrict the list to
   * @return the list of qualified global names
   */
  public List getGlobals(Node referringNode, int type) {
    // Holds display strings, either prefix:local or a bare local name, plus built-in type names
    // when a type kind is requested.
    List globalDefs = new ArrayList();
    // find targetNamespace in referringNode
    String targetNS = ModelUtils.getTargetNamespace((Element)referringNode);

    // Built-in XML Schema types are offered only for the type kinds, under whatever prefix the
    // referring node's document binds to the XSD namespace.
    if (type == SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE || type == SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE
        || type == SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE_FOR_LIST) {
      String prefix = ModelUtils.getPrefixForNamespace(referringNode, "http://www.w3.org/2001/XMLSchema");
      ModelUtils.addBuiltinTypes(globalDefs, prefix);
    }

    // A fresh visited set per call confines cycle detection to this one query.
    getDefinitions(baseModel, globalDefs, referringNode, type, targetNS, new LinkedHashSet<URLKey>());
    return globalDefs;
  }


  /**
   * Adds to globalDefs the names of the given kind declared in model, then recurses through its
   * referenced schemas. targetNS is the namespace that unqualified declarations of this model are
   * taken to belong to, and alreadySeen is shared across the whole recursion.
   */
  private void getDefinitions(XmlModel model, List globalDefs, Node referringNode, int type, 
                              String targetNS, LinkedHashSet<URLKey> alreadySeen) {

    // The traversal data is fetched under the read lock, and the lock is released before the data
    // is walked.
    TraversalData tData = null;
    try {
      model.acquireReadLock();
      tData = model.getTraversalData();
    } finally {
      model.releaseReadLock();
    }
    
    // The map's keys are QNames and its values NamedDeclarations; it may be null when the
    // traversal data holds no entry for that kind.
    HashMap types = getDataTypesForSpecifiedType(tData, type);
    List typeList = new ArrayList();

    switch(type) {
    case SchemaConstants.GLOBAL_TYPE_COMPLEX_TYPE:
        if (types != null) {
            Set keys = types.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                QName key = (QName)iter.next();
                NamedDeclaration decl = (NamedDeclaration)types.get(key);
                if (decl instanceof ComplexTypeDeclaration)
                    typeList.add(key);
            }                                         
        }
        break;
    
    case SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE:
        if (types != null) {
            Set keys = types.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                QName key = (QName)iter.next();
                NamedDeclaration decl = (NamedDeclaration)types.get(key);
                if (decl instanceof SimpleTypeDeclaration)
                    typeList.add(key);
            }                                         
        }
        break;
    
    // Item types for a list: simple types whose subtype is not LIST_SIMPLE_TYPE.
    case SchemaConstants.GLOBAL_TYPE_SIMPLE_TYPE_FOR_LIST:
        if (types != null) {
            Set keys = types.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                QName key = (QName)iter.next();
                NamedDeclaration decl = (NamedDeclaration)types.get(key);
                if (decl instanceof SimpleTypeDeclaration){
                    if (((SimpleTypeDeclaration)decl).getSubType() != SchemaConstants.LIST_SIMPLE_TYPE)  
                        typeList.add(key);
                   }                                         
            }                                         
        }
        break;
         
     // Elements, groups, attributes, attribute groups and the simple-or-complex case take every
     // key unfiltered; GLOBAL_TYPE_UNKNOWN yields an empty map and so adds nothing.
     default:
         if (types != null) {
             typeList.addAll(types.keySet());
         }
    }



    if (targetNS == null)
      targetNS = "";
    String defaultNS = ModelUtils.getDefaultNamespace(referringNode);
    String name = ((Element)referringNode).getAttribute("name");
    // Within the base model, the component named by the referring node is removed so it is not
    // offered as a reference to itself. For example, name="Address" with target namespace urn:a
    // drops {urn:a}Address; referenced schemas are not filtered.
    if ((model == baseModel) && (!"".equals(name))) {
      QName self = new QName(targetNS, name);
      typeList.remove(self);
    }

    for (Object item : typeList) {
      String namespace = ((QName)item).getNamespaceURI();
      // A key with no namespace is taken to belong to the namespace this model contributes to,
      // which for an include without a targetNamespace is the including schema's.
      if (namespace == null || namespace.equals(""))
        namespace = targetNS; // Default to targetNamespace
      String pref = ModelUtils.getPrefixForNamespace(referringNode, namespace);
      String qname = null;
      // A bound prefix gives prefix:local. Without one, the bare name is used only when the
      // default namespace equals the target namespace, or both are empty. For example, with target
      // urn:a, no prefix for urn:a and default namespace urn:a, the result is "Address"; if the
      // default namespace is "" instead, the name is dropped.
      if (pref != null) {
        qname = pref + ":" + ((QName)item).getLocalPart();
      } else if ((("".equals(targetNS)) && ("".equals(defaultNS))) || defaultNS.equals(targetNS)) {
        qname = ((QName)item).getLocalPart();
      }
      if (qname != null) {
        // Names already present from another schema are not added twice.
        if (!globalDefs.contains(qname)) {
          globalDefs.add(qname);
        }
      }
    }
        
    // The import, include and redefine references of this model, each with its resolved URL.
    List<SchemaReference> schemas = (List) tData.get("XSD_SCHEMA_REFERENCES");
    
    // sometimes this is null
    if (schemas != null) {
      for (SchemaReference schema : schemas) {
          URL url = schema.getReferenceURL();
          URLKey urlKey = URLKey.getInstance(url);
          
          // URLKey gives URL identity; the set spans every schema visited so far in this query,
          // not just this model's references.
          if (alreadySeen != null) {
            if (alreadySeen.contains(urlKey)) {
              continue;
            } else {
              alreadySeen.add(urlKey);
            }
          }
          // if the new schema import/include is 
          // NOT transitive and there is already one other
          // import/include then this new one does not contribute
          // anything so skip it and move to the next one
          if (!schema.isTransitive() && (alreadySeen.size() > 1)) {
            continue;
          }
          
          // check the grammar loading policy to see
          // if this referenced schema should be loaded
          if (shouldLoadSchema(model, url)) {
            // getRelatedXmlModel returns null for the base model itself, so a reference back to it
            // ends the recursion there.
            XmlModel schemaModel = baseModelHandler.getRelatedXmlModel(url);
            if ((schemaModel != null) && validateSchemaRef(schemaModel, schema)) {
                 String newTargetNS = schema.getTargetNamespace();
                 String schemaNS = targetNS;
                 // An import always switches to its own namespace, even an empty one. An include
                 // keeps the current namespace unless it carries a non-empty targetNamespace.
                 if (((newTargetNS != null) && !newTargetNS.equals("")) || schema.isImportReference())
                  schemaNS = newTargetNS; // Will be empty string when using <include> without targetNamespace attribute
                getDefinitions(schemaModel, globalDefs, referringNode, type, schemaNS, alreadySeen);
            }
          }
      }
    } // end if schemas != null
  }

  /**
   * Builds a ReferenceNode for the ref, type, itemType or base that node carries, or returns null
   * if it carries none. A cached declaration gives a resolved node at once; off the event thread
   * the lookup runs inline; on the event thread the node is returned unresolved and completed
   * later by setResolvedNode.
   */
  public ReferenceNode getReferenceNode(Node node) {
    // node is an Element yielding a reference but not the reference Node itself
    NamedReference ref = (NamedReference)getReference(node);
    if (ref != null) {
      Object cacheKey = getCacheKey(ref);
      NamedDeclaration decl;
      Node resolvedNode = null;
    
      // Check if the QName has already been resolved
      if (!resolvedNodesMap.keySet().contains(cacheKey)) {
          ReferenceNode referenceNode = new ReferenceNode(node, ref);        
          List<ReferenceNode> list = null;
          // Resolution may load other schemas, so on the event thread it is moved to a worker. The
          // first request for a key starts the worker, and later requests for the same key join
          // its waiting list.
          if (EventQueue.isDispatchThread()) {
              //put ReferenceNode in queue and get results when finished
              synchronized(referenceNodesQueue) {

                  if (referenceNodesQueue.keySet().contains(cacheKey)) {
                      list = referenceNodesQueue.get(cacheKey);
                  } else {
                      list =  createReferenceNodesQueue(cacheKey);
                      // done() runs on the event thread, which is busy in this method, so the
                      // list.add below always happens before the worker drains the list.
                      setResolvedNode(ref);               
                  }
                  list.add(referenceNode);
              } // synchronized
                return referenceNode;
          } else {          
              // resolveReference also fills resolvedNodesMap, so later requests for this key take
              // the cached branch.
              NamedDeclaration decl2 = resolveReference(ref);
              Node resolved = null;
              if (decl2 != null) {
                resolved = decl2.getNode();
                // A declaration found through an attribute is shown as the element that owns that
                // attribute.
                if (resolved != null && resolved instanceof Attr)
                    resolved = ((Attr)resolved).getOwnerElement();
                referenceNode.referenceResolved(this, resolved, decl2.getXmlContext());
              } else {
                referenceNode.referenceResolved(this, resolved, null);
              }
              return referenceNode;
          } // EDT
      } else {
          // the QName was already resolved; use the cached declaration
          decl = resolvedNodesMap.get(cacheKey);
          XmlContext context = null;
          if (decl != null) {
              resolvedNode = decl.getNode();
              context = decl.getXmlContext();
          }
          if (resolvedNode instanceof Attr) {
              resolvedNode = ((Attr)resolvedNode).getOwnerElement();
          }
          return new ReferenceNode(this, node, ref, 
                                resolvedNode, context);
      }
    }
    return null;
 }
  
    /**
     * Returns the waiting list for cacheKey, creating and storing an empty one if absent; callers
     * hold the referenceNodesQueue lock.
     */
    private List<ReferenceNode> createReferenceNodesQueue(Object cacheKey) {
        //put ReferenceNode in queue and get results when finished
        List<ReferenceNode> list = referenceNodesQueue.get(cacheKey);
        if (list == null) {
            list = new ArrayList<ReferenceNode>();
            referenceNodesQueue.put(cacheKey, list);
        }
        return list;   
    }
    
    /**
     * Runs resolveReference on a worker thread; on completion it resolves every ReferenceNode
     * queued under this reference's key and notifies each node's parent.
     */
    private void setResolvedNode(final NamedReference reference) {
       SwingWorker<NamedDeclaration, Void> worker = new SwingWorker<NamedDeclaration, Void>() {
            @Override
            protected NamedDeclaration doInBackground() {
                return resolveReference(reference); 
            }

            @Override
            protected void done() {
                NamedDeclaration decl = null;
                try {
                    // If the worker was interrupted or threw, decl stays null and the queued nodes
                    // are completed as unresolved.
                    decl = get();
                } catch (InterruptedException ex) {
                    // when thread is interrupted, do nothing
                } catch (ExecutionException ex) {
                    // when there is an execution exception, do nothing
                }
                Node resolved = null;
                XmlContext context = null;
                if (decl != null) {
                    resolved = decl.getNode();
                    if (resolved instanceof Attr) {
                        resolved = ((Attr)resolved).getOwnerElement();
                    }
                    context = decl.getXmlContext();
                }
                
                synchronized(referenceNodesQueue) {
                    // The key is recomputed from the reference, so it matches the key used when
                    // the nodes were queued.
                    List <ReferenceNode> list = referenceNodesQueue.get(getCacheKey(reference));
                    if (list != null) {
                        Iterator iter = list.iterator();
                        while (iter.hasNext()) {
                            ReferenceNode referenceNode = (ReferenceNode)iter.next();
                            referenceNode.referenceResolved(ModelManager.this, resolved, context);
                            // notify the node change
                            Node parentNode = referenceNode.getParentNode();
                            // check if parentNode is ProxyNode - if yes, get the actual node
                            if (parentNode instanceof ProxyNode)
                                parentNode = ((ProxyNode)parentNode).getReferee();                                          
                            // Node listeners are registered on real nodes, so a parent that is a
                            // proxy is mapped to its referee before notifying.
                            baseModelHandler.notifyNodeHandler(parentNode);                          
                        }
                        // remove the qname from queue
                        referenceNodesQueue.remove(getCacheKey(reference));
                    }
                }
            }
        };
      
        // Runs doInBackground on a worker thread; done() is then invoked on the event thread.
        worker.execute();  
    }
    
    
    /**
     * Each QName is looked up at most once until resolvedNodesMap is cleared, and a null result is
     * cached as well. The cache is keyed by QName across all schemas, except inside a redefine
     * (see getCacheKey).
     */
    private NamedDeclaration resolveReference(Reference reference) {
        
        // Looks up a declaration through the reference's own findDeclaration, using a new
        // dependency context for each miss.
        NamedReference ref = (NamedReference) reference;
        NamedDeclaration decl = null;

        Object key = getCacheKey(ref);
        if (!resolvedNodesMap.containsKey(key)) {
            if (ref != null) {
                JDevDependencyContext dc = new JDevDependencyContext();

                Declaration d = ref.findDeclaration(dc);

                if (d instanceof NamedDeclaration) {
                    decl = (NamedDeclaration) d;
                }               
            }
            // A null result is stored as well, so a missing declaration is not searched again
            // until the cache is cleared.
            resolvedNodesMap.put(key, decl);
        } else {
            decl = resolvedNodesMap.get(key);                        
        }       
        
        return decl;       
    }

    /**
     * The reference's QName; inside a redefine, where the QName of a redefined component names the
     * component of the redefined schema, the QName and the redefine element.
     */
    private static Object getCacheKey(NamedReference ref) {
        // Starts from the owner element when the reference is an attribute and walks up the
        // ancestors. For example, base="tns:Address" inside a redefine keys on [{ns}Address,
        // redefineElement], apart from the same QName used elsewhere.
        Node node = ref.getNode();
        for (node = node instanceof Attr ? ((Attr)node).getOwnerElement() : node; node != null;
             node = node.getParentNode()) {
            if ("redefine".equals(node.getLocalName()))
                return Arrays.asList(ref.getQName(), node);
        }
        return ref.getQName();
    }

    /**
     * Searches for a global type of either kind, taking model as both the model to search and the
     * base model.
     */
    public static NamedDeclaration getDeclFromQName(QName qname, 
                                                    XmlModel model, 
                                                    String targetNS, 
                                                    List alreadyseen) { 
    return getDeclFromQName(qname, SchemaConstants.GLOBAL_TYPE_SIMPLE_OR_COMPLEX_TYPE, model, model, targetNS, alreadyseen);
  }

  /**
   * Depth-first search for the declaration of qname: model's own declarations of the given kind
   * first, then each loadable referenced schema in order. The first match is returned, or null if
   * there is none. alreadyseen holds plain URLs and is shared by the whole recursion.
   */
  public static NamedDeclaration getDeclFromQName(QName qname, 
                                                  int type, 
                                                  XmlModel model, 
                                                  XmlModel baseModel, 
                                                  String targetNS,
                                                  List alreadyseen) {

    if (alreadyseen == null) {
      alreadyseen = new ArrayList();
    }
      model.acquireReadLock();

    TraversalData tData = null;
    try {
      tData = model.getTraversalData();
    } finally {
      model.releaseReadLock();
    }

    HashMap types = getDataTypesForSpecifiedType(tData, type);

    // The model's own declarations are checked before any referenced schema.
    NamedDeclaration decl = getDeclaration(types, targetNS, qname);
    if (decl != null)
      return decl;

    List<SchemaReference> schemas = (List) tData.get("XSD_SCHEMA_REFERENCES");
    if (schemas != null) {
      for (SchemaReference schema : schemas) {
          URL url = schema.getReferenceURL();
          if (alreadyseen != null) {
            if (alreadyseen.contains(url))
              continue;
            else
              alreadyseen.add(url);
          }
          // if the new schema import/include is 
          // NOT transitive and there is already one other
          // import/include then this new one does not contribute
          // anything so skip it and move to the next one
          if (!schema.isTransitive() && (alreadyseen.size() > 1)) {
            continue;
          }
          
          // check the grammar loading policy to see
          // if this referenced schema should be loaded
          if (shouldLoadSchema(model, url)) {
            XmlModel schemaModel = null;          
            // Going through the base model's manager lets its ModelHandler cache and listen to the
            // opened model; a base model without a manager asks its context directly.
            if (((XmlSchemaModel)baseModel).getModelManager() != null)
              schemaModel = ((XmlSchemaModel)baseModel).getModelManager().baseModelHandler.getRelatedXmlModel(url);
            else
              schemaModel = baseModel.getContext().getRelatedXmlModel(url);
              
            if ((schemaModel != null) && validateSchemaRef(schemaModel, schema)) {
               String newTargetNS = schema.getTargetNamespace();
               String schemaNS = targetNS;
               if (((newTargetNS != null) && !newTargetNS.equals("")) || schema.isImportReference())               
                schemaNS = newTargetNS; // Will be empty string when using <include> without targetNamespace attribute
              // The first declaration found in any branch ends the search.
              decl = getDeclFromQName(qname, type, schemaModel, baseModel, schemaNS, alreadyseen);
              if (decl != null)
                return decl;
            }
          }
      }
    }
    return null;
  }

  /**
   * Looks up qname in types. When targetNS is set, a qname outside that namespace yields null;
   * otherwise an exact key is tried first, then a no-namespace key with the same local part. For
   * example, with target urn:a, {urn:a}Foo finds a stored {}Foo, while {urn:b}Foo returns null.
   */
  private static NamedDeclaration getDeclaration(HashMap types, String targetNS, QName qname) {
    QName tempName = null;
    NamedDeclaration decl = null;
    if (types != null) {
      if (targetNS != null) {
        if (!targetNS.equals(qname.getNamespaceURI())) {
          return null;
        } else {
          tempName = new QName("", qname.getLocalPart());
        }
      }
      decl = (NamedDeclaration)types.get(qname);
      if ((decl == null) && (tempName != null))
        decl = (NamedDeclaration)types.get(tempName);
    }
    return decl;
  }

  /**
   * Checks the import or include element that carries schemaRef against model, using the validator
   * for its kind. The reference node may be the location attribute, so its owning element is used.
   */
  private static boolean validateSchemaRef(XmlModel model, SchemaReference schemaRef) {
    boolean value = true;

    // validate the import/include element that holds the reference
    Node node = schemaRef.getNode();

    if (node instanceof Attr) {
      node = ((Attr)node).getOwnerElement();
    }
    
    if (schemaRef.isImportReference()) {
      value = SchemaValidatorUtils.validateImportElement((Element)node, model);
    } else {
      value = SchemaValidatorUtils.validateIncludeElement((Element)node, model);
    }


    return value;
  }

  /**  
   * register to know when a specific node changes. The changedNode may be 
   * either the node itself or a child of that node.
   */
  public void addNodeListener(Node node, NodeListener listener) {
    // One NodeHandler per node, created on the first listener.
    NodeHandler handler = (NodeHandler)nodeHandlers.get(node);
    if (handler == null) {
      handler = new NodeHandler();
      nodeHandlers.put(node, handler);
    }
    handler.addNodeListener(listener);
  }

  /**
   * A handler left with no listeners is dropped, so nodeHandlers does not keep stale nodes.
   */
  public void removeNodeListener(Node node, NodeListener listener) {
    NodeHandler handler = (NodeHandler)nodeHandlers.get(node);
    if (handler != null) {
      handler.removeNodeListener(listener);
      if (handler.isEmpty()) {
        nodeHandlers.remove(node);
      }
    }
  }
  
  /**
   * Empties each handler and then the map; views must register their listeners again after the
   * caches are reset.
   */
  private void removeAllNodeListeners() {
      Iterator iter = nodeHandlers.keySet().iterator();
      while(iter.hasNext()) {
        Object obj = iter.next();
        NodeHandler nh = (NodeHandler)nodeHandlers.get(obj);
        nh.clear();
      }
      nodeHandlers.clear();
  }
    

  /**  
   * register to know when the selection changes
   */
  public void addSelectionListener(SelectionListener listener) {
    // LinkedList allows duplicates, so a listener added twice is called twice per change.
    selectionListeners.add(listener);
  }

  public void removeSelectionListener(SelectionListener listener) {
    selectionListeners.remove(listener);
  }

  /**
   * Listeners run later on the event thread over a copy of the list, so they may add or remove
   * listeners while being called.
   */
  private void fireSelectionChanged() {
    SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              Iterator iterator = ((List)selectionListeners.clone()).iterator();
              while (iterator.hasNext()) {
                SelectionListener listener = (SelectionListener)iterator.next();
                listener.selectionChanged();
              }
            }
          });
  }
    
  /**
   * Returns the reference corresponding to the reference node
   * 
   */
    
  public Reference getReferenceFromAttr(Node node, XmlContext context) {
      // Reads the node in the model of context, or in the base model when context is null, and
      // returns the first NamedReference or SchemaReference that its reference factory makes from
      // the node's text.
      Reference ref = null;
      XmlSchemaModel model = baseModel;
      if (context != null) {
      model = (XmlSchemaModel)context.getModel();
      }
      model.acquireReadLock();
      try {
      XmlMetadataResolver resolver = model.getXmlMetadataResolver();
      ReferenceFactory refFactory = resolver.getReferenceFactory(node);
      // The early return still passes through finally, so the read lock is released.
      if (refFactory == null)
          return null;
      Collection<Reference> references = refFactory.getReferences(model.getContext(), node, DependencyUtils.getTextContent(node));
      if (!references.isEmpty()) {
          Iterator<Reference> iter = references.iterator();
          while (iter.hasNext()) {
          ref = iter.next();
          if (ref instanceof NamedReference || ref instanceof SchemaReference)
              break;
          }
      }
      } finally {
      model.releaseReadLock();
      }
      // If the loop ends without a match, ref holds the last reference of another kind, so the
      // type is checked again.
      if (!(ref instanceof NamedReference || ref instanceof SchemaReference)){
          return null;
      }
      return ref;

  }
  
  /**
   * Finds the attribute that names another global: ref, then type, then itemType, then the base of
   * an anonymous complexType or simpleType under an element, or of a named complexType or a
   * simpleType itself. For example, <element><complexType><complexContent><extension
   * base="tns:B"/> yields the base attribute.
   */
  public Reference getReference(Node node) {

      Node reference = null;
      Reference globalRef = null;
    
      if ("http://www.w3.org/2001/XMLSchema".equals(node.getNamespaceURI()) && 
          node.getNodeType() == Node.ELEMENT_NODE) {
          // find ref or type attribute if it is global
          Element element = (Element)node;
          reference = element.getAttributeNodeNS(null, "ref");
        
          if (reference == null) {
              reference = element.getAttributeNodeNS(null, "type");
          }
        
          if (reference == null) {
              reference = element.getAttributeNodeNS(null, "itemType");
          }

          if (reference == null) {
              // find the <extension> element in complexType inside element
              String localName = node.getLocalName();
              if (localName != null) {
                  if ("element".equals(localName)) {
                      Node complexType = 
                          DomUtils.getNamedChild(node, "http://www.w3.org/2001/XMLSchema", 
                              "complexType");
                      if (complexType != null) {
                          reference = getComplexTypeReference(complexType);
                      } else {
                          Node simpleType = 
                              DomUtils.getNamedChild(node, "http://www.w3.org/2001/XMLSchema", 
                                  "simpleType");
                          if (simpleType != null) {
                              reference = getSimpleTypeReference(simpleType);
                          }
                      }
                  } else if ("complexType".equals(localName) && 
                             ModelUtils.getName(node) != null) {
                      reference = getComplexTypeReference(node);
                  } else if ("simpleType".equals(localName)) {
                      reference = getSimpleTypeReference(node);
                  }
              }

          }

      }
    

      if (reference != null) {
          XmlContext context = null;
          // A ProxyNode stands for a node from another schema, so its reference must be resolved
          // against that schema's context, not the base model, and its prefixes in the referee's
          // document: the proxy's ancestors end at the ReferenceNode.
          if (node instanceof ProxyNode) {
              context = ((ProxyNode)node).getXmlContext() ;
              // The attribute found under a proxy is treated as a ProxyNode and replaced by its
              // referee, so the lookup runs on the real attribute in that schema.
              reference = ((ProxyNode)reference).getReferee();
          }
          globalRef = getReferenceFromAttr(reference, context);
      }
      return globalRef;
  }
    
  /**
   * Returns the extension or restriction base of a complexType with complexContent or
   * simpleContent, or null when it has neither.
   */
  private Node getComplexTypeReference(Node node) {
      Node reference = null;
      // find the <extension> element in complexType inside element
      Node content = 
          DomUtils.getNamedChild(node, "http://www.w3.org/2001/XMLSchema", "complexContent");

      if (content == null) {
          // Not complexContent, try simpleContent
          content = DomUtils.getNamedChild(node, "http://www.w3.org/2001/XMLSchema",
                  "simpleContent");
      }

      if (content != null) {
          reference = getExtensionOrRestrictionBase(content);
      }
      return reference;
  }
    
  private Node getSimpleTypeReference(Node node) {
      return getExtensionOrRestrictionBase(node);
  }

    
  /**
   * Returns the base attribute of an extension, or if there is none, of a restriction. A
   * restriction without a base recurses into its nested simpleType. For example, restriction >
   * simpleType > restriction base="xs:string" returns that inner base.
   */
  private Node getExtensionOrRestrictionBase(Node node) {
      boolean isExtension = true;
      Element element = 
          (Element)DomUtils.getNamedChild(node, "http://www.w3.org/2001/XMLSchema",
                  "extension");
      if (element == null) {
          // Not an extension, try restriction
          isExtension = false;
          element = (Element)DomUtils.getNamedChild(node, "http://www.w3.org/2001/XMLSchema",
                  "restriction");
      }

      if (element != null) {
          Attr base = element.getAttributeNodeNS(null, "base");
          if (base != null) {
              return base;
          } else if (!isExtension) {
              // try nested simpleType
              Node simpleType = 
                  DomUtils.getNamedChild(element, "http://www.w3.org/2001/XMLSchema",
                      "simpleType");
              if (simpleType != null) {
                  return getExtensionOrRestrictionBase(simpleType);
              }
          } 
      }

      return null;
  }
     
  /**
   * Indexes proxy under its referee so that structure changes to the referee can reset it.
   */
  void addProxyNode(ProxyNode proxy) {
      List list = (List)proxyMap.get(proxy.getReferee());
      if (list == null) {
          list = new LinkedList();
          proxyMap.put(proxy.getReferee(), list);
      }
      list.add(proxy);
  }

  /**
   * Removes the referee's entry once its last proxy is gone.
   */
  void removeProxyNode(ProxyNode proxy) {
      List list = (List)proxyMap.get(proxy.getReferee());
      if (list != null) {
          list.remove(proxy);
          if (list.isEmpty())
              proxyMap.remove(proxy.getReferee());
      }
  }

  /**
   * Checks to see if it the supplied node is a "container" node and if so 
   * returns the true owning node.
   * 
   * It moves up the hierarchy while the current node has a container role,
   * or has role 20 or 8 and no name.
   */
  private Node getContainerOwner(Node node) {

    // Null means node itself does not meet the loop condition, or the walk ran past the top of the
    // tree.
    Node owner = null;

    try {
      baseModel.acquireReadLock();

      XmlSchemaMetadataResolver resolver = (XmlSchemaMetadataResolver)
          baseModel.getXmlMetadataResolver();
      Node current = node;
      int role = resolver.getSchemaRole(current);
      String name = ModelUtils.getName(current);

      while (ModelUtils.isContainerRole(role) ||
             (((role == 20) ||
               (role == 8))
              && (name == null))) {
        current = current.getParentNode();
        if (current == null) {
          break;
        }
        role = resolver.getSchemaRole(current);
        name = ModelUtils.getName(current);
      }

      if (current != node) {
        owner = current;
      }

    } finally {
      baseModel.releaseReadLock();
    }

    return owner;
  }

  /**
   * Uses heuristics to detect if XmlModelEvent was generated by "Document 
   * Changed" process: either a "documentChanged" property change or a
   * DOM tree change rooted at the document node.
   */
  private boolean isDocumentChangedEvent(XmlModelEvent event) {
    // The property check covers an explicit document reload; a tree change rooted at the document
    // node counts as a whole-document replacement.
    if (event.isPropertyChanged() && 
        event.containsPropertyChange("documentChanged")) {
      return true;
    } else if (event.isDomTreeChanged()) {
      Node node = event.getChangeRoot();
      if (node != null) {
        if (node.getNodeType() == Node.DOCUMENT_NODE) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * A null URL is never loaded; any policy other than LOAD skips the schema.
   */
  private static boolean shouldLoadSchema(XmlModel baseModel, URL url) {
    if (url == null) {
      return false;
    }

    XmlContext xmlContext = baseModel.getContext();
    // ask the grammar loading policy whether this schema should be loaded
    GrammarLoadingPolicy grammarLoadingPolicy = GrammarLoadingPolicyFactory.getGrammarLoadingPolicy(xmlContext);
    GrammarLoadingPolicy.Policy policy = grammarLoadingPolicy.getPolicy(url, GrammarLoadingPolicy.Type.XML_SCHEMA);
    
    return policy == GrammarLoadingPolicy.Policy.LOAD;
  } // shouldLoadSchema()
  
  /**
   * Deferred to the event thread, where it opens the model for url and every schema it reaches;
   * each opened model gets the handler as listener, and the reachable URLs are recorded under url.
   */
  public void addModelListener(final URL url) {
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            XmlModel model = baseModelHandler.getRelatedXmlModel(url);
            if (model != null) {
                List<URL> associatedUrls = new ArrayList<URL>();
                recurseAddModelListener(model, associatedUrls);
                nestedIncludes.put(url, associatedUrls);
            }
        }
    });
  }
  /**
   * associatedUrls both collects the URLs and stops cycles. A URL is recorded even when the policy
   * forbids loading it, and removing an unopened URL does nothing.
   */
  public void recurseAddModelListener(XmlModel model, List associatedUrls) {
    if (model != null) {
        TraversalData tData = null;
        try {
            model.acquireReadLock();    
            tData = model.getTraversalData();
        } finally {
             model.releaseReadLock();
        }
            
        List<SchemaReference> schemas = (List)tData.get("XSD_SCHEMA_REFERENCES");        
        if (schemas != null) {
            for (SchemaReference schema : schemas) {
                URL url = schema.getReferenceURL();
                if (!associatedUrls.contains(url)) {                        
                    associatedUrls.add(url);
                    if (!shouldLoadSchema(model, url))
                        continue;
                    XmlModel schemaModel = baseModelHandler.getRelatedXmlModel(url);
                    recurseAddModelListener(schemaModel, associatedUrls);                                   
                }
            }
        } 
    }
  }
  
  /**
   * Detaches the handler from the model at url and from each schema recorded for it by
   * addModelListener.
   */
  public void removeModelListener(URL url) {
      // remove at same level
      baseModelHandler.removeModel(url);
      // remove nested includes
      List<URL> associatedUrls = nestedIncludes.get(url);
      if (associatedUrls != null) {
        Iterator<URL> iter = associatedUrls.iterator();
        while(iter.hasNext()) {
            baseModelHandler.removeModel(iter.next());
        }  
      }
  }
  
  /**
   * Selects the traversal-data map for a kind of global. UNKNOWN gives an empty map, and every
   * type kind shares XSD_TYPE_REFERENCES. The result is null when the traversal data has no entry
   * for that key.
   */
  private static HashMap getDataTypesForSpecifiedType(TraversalData tData, int type) {
    HashMap types = null;
    switch (type) {
    case SchemaConstants.GLOBAL_TYPE_UNKNOWN:
      types = new HashMap();
      break;
    case SchemaConstants.GLOBAL_TYPE_ELEMENT:
      types = (HashMap)tData.get("XSD_ELEMENT_REFERENCES");
      break;
    case SchemaConstants.GLOBAL_TYPE_MODEL_GROUP:
      types = (HashMap)tData.get("XSD_GROUP_REFERENCES");
      break;
    case SchemaConstants.GLOBAL_TYPE_ATTRIBUTE:
      types = (HashMap)tData.get("XSD_ATTRIBUTE_REFERENCES");
      break;
    case SchemaConstants.GLOBAL_TYPE_ATTRIBUTE_GROUP:
      types = (HashMap)tData.get("XSD_ATTRIBUTE_GROUP_REFERENCES");
      break;
    default:
      types = (HashMap)tData.get("XSD_TYPE_REFERENCES");
    } // switch

    return types;
  } // getDataTypesForSpecifiedType()
  
    
  /**
   * Listener on the base model and on each related model it opens, and observer of the base
   * model's IDE document; it clears ManagerModel caches and drives GUI updates.
   */
  private class ModelHandler
    extends XmlModelAdapter
    implements Observer {

    private XmlModel _model;
    /**
     * URL to related model; every model here has this handler registered as a listener, and the
     * base model is never stored.
     */
    private HashMap relatedModels;

    public ModelHandler(XmlModel model) {
      _model = model;
      _model.addModelListener(this);
      relatedModels = new HashMap();
    }
    
    // XmlModelListener
    @Override
    public void modelChanged(XmlModelEvent event) {

      // The layout editor GUI is preferred; the active GUI is the fallback.
      XmlGui activeGui = null;
      activeGui = 
          ((JDevXmlContext)baseModel.getContext()).getGui(XmlUsage.LAYOUT_EDITOR); 
      if (activeGui == null) {
        activeGui = 
            ((JDevXmlContext)baseModel.getContext()).getActiveGui();
      }

      final XmlGui gui = activeGui;

      // Cases are checked in order: whole-document change, URL-map change, then DOM tree change.
      if (isDocumentChangedEvent(event)) {
        // A build in the background must not fill the caches again with what it read before
        stopBackgroundActivities(true);
        removeAllNodeListeners();
        nestedIncludes.clear();
        proxyMap.clear();
        resolvedNodesMap.clear();
        // The design GUI's documentChanged is posted only when the change came from a related
        // model.
        if ((event.getModel() != baseModel)&& (gui instanceof XmlSchemaDesignGui)) {
          SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  ((XmlSchemaDesignGui)gui).documentChanged();     
                }
              });
        }
      } else if (event.containsPropertyChange("XmlModelURLMap")) {
        // Referenced-schema locations changed, so every cache is cleared and the GUI rebuilt.
        refreshGUI(gui);
      } else if (event.isDomTreeChanged()) {
        Node node = event.getChangeRoot();
        if (!DomUtils.isElement(node)) {
          return;
        }
        // An edit rooted at the base schema element drops the caches and node listeners without a
        // refresh.
        if ((ModelUtils.isSchemaElement((Element)node)) &&
            (event.getModel() == baseModel)) {
          removeAllNodeListeners();
          resolvedNodesMap.clear();
          proxyMap.clear();
          return;
        } else if (node != null) {
          // The container owner is found and then its parent taken. If that parent is schema or
          // redefine, or node is itself a schema element, the edit touches a global component and
          // the whole GUI is refreshed. For example, an edit inside a global complexType's
          // sequence yields owner complexType and parent schema, so it refreshes.
          Element parent =  (Element)getContainerOwner(node);
          if (parent == null) {
            parent = (Element)node;
          }
          parent = parent.getParentNode() instanceof Element ? (Element)parent.getParentNode() : null;
          // check to see whether parent is "schema"    
          if ((parent != null) && 
              ((ModelUtils.isSchemaElement(parent)) || "redefine".equals(parent.getLocalName())) || 
              ModelUtils.isSchemaElement((Element)node)) {

            refreshGUI(gui);
          } else {
            // stop background activities
            stopBackgroundActivities(true);

            // Proxies that mirror this node's children rebuild them after an insert or delete.
            if (event.isDomStructureChanged()) {
              List list = (List)proxyMap.get(node);
              if (list != null) {
                Iterator proxyIterator = list.iterator();
                while(proxyIterator.hasNext()) {
                  ProxyNode proxy = (ProxyNode)proxyIterator.next();
                  proxy.resetChildren(); 
                }
              }    
            }

            // Only the handler keyed on exactly this node fires, then the handler of its anonymous
            // container owner, if that is another node.
            notifyNodeHandler(node);
            Node owner = getContainerOwner(node);
            if ((owner != null) && (owner != node)) {
              // walk the entire anonymous hierachy in the change is within an anonymous
              // type
              notifyNodeHandler(owner);
            }
          }
        }
      }

      // Selection and cursor changes are reported only for the base model; related models cannot
      // change the editor's selection.
      if ((event.isSelectionChanged() || 
           (event.isPropertyChanged() && event.containsPropertyChange("cursorLocation"))) && 
          (event.getModel() == baseModel)) {
        fireSelectionChanged();
      }
    }


    /**
     * Fires only the handler registered for exactly this node; ancestors are not notified.
     */
    protected void notifyNodeHandler(Node node) {
      NodeHandler handler = (NodeHandler)nodeHandlers.get(node);
      if (handler != null) {
        handler.fireNodeChanged(node);
      }
    }


    /**
     * Returns the cached model for url, or opens it through the context and registers this handler
     * on it once. Returns null for the base model or an unresolved URL, which ends recursion at
     * self-references.
     */
    private XmlModel getRelatedXmlModel(URL url) {
      if (relatedModels == null)
        relatedModels = new HashMap();

      XmlModel model = (XmlModel)relatedModels.get(url);
      if (model == null) {
        model = _model.getContext().getRelatedXmlModel(url);

        if ((model != baseModel) && (model != null)) {
          relatedModels.put(url, model);
          model.addModelListener(this);
        } else {
          return null;
        }
      }
      return model;
    }

    // Observer
    public void update(Object observed, UpdateMessage change) {
      // On reload with the design GUI active, every cache, proxy list and node listener is cleared
      // before the GUI is told to rebuild.
      if (change.getMessageID() == UpdateMessage.OBJECT_RELOADED) {
        final XmlGui gui = 
            ((JDevXmlContext)baseModel.getContext()).getActiveGui();
        if (gui instanceof XmlSchemaDesignGui) {
          clearRelatedDataCache();
          nestedIncludes.clear();
          Iterator iter = proxyMap.keySet().iterator();
          while (iter.hasNext()) {
            Object obj = iter.next();
            List list = (List)proxyMap.get(obj);
            list.clear();
          }
          proxyMap.clear();
          resolvedNodesMap.clear();

          removeAllNodeListeners();
 
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  ((XmlSchemaDesignGui)gui).documentChanged();
                }
              });
        }
      } else if (change.getMessageID() == UpdateMessage.OBJECT_CLOSING) {
        // On closing, background work stops and the handler detaches from the IDE document so it
        // gets no more messages.
        stopBackgroundActivities(true);
        ((JDevXmlContext)baseModel.getContext()).getIdeDocument().detach(this);
      }
    }

    /**
     * Removes url from relatedModels and unregisters this handler from its model; an unknown URL
     * does nothing.
     */
    private void removeModel(URL url) {
      XmlModel model = (XmlModel)relatedModels.remove(url);
      if (model != null)
          model.removeModelListener(this);  
    }
    
    /**
     * Acts only when gui is the design GUI; otherwise the caches are left as they are.
     */
    private void refreshGUI(final XmlGui gui) {
      if (gui instanceof XmlSchemaDesignGui) {
        stopBackgroundActivities(true);

        clearRelatedDataCache();
        nestedIncludes.clear();
        proxyMap.clear();
        resolvedNodesMap.clear();


          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                ((XmlSchemaDesignGui)gui).refreshGUI();     
              }
            });
      }

    }

    /**
     * Unregisters from every related model and empties relatedModels. Models loaded over http are
     * reverted so that a later load reads them again; an IOException is logged and the loop goes
     * on.
     */
    private void clearRelatedDataCache() {
      Iterator iter = relatedModels.keySet().iterator();
      URL url = null;
      while (iter.hasNext()) {
        url = (URL)iter.next();
        XmlModel model = (XmlModel)relatedModels.get(url);
        model.removeModelListener(this);
        if ("http".equals(url.getProtocol())) {
          XMLSourceNode node =  ((JDevXmlContext)model.getContext()).getIdeDocument();
          try {
            node.revert();
          } catch (IOException ioe) {
            ModelUtils.getLogger().log(Level.WARNING, ioe.getMessage(), ioe);   
          }
        }
      }
      relatedModels.clear();
    }
  }

  /**
   * Holds the listeners registered for one node; ModelManager keys these handlers by node in
   * nodeHandlers.
   */
  private class NodeHandler {

    LinkedList listeners = new LinkedList();

    public NodeHandler () {
    }

    public void addNodeListener(NodeListener nodeListener) {
      // A listener already present is not added again.
      if (!listeners.contains(nodeListener))
        listeners.add(nodeListener);
    }


    public void removeNodeListener(NodeListener nodeListener) {
      listeners.remove(nodeListener);
    }


    public void fireNodeChanged(Node node) {

      final Node changedNode = node;

      // Delivery is deferred to the event thread and runs over a copy, so listeners can unregister
      // during the callback.
      SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                Iterator iter = ((List)listeners.clone()).iterator();
                while (iter.hasNext()) {
                  NodeListener nl = (NodeListener)iter.next();
                   nl.nodeChanged(changedNode);
                }
              }
            });

    }
    
    private boolean isEmpty() {
      return listeners.isEmpty();
    }
    
    private void clear() {
      if (listeners != null) 
        listeners.clear();
    }
  }
  
  /**
   * Interrupt all the currently running background tasks.
   */
   public void stopBackgroundActivities(boolean force) {
      // Delegates to the design GUI when it is active and does nothing otherwise; force is passed
      // through unchanged.
      final XmlGui gui = 
           ((JDevXmlContext)baseModel.getContext()).getActiveGui();
       if (gui instanceof XmlSchemaDesignGui) 
        ((XmlSchemaDesignGui)gui).stopBackgroundActivities(force);
    }
}
