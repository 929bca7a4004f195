/*
 * Represents an XML Schema import or include location as a URL reference, and registers itself in
 * traversal data. During traversal, handleStartNode appends this reference to a list kept in the
 * MutableTraversalData under "XSD_SCHEMA_REFERENCES", and getSchemaReferences reads that list
 * back. findDeclaration asks the grammar loading policy about the URL and creates a declaration
 * only under LOAD. validateDeclaration runs validateDeclarationImpl first and runs
 * performOptionalValidation only when that returns OK. The import-or-include flag is set after
 * construction through setIsImportReference, and it decides which namespace check
 * validateDeclarationImpl applies.
 */
package oracle.jdeveloper.xml.schema.dependency;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.remote.GrammarLoadingPolicy;
import oracle.bali.xml.gui.jdev.audit.XmlefAuditBundle;
import oracle.bali.xml.gui.jdev.dependency.ExternalIdDeclaration;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.dependency.url.UrlReference;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ResultIssue;
import oracle.bali.xml.model.dependency.ValidationResult;
import oracle.bali.xml.model.grammar.GrammarLoadingPolicyFactory;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;
import oracle.ide.Context;
import oracle.ide.dependency.URLDeclarationProvider;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.annotations.Nullable;
import oracle.javatools.net.EncoderUtils;
import oracle.javatools.status.Severity;
import oracle.jdevimpl.xml.schema.dependency.res.Bundle;
import oracle.jdevimpl.xml.schema.validator.SchemaValidatorUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchemaReference
    extends UrlReference
    implements TraversalHandler
{

    /**
     * Fallback id that getDeclarationId returns when the superclass finds none, so callers of
     * getDeclarationId always get a non-null id.
     */
    private static final String SCHEMA_NOT_FOUND_ID = "xsd:scheme_reference_not_found";

    /**
     * Target namespace given at construction; it may be null, and SchemaReferenceFactory's default
     * getTargetNamespace supplies null.
     */
    private String    namespace;
    /**
     * Fixed at construction; the six-argument constructor sets it to false.
     */
    private boolean   isTransitive;
    /**
     * False until setIsImportReference is called; validateDeclarationImpl uses it to choose
     * between the import and the include namespace check.
     */
    private boolean   isImportReference;

    /**
     * This is the recommended way of obtaining SchemaReferences from a
     * TraversalData object.
     * @param data extracted traversal data
     * @return the schema references collected during traversal, or null
     * @see TraversalHandler
     */
    public static Collection<SchemaReference> getSchemaReferences(TraversalData data)
    {
        // Unchecked cast of the shared list; the result is null when no handleStartNode call has
        // stored a list in this data.
        return (Collection<SchemaReference>)data.get("XSD_SCHEMA_REFERENCES");
    }

    /** helper that fetches/creates the list of references */
    private static Collection<SchemaReference> getOrCreateSchemaReferences(
                                                            MutableTraversalData data)
    {
        Collection<SchemaReference> schemas;
            
        // The list is created lazily, so the first reference visited stores it and every later
        // reference appends to that same instance.
        schemas = (Collection<SchemaReference>)data.get("XSD_SCHEMA_REFERENCES");

        if (schemas == null)
        {
            schemas = new ArrayList<SchemaReference>();
            data.put("XSD_SCHEMA_REFERENCES", schemas);
        }

        return schemas;
    }
    
    /**
     * Creates a non-transitive schema reference.
     */
    public SchemaReference(final XmlContext   xmlContext,
                           final Node         node,
                           final int          start,
                           final int          end,
                           final URL          url,
                           final String       namespace)
    {
        // Delegates with isTransitive false.
        this(xmlContext, node, start, end, url, namespace, false);
    }
                           
    public SchemaReference(final XmlContext xmlContext, final Node node,
                           final int start, final int end,
                           final URL url, final String namespace,
                           final boolean isTransitive)
    {
        // The superclass keeps the XML context, node, start/end range and URL; only the namespace
        // and the transitive flag are held here.
        super(xmlContext, node, start, end, url);
        this.namespace    = namespace;
        this.isTransitive = isTransitive;
    }

    public boolean isTransitive()
    {
        return isTransitive;
    }

    /**
     * @return The file that this schema describes
     */
    @Nullable
    final public URL getSchemaLocation()
    {
        // Because the overridden getDeclarationId substitutes SCHEMA_NOT_FOUND_ID for a missing
        // id, the value looked up here is either a real id or that fallback.
        final String ID = getDeclarationId();
        return (ID == null) ? null : URLDeclarationProvider.getURL(ID);
    }

    /**
     * @return The namespace of the schema that this reference 
     * points to, or null if this information was not passed in.
     */
    @Nullable
    public String getTargetNamespace()
    {
        return namespace;
    }

    /** 
     * @return True if this reference is local, false otherwise
     */
    public boolean isLocal()
    {
        // When no target URL can be derived, the reference is treated as local; otherwise the
        // source URL and the target URL are compared with isLocalURL.
        final URL targetURL = getSchemaLocation();
        if (targetURL != null)
            return isLocalURL(getURL(), targetURL);
        else 
            return true;
    }

    /** 
     * Returns the declaration id pointed to by this URL. If an id could
     * not be found, SCHEMA_NOT_FOUND_ID will be returned. 
     *  
     * @return the declaration id associated with this URL
     */
    @Override
    public String getDeclarationId()
    {
        // Replaces a null superclass id with SCHEMA_NOT_FOUND_ID.
        String id = super.getDeclarationId();

        return 
            (id == null) ? SCHEMA_NOT_FOUND_ID : id;
    }

    /**
     * Turns a declaration id back into attribute text: the id maps to a target URL, which is
     * expressed relative to the referencing document's URL and then URL-encoded. Returns null when
     * the id maps to no URL.
     */
    protected String getValueFromId(final DependencyContext context, final String ID)
    {
        final URL targetURL = URLDeclarationProvider.getURL(ID);
        if (targetURL != null)
        {
            final URL baseURL = getXmlContext(context).getURL();
            final String relativePath = URLFileSystem.toRelativeSpec(targetURL, baseURL);
            try
            {
                // If encoding throws, the warning is logged and the unencoded relative path is
                // returned instead.
                return EncoderUtils.encodeString(relativePath, null);
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.getLogger("oracle.jdevimpl.xml.schema").log(
                    Level.WARNING, "An unexpected exception has occurred.", e);
            }
            return relativePath;
        }
        return null;
    }

    /**
     * Builds "XML Schema Reference", followed by a space and the platform path of the target when
     * getSchemaLocation yields one.
     */
    protected String getDisplayNameImpl(final DependencyContext context)
    {
        StringBuilder textBuffer = new StringBuilder();
        textBuffer.append("XML Schema Reference");
        URL targetURL = getSchemaLocation();
        if (targetURL != null)
        {
            textBuffer.append(" ");
            textBuffer.append(URLFileSystem.getPlatformPathName(targetURL));
        }
        return textBuffer.toString();
    }
    
    public ValidationResult validateDeclaration( final DependencyContext context,
                                                 final Declaration declaration)
    { 
        // Optional validation runs only when the core result equals ValidationResult.OK, so at
        // most one issue comes back and the core issue takes priority.
        ValidationResult result = validateDeclarationImpl(context, declaration);
        
        if(result.equals(ValidationResult.OK))
        {
            result = performOptionalValidation(context, declaration);
        }
        
        return result;
    }
    
    public void handleStartNode(XmlModel model,
                                Node node,
                                MutableTraversalData data)
    {
        // Appends this instance on each call without checking for duplicates.
        getOrCreateSchemaReferences(data).add(this);
    }

    /**
     * No end-of-node work is needed, because registration happens entirely at the start node.
     */
    public void handleEndNode(XmlModel model,
                              Node node,
                              MutableTraversalData data)
    {
    }
   
    public void setIsImportReference(boolean value)
    {
        isImportReference = value;
    }

    public boolean isImportReference()
    {
        return isImportReference;
    }

    /**
     * Without a URL there is nothing to resolve. Otherwise the grammar loading policy for the URL
     * decides the outcome. IGNORE and ERROR_UNREACHABLE both return null, so
     * validateDeclarationImpl has to recompute the policy to tell those cases apart.
     */
    public Declaration findDeclaration(final DependencyContext context)
    {
        if (_url == null)
            return null;
        else
        {
            final XmlContext xmlContext = getXmlContext(context);
            
            final GrammarLoadingPolicy grammarLoadingPolicy =
                GrammarLoadingPolicyFactory.getGrammarLoadingPolicy(xmlContext);

            // handle the policy                
            final GrammarLoadingPolicy.Policy policy = 
                                grammarLoadingPolicy.getPolicy( _url, 
                                                                GrammarLoadingPolicy.Type.XML_SCHEMA);
            switch (policy)
            {
            case IGNORE:
                return null;
            case ERROR_UNREACHABLE:
                return null;
            case LOAD:
                // Returns null if the URL has no declaration id.
                return _createDeclaration(_url);
            }
            // Reached only for a policy constant that the switch above does not return from.
            throw new IllegalStateException("Unknown GrammarLoadingPolicy.Policy value");
        }
    }
        
    /**
     * Judges the reference only by the severity from validateDeclarationImpl;
     * performOptionalValidation is not consulted here.
     */
    public boolean isValid(DependencyContext context)
    {
        ValidationResult result = validateDeclarationImpl(context,
                                        findDeclaration(context));
        if (result.getResult().equals(Severity.OK))
            return true;
        else
            return false;
    }
    
    /**
     * When the declaration is missing, this explains why. No URL gives a local not-found warning.
     * A URL that is not remote also gives a local not-found warning. For a remote URL, IGNORE
     * gives an advisory, ERROR_UNREACHABLE gives a remote not-found warning, and LOAD stays OK.
     * After that, an OK result triggers a namespace check of the import or include element against
     * the target document.
     */
    public ValidationResult validateDeclarationImpl(final DependencyContext context,
                                                    final Declaration declaration)
    {
        final XmlContext referenceContext = getXmlContext(context);
        ValidationResult result = ValidationResult.OK;
        
        if (declaration == null)
        {   // no declaration, figure out why
            if (_url == null)
                result = _notFound(context, false);
            else
            {
                final GrammarLoadingPolicy grammarLoadingPolicy = 
                    GrammarLoadingPolicyFactory.getGrammarLoadingPolicy(referenceContext);
                if (grammarLoadingPolicy.isRemote(_url))
                {
                    final GrammarLoadingPolicy.Policy policy = 
                                                            grammarLoadingPolicy.getPolicy(
                                                                            _url, 
                                                                            GrammarLoadingPolicy.Type.XML_SCHEMA);
                    switch (policy) 
                    {
                    case IGNORE:
                        result = _notLoaded(context);
                        break;
                    case ERROR_UNREACHABLE:
                        result = _notFound(context, true);
                        break;
                    case LOAD:
                        result = ValidationResult.OK;
                        break;
                    default:
                        throw new IllegalStateException("Unknown GrammarLoadingPolicy.Policy value");
                    }
                }
                else
                {
                    result = _notFound(context, false);
                }
            }
        }

        // Identity comparison with the OK instance: the namespace check runs only when none of the
        // branches above replaced the result.
        if (result == ValidationResult.OK)
        {
            XmlModel referenceModel = referenceContext.getModel();
            // The read lock on the referencing model is held for the whole DOM inspection and is
            // released in the finally block, even if validation throws.
            referenceModel.acquireReadLock();
            try
            {   
                XmlContext declarationContext;
                // A JDevDependencyContext is asked for the target document's context through the
                // overload that also takes the referencing context and false; any other context
                // uses the plain URL lookup.
                if(context instanceof JDevDependencyContext)
                {
                    declarationContext =                       
                         ((JDevDependencyContext)context).getXmlContext(
                            getReferenceURL(),
                            referenceContext,
                            false);
                }
                else
                {
                    declarationContext = context.getXmlContext(getReferenceURL());
                }

                // A null target context means the target document is not available, and the result
                // stays OK.
                if (declarationContext != null)
                {   
                    // The referencing node is expected to be an attribute whose owner element is
                    // the import or include element.
                    final Attr attrSchemaLocation = (Attr) getNode(context);
                    final Element importElement = attrSchemaLocation.getOwnerElement();
                    
                    if (isImportReference())
                    {
                        if (!SchemaValidatorUtils.validateImportElement
                            (importElement, declarationContext.getModel()))
                        {
                        
                            String path = getValue(context);
                            // Import and include failures report the same NAMESPACES_INCORRECT
                            // warning, formatted with the reference's attribute value.
                            String message = MessageFormat.format (Bundle.get ("NAMESPACES_INCORRECT"),
                                                                   path);
                            result = new ValidationResult(Severity.WARNING, message);
                        }
                    }
                    else
                    {   
                        if (!SchemaValidatorUtils.validateIncludeElement
                       (importElement, declarationContext.getModel()))
                        {
                            String path = getValue(context);
                            String message = MessageFormat.format (Bundle.get ("NAMESPACES_INCORRECT"),
                                                                   path);
                            result = new ValidationResult(Severity.WARNING, message);
                        }
                    }
                }
            }
            finally
            {
                referenceModel.releaseReadLock();
            }
        }

        return result;    
    }
    
    /**
     * Applies only to local references whose target URL is known. When validateRelativePath
     * rejects the target relative to this file's URL in the reference's context, the result is an
     * OUT_OF_PROJECT_CONTEXT warning; in every other case the result is OK.
     */
    public ValidationResult performOptionalValidation(DependencyContext context,
                                                      Declaration declaration)
    {   
        ValidationResult result =  ValidationResult.OK;        
        if(isLocal())
        {
            URL target = getSchemaLocation();
            URL fileURL = getFileURL();

            if (target == null)
                return result;

            if ( ! SchemaValidatorUtils.validateRelativePath(getXmlContext(context),
                                                             target,
                                                             fileURL))
            {
                result = new ValidationResult(new ResultIssue(Severity.WARNING,
                                             Bundle.get("OUT_OF_PROJECT_CONTEXT")));
            }
        }
        return result;

    }                                                        

    public Node getNode()
    {
        // Resolves the node through a freshly created JDevDependencyContext.
        return getNode(new JDevDependencyContext());
    }

    // private methods

    private Declaration _createDeclaration(URL newURL)
    {
        // Returns null when the URL has no declaration id; otherwise looks up the external-id
        // declaration in a context built from this reference's workspace and project.
        String declarationId = URLDeclarationProvider.getDeclarationId(newURL);
        if (declarationId == null)
            return null;
        else
            return ExternalIdDeclaration.getDeclaration(new Context (getWorkspace(), getProject ()), declarationId);
    }

    /**
     * Picks the remote or local not-found text, then appends the attribute value in parentheses
     * when it is non-empty, giving "<message> (b.xsd)" for the value "b.xsd". Remote failures are
     * wrapped in a RemoteURLIssue and local ones become a plain warning.
     */
    private ValidationResult _notFound(final DependencyContext context,
                                       final boolean isRemoteLocation)
    {
        final StringBuffer message = new StringBuffer();
        if (isRemoteLocation)
            message.append(XmlefAuditBundle.get("REMOTE_LOCATION_NOT_FOUND"));
        else
            message.append(XmlefAuditBundle.get("LOCAL_LOCATION_NOT_FOUND"));
        final String path = getValue(context);
        if (path != null && path.length() > 0)
        {
            message.append(" (");
            message.append(path);
            message.append(")");
        }

        if (isRemoteLocation)
            return new ValidationResult(new RemoteURLIssue(Severity.WARNING, 
                                                           message.toString()));
        else
            return new ValidationResult(Severity.WARNING, 
                                        message.toString());
    }
    
    /**
     * Same message layout as _notFound, but at ADVISORY severity, because the policy chose not to
     * load the remote schema.
     */
    private ValidationResult _notLoaded(final DependencyContext context)
    {
        final StringBuffer message = new StringBuffer();
        message.append(XmlefAuditBundle.get("REMOTE_LOCATION_NOT_LOADED"));
        final String path = getValue(context);
        if (path != null && path.length() > 0)
        {
            message.append(" (");
            message.append(path);
            message.append(")");
        }

        return new ValidationResult(new RemoteURLIssue(Severity.ADVISORY, 
                                                       message.toString()));
    }

}
