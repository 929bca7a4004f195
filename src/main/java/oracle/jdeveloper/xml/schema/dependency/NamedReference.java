package oracle.jdeveloper.xml.schema.dependency;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.dependency.XmlIndexReference;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.SingletonProvider;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLKey;
import oracle.javatools.annotations.Nullable;
import oracle.jdeveloper.handler.classpath.ClasspathSingleton;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * IDE-aware implementation of a reference to a {@link NamedDeclaration}.
 * </p>
 */
public abstract class NamedReference
  extends XmlIndexReference
{
  /**
   * A reference is associated with a qualified name. If that name can't be found
   * it associated with the NOT_FOUND qualified name.
   */
  protected static final QName NOT_FOUND =
    new QName("jdev", "not-found");

  /**
   * Built-in schemas, read from jlib/schemas.zip under the Oracle home rather than from the
   * project. SCHEMA_FOR_SCHEMA_URL_KEY is the form compared in isReferenceFor.
   */
  protected static final URL SCHEMA_FOR_SCHEMA;
  protected static final URLKey SCHEMA_FOR_SCHEMA_URL_KEY;
  protected static final URL SCHEMA_FOR_XML;

  static
  {
    URL ohome = URLFactory.newDirURL(Ide.getOracleHomeDirectory());
    URL schemasZip = URLFactory.newURL(ohome, "jlib/schemas.zip");
    SCHEMA_FOR_SCHEMA = URLFactory.newJarURL(schemasZip,
                                             "xsd/XMLSchema.xsd");
    SCHEMA_FOR_SCHEMA_URL_KEY = URLKey.getInstance(SCHEMA_FOR_SCHEMA);
    SCHEMA_FOR_XML = URLFactory.newJarURL(schemasZip, "xsd/xml.xsd");
  }

  /**
   * Creates a reference.
   * @param context model
   * @param node expression node
   * @param startIndex start index in this node value
   * @param endIndex end index in this node value
   * @param qname qualified name
   */
  public NamedReference(XmlContext context,
                        Node node,
                        int startIndex,
                        int endIndex,
                        QName qname)
  {
    super(context, node, startIndex, endIndex);

    this.qname = qname;
    redefSchemaURL = getRedefinedSchemaURL(context, node);
  }

  /**
   * Creates a reference.
   * @param context model
   * @param node expression node
   * @param startIndex start index in this node value
   * @param endIndex end index in this node value
   */
  public NamedReference(XmlContext context,
                        Node node,
                        int startIndex,
                        int endIndex)
  {
    super(context, node, startIndex, endIndex);

    //TODO: The qname should really be computed in findDeclaration(), which
    //has always access to a proper ModelProvider.

    this.qname = getQName(context, node);
    this.redefSchemaURL = getRedefinedSchemaURL(context, node);
  }

  //TODO: Not clear this should be a public API
  public QName getQName()
  {
    return qname;
  }

  /**
   * Returns the reference key.
   * @return reference key
   */
  protected abstract String getReferenceKey();

  /**
   * {@inheritDoc}
   */
  public boolean isReferenceFor(DependencyContext context, Declaration decl)
  {
    // A match needs an equal qname plus one of these: the declaration comes from the built-in
    // schema for schemas; it comes from this reference's own file and the reference is not inside
    // a redefine; or it comes from a file this document references directly. Only direct schema
    // references are checked here, not transitive ones. A declaration of a schema without a target
    // namespace, included or redefined, takes the namespace of the including schema (chameleon):
    // then the local name matches.
    boolean match = false;

    if (decl instanceof NamedDeclaration)
    {
      NamedDeclaration namedDecl = (NamedDeclaration) decl;
      boolean chameleon = qname != null && "".equals(namedDecl.getQName().getNamespaceURI()) &&
                          qname.getLocalPart().equals(namedDecl.getQName().getLocalPart());
      if (qname != null &&
          (qname.equals(namedDecl.getQName()) || chameleon))
      {
        URL declURL = namedDecl.getFileURL();
        URLKey declKey = URLKey.getInstance(declURL);
        
        URL refURL = getFileURL(); // without the redefine processing
        URLKey refKey = URLKey.getInstance(refURL);

        if (declKey.equals(SCHEMA_FOR_SCHEMA_URL_KEY))
        {
          match = true;
        }
        else if (declKey.equals(refKey))
        {
          // Inside a redefine the name denotes the redefined component, so a declaration in the
          // same file does not count.
          match = (this.redefSchemaURL == null) && qname.equals(namedDecl.getQName());
        }
        // Outside a redefine, a name this document declares itself (a redefinition) is found here
        // first, as findDeclaration searches, so a declaration in another file does not count.
        else if (this.redefSchemaURL != null ||
                 getNamedDeclaration(context, getReferenceKey(), qname) == null)
        {
          Collection<SchemaReference> schemaRefs =
              getSchemaReferences(context);
          if (schemaRefs != null)
          {
            for (SchemaReference schemaRef : schemaRefs)
            {
              // ### Not sure if this is the best way to compare URLs ###
              URL schemaURL = schemaRef.getSchemaLocation();
              URLKey schemaKey = URLKey.getInstance(schemaURL);
              if (declKey.equals(schemaKey) &&
                  (qname.equals(namedDecl.getQName()) || !schemaRef.isImportReference()))
              {
                match = true;
                break;
              }
            }
          }
        }
      }
    }
    return match;
  }

  /**
   * Returns the schema references for this reference.
   * @param context dependency context
   * @return schema references
   */
  @Nullable
  protected Collection<SchemaReference> getSchemaReferences(DependencyContext context)
  {
    XmlContext xmlContext = getXmlContext(context);
    return getSchemaReferences(context, xmlContext);
  }

  /**
   * Returns the schema references of the specified XML Schema model.
   * @param context dependency context
   * @param xmlContext XML Schema model to resolve schema reference with
   * @return schema references
   */
  @Nullable
  protected Collection<SchemaReference> getSchemaReferences(DependencyContext context,
                                                            final XmlContext xmlContext)
  {
    // The read lock is held while traversal data is read and is released even if reading throws.
    final XmlModel model = xmlContext.getModel();
    model.acquireReadLock();
    try
    {
      TraversalData data = context.getTraversalData(xmlContext);
      return SchemaReference.getSchemaReferences(data);
    }
    finally
    {
      model.releaseReadLock();
    }
  }

  /**
   * {@inheritDoc}
   */
  public Declaration findDeclaration(DependencyContext context)
  {
    //TODO: This will go away when getQName() is implemented properly.
    if (NOT_FOUND.equals(qname))
      return null;

    //TODO: The implementation of this method should take care for the following
    //      rules:
    //        1) If the reference has an associated target NS and the schema has a target NS
    //           the 2 target NS must be the same.
    //        2) If the reference has an associated target NS and the schema has no target NS
    //           the schema must not be a transitive schema included through an included schema
    //           to an imported schema.
    //        3) If the reference has no associated target NS and the schema has a target NS
    //           then the qname is absent from the scope of the reference
    //        4) If the reference has no associated target NS and the schema has no target NS
    //           the 2 target NS must be the same (absent).
    String namespace = qname.getNamespaceURI();

    NamedDeclaration decl = null;

    // Names in the XML Schema namespace are looked up in the bundled schema for schemas first.
    if ("http://www.w3.org/2001/XMLSchema".equals(namespace))
    {
      decl = getNamedDeclaration(SCHEMA_FOR_SCHEMA, context, getReferenceKey(), qname);
    }

    if (decl == null)
    {
      // Breadth-first search over the schema reference graph. Files are keyed by URLKey, so a file
      // reached twice, or through an include cycle, is visited once.
      HashSet<URLKey> processedURLs = new HashSet<URLKey>();
      
      LinkedList<Map.Entry<SchemaReference,String>> urlsToProcess =
        new LinkedList<Map.Entry<SchemaReference,String>>();

      // The second condition runs a first pass with an empty queue to seed the search. Once that
      // file is marked processed, the loop ends when the queue drains, even if the seed had no
      // model.
      while (!urlsToProcess.isEmpty() || processedURLs.isEmpty())
      {
        Map.Entry<SchemaReference,String> currentURLEntry = null;
        SchemaReference currentSchemaRef = null;

        URL currURL = null;
        String currTargetNS = null;
        String currPrevTargetNS = null;
        boolean currImportLocation = false;

        if (urlsToProcess.isEmpty())
        {
          // Inside a redefine the search starts at the redefined schema, using the target
          // namespace of the element that owns the attribute. Otherwise it starts at this
          // document, with its target namespace, which the schemas it includes inherit.
          if (redefSchemaURL != null)
          {
            currURL = redefSchemaURL;
            Node node = getNode(context);
            if (node.getNodeType() == Node.ATTRIBUTE_NODE)
            {
              Attr att = (Attr) node;
              Element elem = att.getOwnerElement();

              //TODO: FIX! This expects that the targetNS is defined...? What if it isn't defined, is this "xsd"?
              
              currTargetNS = ModelUtils.getTargetNamespace(elem);
            }
          }
          else
          {
            currURL = getXmlContext(context).getURL();
            currTargetNS = ModelUtils.getTargetNamespace(((Attr) getNode(context)).getOwnerElement());
          }
        }
        else
        {
          currentURLEntry = urlsToProcess.removeFirst();
          currentSchemaRef = currentURLEntry.getKey();
          currURL = currentSchemaRef.getSchemaLocation();
          currPrevTargetNS = currentURLEntry.getValue();
          currTargetNS = currentSchemaRef.getTargetNamespace();
          currImportLocation = currentSchemaRef.isImportReference();
        }

        URLKey currURLKey = URLKey.getInstance(currURL);
        
        if (processedURLs.contains(currURLKey))
          continue;

        processedURLs.add(currURLKey);
        
        XmlContext xmlContext;
        // Passing false uses only models that already exist, so a file with no model is skipped
        // below together with everything it references.
        if (context instanceof JDevDependencyContext)
        {
          // Use an existing model if possible, but avoid creating new ones
          xmlContext = ((JDevDependencyContext) context).getXmlContext(currURL, getXmlContext(context), false);
        }
        else
        {
          xmlContext = context.getXmlContext(currURL);
        }
        if (xmlContext == null) continue;

        QName currQName = qname;
        String targetNS = null;

        // Without an own target namespace a non-imported schema inherits the previous one
        if ((currTargetNS == null || currTargetNS.equals("")) &&
            !currImportLocation)
          targetNS = currPrevTargetNS;
        else
          targetNS = currTargetNS;

        // Example: qname {urn:a}T in a file with target namespace urn:a is also tried as
        // unqualified T. In a file with urn:b nothing is looked up, but its references are still
        // queued.
        if (targetNS != null && !targetNS.equals(""))
        {
          if (targetNS.equals(namespace))
            // If the target namespace is the same as the namespace, qname has no namespace
            currQName = new QName("", qname.getLocalPart());
          else
            // Don't attempt to find this name in this context - look in imported/included files
            // only if the context has no target namespace
            currQName = null;
        }
        
        if (currQName != null)
        {
          // Try both qnames, but prefer a non-empty targetNamespace - ###
          decl = getNamedDeclaration(xmlContext, context, getReferenceKey(), qname);
          if (decl == null)
            decl = getNamedDeclaration(xmlContext, context, getReferenceKey(), currQName);
        }

        if (decl != null)
          break;

        Collection<SchemaReference> schemaRefs =
          getSchemaReferences(context, xmlContext);
        if (schemaRefs != null)
        {
          // Because this is a map, a SchemaReference listed twice is queued once. Siblings are
          // queued in the map's iteration order, not document order.
          HashMap<SchemaReference,String> toProcess =
            new HashMap<SchemaReference,String>();
          for (SchemaReference schemaRef : schemaRefs)
          {
            URL schemaURL = schemaRef.getSchemaLocation();
            if (schemaURL != null)
            {
              URLKey requestedKey = URLKey.getInstance(schemaURL);

              if (processedURLs.contains(requestedKey))
                continue;

              // If not a transitive reference and we're at least two levels
              // into the search, don't look in the inner schemas.
              // Eg. A imports B, B includes C, C includes D: A should only be
              // able to see B and C, not D. B can only see C, not D
              boolean skipInnerSchema =
                !schemaRef.isTransitive() &&
                processedURLs.size() > 1;
              if (!skipInnerSchema && schemaRef.isValid(context))
              {
                // Only references that resolve to a declaration are followed.
                if (schemaRef.findDeclaration(context) != null)
                {
                  // Each queued file carries the current file's target namespace. It inherits that
                  // namespace when it has none of its own and is not an import.
                  toProcess.put(schemaRef, targetNS);
                }
              }
            }
          }

          // queue the collected schemas all at once
          urlsToProcess.addAll(toProcess.entrySet());
        }
      }
    }

    // The xml namespace falls back to the bundled xml.xsd only when no searched file declares the
    // name.
    if (decl == null && "http://www.w3.org/XML/1998/namespace".equals(namespace))
      decl = getNamedDeclaration(SCHEMA_FOR_XML, context, getReferenceKey(), qname);

    return decl;
  }

  /**
   * {@inheritDoc}
   */
  protected CommandResult updateReferenceImpl(final DependencyContext context,
                                              ValueInfo value)
  {
    // Use the transaction API to do a partial model update instead of replacing
    // the value of the whole attribute - ### also override updateValue() to do a partial update
    final Node node = getNode(context);
    
    FixedNameTransactionTask task =
      new FixedNameTransactionTask("Update XML Schema reference")
    {
      protected void performTask(AbstractModel model)
        throws XmlCommitException
      {
        // A token stored on the dependency context makes this edit join that transaction.
        Object tokenValue = context.getTransientProperty("transactionToken");
        if (tokenValue != null)
        {
          model.getContext().setTransactionToken((TransactionToken) tokenValue);
        }
        String oldValue = DomUtils.getTextNodeValue(node);
        // Only the text after the last colon is replaced, so the prefix stays. Example: value
        // "xs:foo" with start index 0 and end index 6 gives index 2 and start 3, and "foo" is
        // replaced by the new name. Without a colon the index is -1 and start equals the start
        // index.
        int index = oldValue.lastIndexOf(':', getEndIndex() - 1);

        // ### this is rather a hack to prevent updating the namespace,
        // ### there's probably some better way
        int start = (index >= getStartIndex()) ? index + 1 : getStartIndex();
        int end = getEndIndex();

        StringBuilder newValue = new StringBuilder(oldValue);
        newValue.replace(start, end, value.getNewValue());
        updateValue(context, new ValueInfo(oldValue, newValue.toString()));
      }
    };
    task.run(getXmlContext(context).getModel());
    return CommandResult.OK;
  }

  /**
   * Returns the fully qualified name denoted by the specified value.
   * @param context model
   * @param node expression node
   * @return fully qualified name
   */
  protected QName getQName(XmlContext context, Node node)
  {
    return getQName(node);
  }

  /**
   * Returns the fully qualified name denoted by the specified value.
   * @param node expression node
   * @return fully qualified name
   */
  protected QName getQName(Node node)
  {
    String value = getValue(node);
    int index = value.indexOf(':');
    String localPart;
    String namespaceURI;
    // A prefix with no binding in scope yields NOT_FOUND, for which findDeclaration returns null.
    // An unprefixed value takes the default namespace; when none is declared, QName stores the
    // empty namespace.
    if (index == -1)
    {
      namespaceURI = getDefaultNamespace(node);
      localPart = value;
    }
    else
    {
      String prefix = value.substring(0, index);
      localPart = value.substring(index + 1);
      namespaceURI = resolvePrefix(node, prefix);
      if (namespaceURI == null)
        return NOT_FOUND;
    }
    return new QName(namespaceURI, localPart);
  }

  /**
   * Returns the default namespace in scope of the specified expression node.
   * @param node expression node
   * @return default namespace
   */
  protected String getDefaultNamespace(Node node)
  {
    return getPrefixMap(node).get("");
  }

  /**
   * Resolves the namespace prefix associated with the specified expression node.
   * @param node expression node
   * @param prefix namespace prefix
   * @return namespace prefix
   */
  protected String resolvePrefix(Node node, String prefix)
  {
    return getPrefixMap(node).get(prefix);
  }

  /**
   * Returns the namespace prefix map associated with the specified expression node.
   * @param node expression node
   * @return namespace prefix map
   */
  protected Map<String,String> getPrefixMap(Node node)
  {
    Map<String,String> prefixMap = new HashMap<String,String>();
    // The xml prefix is prebound, and because existing keys are never replaced, an xmlns:xml
    // attribute cannot rebind it.
    prefixMap.put("xml", "http://www.w3.org/XML/1998/namespace");
    Element elem;
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      Attr att = (Attr) node;
      elem = att.getOwnerElement();
    }
    else
    {
      elem = (Element) node;
    }
    // Walks from the node's element outwards. The first binding met for a prefix is kept, so inner
    // declarations shadow outer ones.
    while (elem != null)
    {
      getPrefixes(elem, prefixMap);
      Node parentNode = elem.getParentNode();
      // The document element's parent is the Document node, which ends the walk.
      elem = parentNode.getNodeType() == Node.ELEMENT_NODE ? (Element) parentNode : null;
    }
    return prefixMap;
  }

  private void getPrefixes(Element elem, Map<String,String> prefixes)
  {
    NamedNodeMap atts = elem.getAttributes();
    for (int i = 0; i < atts.getLength(); i++)
    {
      Node node = atts.item(i);
      if (node.getNodeType() == Node.ATTRIBUTE_NODE)
      {
        Attr att = (Attr) node;
        String namespace = att.getNamespaceURI();
        // Only namespace declaration attributes count. The default declaration has the local name
        // "xmlns" and is stored under "".
        if ("http://www.w3.org/2000/xmlns/".equals(namespace))
        {
          String prefix = att.getLocalName();
          if ("xmlns".equals(prefix))
          {
            prefix = "";
          }
          if (!prefixes.containsKey(prefix))
          {
            String uri = att.getValue();
            prefixes.put(prefix, uri);
          }
        }
      }
    }
  }

  /**
   * Returns the text value of the specified node delimited by start and end index.
   * @param node (attribute) node
   * @return node text value
   */
  protected final String getValue(Node node)
  {
    String value = DomUtils.getTextNodeValue(node);
    // The start and end indexes must lie within the node text.
    return value.substring(getStartIndex(), getEndIndex());
  }

  protected NamedDeclaration getNamedDeclaration(DependencyContext context, String referenceKey, QName qname)
  {
    XmlContext xmlContext = getXmlContext(context);
    return getNamedDeclaration(xmlContext, context, referenceKey, qname);
  }

  protected NamedDeclaration getNamedDeclaration(URL location, DependencyContext context, String referenceKey, QName qname)
  {
    // Returns null when the dependency context has no model for the location.
    XmlContext assetContext = context.getXmlContext(location);
    if (assetContext != null)
    {
      return getNamedDeclaration(assetContext, context, referenceKey, qname);
    }
    return null;
  }

  protected NamedDeclaration getNamedDeclaration(final XmlContext xmlContext, DependencyContext context, String referenceKey, QName qname)
  {
    NamedDeclaration decl = null;

    final XmlModel model = xmlContext.getModel();
    model.acquireReadLock();
    try
    {
      TraversalData data = context.getTraversalData(xmlContext);
      Map<QName,NamedDeclaration> declarationMap =
        NamedDeclaration.getDeclarationMap(data, referenceKey);
      // A file with no declarations for this reference key yields null.
      if (declarationMap == null)
        return null;

      decl = declarationMap.get(qname);
    }
    finally
    {
      model.releaseReadLock();
    }

    return decl;
  }

  /**
   * Holds NOT_FOUND when the prefix could not be resolved.
   */
  protected QName qname;

  /**
   * Null unless the node sits inside a redefine element; computed once at construction.
   */
  protected URL redefSchemaURL;

  public Node getNode()
  {
    // Uses a new JDevDependencyContext on every call.
    return getNode(new JDevDependencyContext());
  }

  private URL getRedefinedSchemaURL(XmlContext context,
                                    Node node)
  {
    Element elem;
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      Attr att = (Attr) node;
      elem = att.getOwnerElement();
    }
    else
    {
      elem = (Element) node;
    }

    // Starts at the parent, so the nearest enclosing element named redefine, in any namespace, is
    // used.
    Node p = elem.getParentNode();

    String schemaLoc = null;
    URL redefURL = null;

    while (p != null)
    {
      if ("redefine".equals(p.getLocalName()))
      {
        Element element = (Element) p;
        schemaLoc = element.getAttribute("schemaLocation");
        break;
      }
      p = p.getParentNode();
    }

    // A missing schemaLocation reads as "" and leaves the URL null.
    if (schemaLoc != null && !"".equals(schemaLoc))
    {
      try
      {
        redefURL = new URL(schemaLoc);
        // classpath URLs are resolved against the context's project, or the active project when
        // the context has none. They stay unresolved when there is no project or no classpath
        // singleton.
        if ("classpath".equals(redefURL.getProtocol()))
        {
          Project project = null;
          if (context instanceof JDevXmlContext)
          {
            project = ((JDevXmlContext) context).getProject();
          }
          if (project == null)
          {
            project = Ide.getActiveProject();
          }
          if (project != null)
          {
            ClasspathSingleton cpSingleton =
              SingletonProvider.find(ClasspathSingleton.class);
            if (cpSingleton != null)
            {
              redefURL = cpSingleton.resolveClasspathURL(project,
                                                         redefURL);
            }
          }
        }
      }
      catch (MalformedURLException e)
      {
        // A location that is not an absolute URL is resolved relative to this document.
        redefURL = context.getURLForRelativePath(schemaLoc);
      }
    }
    return redefURL;
  }
}
