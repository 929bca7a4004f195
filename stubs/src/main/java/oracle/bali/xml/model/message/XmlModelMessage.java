/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.message;

/** One problem found in a document. */
public class XmlModelMessage {
    private final String messageType;

    public XmlModelMessage(String messageType, String message) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }
}
