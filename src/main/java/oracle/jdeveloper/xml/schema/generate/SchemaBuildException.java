package oracle.jdeveloper.xml.schema.generate;

/**
 * Public Exception wrapper for non-JDeveloper specific exceptions encountered
 */
public class SchemaBuildException extends Throwable {
    private static final long serialVersionUID = -815823497318640594L;
    
    /**
     * Package-private, so only classes in this package can wrap a failure in it.
     */
    SchemaBuildException(Exception x){
        super(x);
    }
}
