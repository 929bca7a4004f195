/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.metadata.standalone;

/** A metadata file that could not be read. */
public class StandaloneMetadataFileException extends Exception {
    public StandaloneMetadataFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
