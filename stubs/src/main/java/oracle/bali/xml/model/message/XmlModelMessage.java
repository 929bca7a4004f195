/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.message;

/** One problem found in a document. */
public class XmlModelMessage {
    private final String messageType;
    private final String message;

    public XmlModelMessage(String messageType, String message) {
        this.messageType = messageType;
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }
}
