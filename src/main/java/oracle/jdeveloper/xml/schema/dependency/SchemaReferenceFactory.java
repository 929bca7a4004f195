/*
 * Builds SchemaReference objects and index entries from the text of a schema location attribute.
 * getReferences URL-decodes the value and asks getReference for a SchemaReference. Its URL comes
 * from getSchemaLocation: an absolute URL, a classpath URL resolved against a project, or a path
 * relative to the document. getReferences then adds a RelativeURLReference for the value resolved
 * as a plain relative path. The overridable hooks default to no target namespace, transitive
 * references and include (not import) references. getIndexEntries keys entries by file name and
 * adds a second entry when an indexing context has been set.
 */
package oracle.jdeveloper.xml.schema.dependency;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.indexing.ContextualIndexingFactory;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.indexing.XmlIndexingContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.TraversalReferenceFactory;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.SingletonProvider;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.annotations.Nullable;
import oracle.javatools.net.EncoderUtils;
import oracle.jdeveloper.handler.classpath.ClasspathSingleton;

import org.w3c.dom.Node;

public class SchemaReferenceFactory extends TraversalReferenceFactory
                                    implements ContextualIndexingFactory
{
    /**
     * Null until setIndexingContext is called; getIndexEntries then emits only the entry for the
     * value itself.
     */
    private XmlIndexingContext _indexingContext;
    
    /**
     * getAlternateLocationIfAvailable replaces a URL whose external form exactly equals this
     * location with NamedReference.SCHEMA_FOR_XML.
     */
    private static final String _REMOTE_XML_XSD_LOCATION = "http://www.w3.org/2001/xml.xsd";
    
    /**
     * Called to return the URL specified in the reference attribute.
     *
     * @param xmlContext the context used to retrieve the file
     * @param node the node that has the link to the file
     * @param value the <code>node</code>'s text data
     * @return A schema location URL, if the text string is a valid 
     *  URL or URL-based relative path, and/or a URL based on resolving
     *  the text string as a relative path based on the specified xmlContext,
     *  else null.
     */
    @Nullable
    protected URL
    getSchemaLocation( final XmlContext xmlContext, 
                       final Node       node, 
                       final String     value )
    {
        // If the value parses as a URL, that URL is kept, except that a classpath URL is resolved.
        // If the value does not parse, it is resolved relative to the document, which may give
        // null. Every outcome then passes through getAlternateLocationIfAvailable.
        URL ret = null;
        
        try
        {
            // resolve classpath: URLs, e.g. classpath:///A/B, against the project
            ret = new URL( value );
            if ( "classpath".equals( ret.getProtocol() ) )
            {
                // The project comes from a JDevXmlContext when available and otherwise from the
                // active IDE project. With no project or no ClasspathSingleton, the unresolved
                // classpath URL is returned as is.
                Project prjCtx = null;
                if ( xmlContext instanceof JDevXmlContext )
                    prjCtx = ( ( JDevXmlContext ) xmlContext ).getProject();
                
                if ( prjCtx == null )
                    prjCtx = Ide.getActiveProject();
                
                if ( prjCtx != null )
                {
                    final ClasspathSingleton cps = 
                        SingletonProvider.find( ClasspathSingleton.class );
                    
                    if ( cps != null )
                        ret = cps.resolveClasspathURL( prjCtx, ret );
                }
            }
        }
        catch ( final MalformedURLException mue )
        {
            ret = xmlContext.getURLForRelativePath( value );
        }
        
        ret = getAlternateLocationIfAvailable( ret );
        return ret;
    }
    
    @Nullable
    protected String getTargetNamespace( final XmlContext xmlContext,
                                         final Node       node,
                                         final String     value )
    {
        // the target namespace is not determined here
        return null;
    }
    
    protected boolean
    isTransitive( final XmlContext xmlContext,
                  final Node       node,
                  final String     value )
    {
        // References built by getReference are always transitive unless a subclass overrides this.
        return true;
    }
    
    protected Reference
    getReference( final XmlContext fileContext,
                  final Node owner,
                  final String value )
    {
        String decodedValue = null;
        try
        {
            // A value that cannot be decoded is used as written.
            decodedValue = EncoderUtils.decodeString(value, null);
        }
        catch (UnsupportedEncodingException uee)
        {
            decodedValue = value;
        }
        
        // Location, namespace and transitivity are derived from the decoded text, but the range
        // 0..value.length() covers the raw attribute text. For example, "my%20a.xsd" resolves as
        // "my a.xsd" but spans 0..10.
        final URL implictLocation = getSchemaLocation( fileContext, 
                                                       owner, 
                                                       decodedValue );
        final String targetNamespace = getTargetNamespace( fileContext, 
                                                           owner, 
                                                           decodedValue );
        final boolean transitive = isTransitive( fileContext, 
                                                 owner, 
                                                 decodedValue );
        final SchemaReference reference = new SchemaReference( fileContext, 
                                                               owner, 
                                                               0, 
                                                               value.length(),
                                                               implictLocation, 
                                                               targetNamespace, 
                                                               transitive );
        
        // Copies this factory's import flag onto the reference, which decides whether the import
        // or the include namespace check runs during validation.
        reference.setIsImportReference(isImportReference());
        
        return reference;
    }
    
    public Collection<Reference>
    getReferences( final XmlContext fileContext,
                   final Node owner,
                   final String value )
    {
        String decodedValue = null;
        try
        {
            decodedValue = EncoderUtils.decodeString(value, null);
        }
        catch (UnsupportedEncodingException uee)
        {
            decodedValue = value;
        }
        
        final List < Reference > references = new ArrayList < Reference >();
        
        // Receives the raw value, because getReference does its own decoding.
        final Reference ref = getReference( fileContext, owner, value );
        
        if ( ref != null )
            references.add( ref );
        
        // also add a reference for the value resolved as a relative path
        URL fileURL = fileContext.getURL();
        // This second reference uses plain relative resolution only, without the classpath
        // handling or the alternate-location substitution used by getSchemaLocation.
        final URL url = fileContext.getURLForRelativePath( decodedValue );
        if ( url != null )
        {
            references.add( new RelativeURLReference( fileContext,
                                                      owner, 0, 
                                                      value.length(),
                                                      fileURL, url ) );
        }
        
        // Returns an immutable empty list when no reference was added.
        if ( references.isEmpty() )
            return Collections.emptyList();
        
        return references;
    }
    
    
    /**
     * The key is the file name of the decoded value: URLFileSystem's name when the value parses as
     * a URL, otherwise java.io.File's name. For example, "xsd/common.xsd" has no protocol, so it
     * falls back to File and gives "common.xsd". Entry ranges use the decoded length, unlike the
     * raw length used for references.
     */
    public List < IndexingFactory.IndexEntry > getIndexEntries( final QualifiedName element,
                                                                final QualifiedName attribute,
                                                                final String value )
    {
        final List < IndexingFactory.IndexEntry > entries = new ArrayList < IndexingFactory.IndexEntry >();
        
        String key = null;
        String decodedValue = null;
        try
        {
            decodedValue = EncoderUtils.decodeString(value, null);
        }
        catch (UnsupportedEncodingException uee)
        {
            decodedValue = value;
        }
        
        try
        {
            final URL url = new URL(decodedValue);
            key = URLFileSystem.getFileName(url);
        }
        catch (MalformedURLException mue)
        {
            final File file = new File(decodedValue);
            key = file.getName();
        }
        
        entries.add( new IndexingFactory.IndexEntry ( "XDF_URL_REF",
                                                key, 0, decodedValue.length () ) );
        
        // With an indexing context, a second entry is keyed by the file name of the node URL that
        // the indexing context reports.
        if ( _indexingContext != null )
        {
            final URL nodeURL = _indexingContext.getNodeUrl();
            entries.add( new IndexingFactory.IndexEntry( "XDF_URL_REF",
                                         URLFileSystem.getFileName( nodeURL ), 0,
                                         decodedValue.length() ) );
        }
        
        return entries;
    }
    
    /**
     * Indicates whether I represent an xsd:import element or 
     * an xsd:include element. Default false.
     * 
     * @return true to I represent an xsd:import, 
     * false to I represent an xsd:include
     */
    protected boolean
    isImportReference()
    {
        return false;
    }

    /**
     * Exact string match on the external form; any other URL, or null, is returned unchanged.
     */
    protected URL
    getAlternateLocationIfAvailable( final URL url )
    {
        if ( url != null )
        {
            final String urlStr = url.toExternalForm();
            if ( _REMOTE_XML_XSD_LOCATION.equals( urlStr ) )
                return NamedReference.SCHEMA_FOR_XML;
        }
        return url;
    }
    
    /**
     * Sets the xml indexing context this factory will use.
     *
     * @param context xml indexing context
     */
    public void
    setIndexingContext(  final XmlIndexingContext context )
    {
        _indexingContext = context;
    }
    
}
